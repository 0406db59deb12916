/*
 * Shows a flat list of categories as a grid of rows, with three cards per row, and opens a
 * category's menu when its card is tapped. getItemCount gives the number of rows, and
 * onBindViewHolder maps row position p to list indices 3p, 3p+1 and 3p+2. It fills as many cards
 * as there are items left and hides the rest. One font, one ContentDbWriter and one
 * MenuClickHandler are created in the constructor and shared by every row, and each click is
 * handed to that handler together with the card's progress bar.
 */
package fold.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    Context context;
    ContentDbWriter database;
    /**
     * Flat list read in groups of three; row p uses indices 3p to 3p+2, so a change to its size
     * changes both the row count and the number of filled cards in the last row.
     */
    private List<Category> items;
    Typeface typeface;
    boolean compact;
    /**
     * Receives every card click from every row, built once with the same context, database and
     * compact flag the adapter holds.
     */
    MenuClickHandler detailsHelper;

    /**
     * Loads the BYekan.ttf asset once so binds only apply the shared Typeface, and creates the
     * database before the MenuClickHandler that is given it.
     */
    public CategoryAdapter(Context mContext, List<Category> items, boolean compact) {
        this.items = items;
        typeface = Typeface.createFromAsset(mContext.getAssets(), "BYekan.ttf");
        this.context = mContext;
        this.database = new ContentDbWriter(mContext);
        this.compact = compact;
        detailsHelper = new MenuClickHandler(context, database, this.compact);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_categories, parent, false);
        CategoryViewHolder mh = new CategoryViewHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // Each row shows up to three categories.
        byte c = 3;
        // Counts the items this row can show: for 7 items, rows 0 and 1 pass the test (7 >= 3, 7
        // >= 6) and get 3, while row 2 fails (7 < 9) and gets 7 - 6 = 1.
        if (this.items.size() >= (position * 3) + 3) {
            c = 3;
        } else {
            // The difference is 1 or 2 for the last partial row of a list whose rows come from
            // getItemCount; any other value falls through to the default branch.
            c = (byte) (this.items.size() - (position * 3));
        }
        // Each case fills cards one through c with image, title, font and click listener, then
        // sets the visibility of cards two and three to match c.
        switch (c) {
            case 1:
                Glide.with(holder.itemView).load(AppUtils.siteUrl + this.items.get(position * 3).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.categoryImageOne);
                holder.categoryTitleOne.setText(this.items.get(position * 3).getTitle());
                holder.categoryTitleOne.setTypeface(typeface);
                // The tap only proceeds while the progress bar is GONE, so taps are ignored while
                // it is visible; the bar is shown and passed to openMenuItem with the item
                // captured from this bind's position.
                holder.categoryOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryProgressOne.getVisibility() == View.GONE) {
                            holder.categoryProgressOne.setVisibility(View.VISIBLE);
                            detailsHelper.openMenuItem(items.get(position * 3), holder.categoryProgressOne);

                        }

                    }
                });

                // With one item left, cards two and three are INVISIBLE rather than GONE, so they
                // keep their space and the single card stays the same width and in the same place
                // as in full rows.
                holder.categoryTwo.setVisibility(View.INVISIBLE);
                holder.categoryThree.setVisibility(View.INVISIBLE);
                String imageUrl = AppUtils.siteUrl + this.items.get(position * 3).getImageUrl();

                break;
            case 2:
                Glide.with(holder.itemView).load(AppUtils.siteUrl + this.items.get(position * 3).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.categoryImageOne);
                holder.categoryTitleOne.setText(this.items.get(position * 3).getTitle());
                holder.categoryTitleOne.setTypeface(typeface);
                holder.categoryOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryProgressOne.getVisibility() == View.GONE) {
                            holder.categoryProgressOne.setVisibility(View.VISIBLE);
                            detailsHelper.openMenuItem(items.get(position * 3), holder.categoryProgressOne);
                        }
                    }
                });

                // The second card reads index 3p+1, which exists because c is at least 2 here; for
                // 5 items, row 1 binds indices 3 and 4.
                Glide.with(holder.itemView).load(AppUtils.siteUrl + this.items.get((position * 3) + 1).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.categoryImageTwo);
                holder.categoryTitleTwo.setText(this.items.get((position * 3) + 1).getTitle());
                holder.categoryTitleTwo.setTypeface(typeface);
                holder.categoryTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryProgressTwo.getVisibility() == View.GONE) {
                            holder.categoryProgressTwo.setVisibility(View.VISIBLE);
                            detailsHelper.openMenuItem(items.get((position * 3) + 1), holder.categoryProgressTwo);
                        }

                    }
                });

                // A recycled holder may have shown a shorter row, so cards in use are made
                // visible again here and in case 3.
                holder.categoryTwo.setVisibility(View.VISIBLE);
                holder.categoryThree.setVisibility(View.INVISIBLE);
                break;
            case 3:
                Glide.with(holder.itemView).load(AppUtils.siteUrl + this.items.get(position * 3).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.categoryImageOne);
                holder.categoryTitleOne.setText(this.items.get(position * 3).getTitle());
                holder.categoryTitleOne.setTypeface(typeface);
                holder.categoryOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryProgressOne.getVisibility() == View.GONE) {
                            holder.categoryProgressOne.setVisibility(View.VISIBLE);
                            detailsHelper.openMenuItem(items.get(position * 3), holder.categoryProgressOne);
                        }
                    }
                });

                Glide.with(holder.itemView).load(AppUtils.siteUrl + this.items.get((position * 3) + 1).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.categoryImageTwo);
                holder.categoryTitleTwo.setText(this.items.get((position * 3) + 1).getTitle());
                holder.categoryTitleTwo.setTypeface(typeface);
                holder.categoryTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryProgressTwo.getVisibility() == View.GONE) {
                            holder.categoryProgressTwo.setVisibility(View.VISIBLE);
                            detailsHelper.openMenuItem(items.get((position * 3) + 1), holder.categoryProgressTwo);
                        }
                    }
                });
                // The third card reads index 3p+2, which exists only because c is 3 in this case.
                Glide.with(holder.itemView).load(AppUtils.siteUrl + this.items.get((position * 3) + 2).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.categoryImageThree);
                holder.categoryTitleThree.setText(this.items.get((position * 3) + 2).getTitle());
                holder.categoryTitleThree.setTypeface(typeface);
                holder.categoryThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryProgressThree.getVisibility() == View.GONE) {
                            holder.categoryProgressThree.setVisibility(View.VISIBLE);
                            detailsHelper.openMenuItem(items.get((position * 3) + 2), holder.categoryProgressThree);
                        }
                    }
                });
                holder.categoryTwo.setVisibility(View.VISIBLE);
                holder.categoryThree.setVisibility(View.VISIBLE);
                break;
            // Hides all three cards when c is outside 1 to 3, for example 0 when 3p equals the
            // list size.
            default:
                holder.categoryOne.setVisibility(View.INVISIBLE);
                holder.categoryTwo.setVisibility(View.INVISIBLE);
                holder.categoryThree.setVisibility(View.INVISIBLE);
                break;
        }


    }

    @Override
    public int getItemCount() {
        // Rounds up so a partial group still gets a row: 7 items give ceil(7 / 3.0) = 3 rows, 6
        // give 2, and an empty list gives 0.
        return (int) Math.ceil(this.items.size() / 3.0);
    }

    /**
     * Holds the twelve views of one row, a card with its image, progress bar and title for each of
     * three slots, looked up once when the row is inflated.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CardView categoryOne;
        public ImageView categoryImageOne;
        public ProgressBar categoryProgressOne;
        public TextView categoryTitleOne;
        public CardView categoryTwo;
        public ImageView categoryImageTwo;
        public ProgressBar categoryProgressTwo;
        public TextView categoryTitleTwo;
        public CardView categoryThree;
        public ImageView categoryImageThree;
        public ProgressBar categoryProgressThree;
        public TextView categoryTitleThree;


        public CategoryViewHolder(View view) {

            super(view);
            categoryOne = (CardView) view.findViewById(R.id.category_one);
            categoryImageOne = (ImageView) view.findViewById(R.id.category_image_one);
            categoryProgressOne = (ProgressBar) view.findViewById(R.id.category_progress_one);
            categoryTitleOne = (TextView) view.findViewById(R.id.category_title_one);
            categoryTwo = (CardView) view.findViewById(R.id.category_two);
            categoryImageTwo = (ImageView) view.findViewById(R.id.category_image_two);
            categoryProgressTwo = (ProgressBar) view.findViewById(R.id.category_progress_two);
            categoryTitleTwo = (TextView) view.findViewById(R.id.category_title_two);
            categoryThree = (CardView) view.findViewById(R.id.category_three);
            categoryImageThree = (ImageView) view.findViewById(R.id.category_image_three);
            categoryProgressThree = (ProgressBar) view.findViewById(R.id.category_progress_three);
            categoryTitleThree = (TextView) view.findViewById(R.id.category_title_three);

        }

    }

}
