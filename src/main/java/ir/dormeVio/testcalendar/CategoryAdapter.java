/*
 * Shows categories in a grid of rows holding up to three cards each. When a card is tapped, it
 * either downloads news from the server or uses news already kept in ContentDbWriter, and then
 * opens that category. onBindViewHolder maps row position p to list indices 3p, 3p+1 and 3p+2 and
 * sends each card's tap to refreshCategory. refreshCategory stores the tapped id in
 * currentCategoryId, and NewsFetchTask reads that field once its download finishes. Each card's
 * ProgressBar also serves as a busy flag: a tap shows it, and every path that ends the request
 * hides it again.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import models.Change;
import models.NewsContents;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {


    /**
     * Held by reference as the caller passed it; the row count and every bind are computed from
     * its current size.
     */
    private List<Category> categories;
    /**
     * Built once from the BYekan.ttf asset and set on every card title as it is bound.
     */
    Typeface typeface;
    /**
     * Local store used to decide whether a download is needed, and to load, save and open news.
     */
    ContentDbWriter dataStore;
    Context context;
    OkHttpClient httpClient;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        this.context = context;
        this.dataStore = new ContentDbWriter(context);


        // One client is built per adapter and shared by every NewsFetchTask, each waiting at most
        // one minute to connect, read or write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        httpClient = builder.build();
    }

    /**
     * Starts as "0" and is overwritten on every tap before any fetch begins. onPostExecute
     * therefore opens whichever category was tapped last, even when it finishes a download started
     * by an earlier tap.
     */
    private String currentCategoryId = "0";

    /**
     * Expects the card's progress bar to be already visible. Each branch either hides it directly
     * or passes it to NewsFetchTask, which hides it when done.
     */
    private void refreshCategory(Category category, ProgressBar progressBar) {
        currentCategoryId = category.getId();

        if (AppUtils.isNetworkConnected(context)) {

            Change change = dataStore.getPendingChange("news");
            if (change != null) { // check is there any pending changes in news or not
                String lastTime = dataStore.getLatestUpdatedAt();
                String url;
                // A null or empty latest update time selects the full feed URL plus the version
                // code. Otherwise the update URL gets the version code, a slash and that time
                // appended, e.g. updateNewsRssUrl + version + "/" + lastTime.
                if (lastTime == null || lastTime.equals("")) {
                    url = AppUtils.newsRssUrl + AppUtils.appVersionCode;
                } else {
                    url = AppUtils.updateNewsRssUrl + AppUtils.appVersionCode + "/" + lastTime;
                }
                NewsFetchTask newsFetchTask = new NewsFetchTask(progressBar);
                // The download runs off the main thread; opening the category happens later in
                // onPostExecute.
                newsFetchTask.execute(url);
            } else {
                // With no pending change for "news", stored data is used as is: open the category
                // if loadNews returns any rows, else show the no-data toast.
                progressBar.setVisibility(View.GONE);
                List<?> list = dataStore.loadNews(currentCategoryId, 0);
                if (list.size() > 0) {
                    dataStore.openCategory(currentCategoryId);
                } else {
                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Offline takes the same local path as "no pending change", so a category still opens
            // from stored news without a network.
            progressBar.setVisibility(View.GONE);
            List<?> newslist = dataStore.loadNews(currentCategoryId, 0);
            if (newslist.size() > 0) {
                dataStore.openCategory(currentCategoryId);
            } else {
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        int size = categories.size();

        // Number of cards this row fills, from 1 to 3; any other value hides the whole row in the
        // default case.
        byte realSize = 0;

        // each row shows up to three categories
        if (size >= position * 3 + 3) {
            realSize = 3;
        } else {
            // The last row holds the remainder. For example, with 7 categories row 2 gets 7 - 2*3
            // = 1 card, while rows 0 and 1 pass the test above (7 >= 3 and 7 >= 6) and get 3.
            realSize = (byte) (categories.size() - position * 3);
        }

        // Rows are recycled, so cards hidden for a shorter row must be made visible again before
        // this row is filled.
        holder.cardOne.setVisibility(View.VISIBLE);
        holder.cardTwo.setVisibility(View.VISIBLE);
        holder.cardThree.setVisibility(View.VISIBLE);
        switch (realSize) {
            case 1:
                Glide.with(holder.itemView).load(AppUtils.siteUrl + categories.get(position * 3).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageOne);
                holder.titleOne.setText(categories.get(position * 3).getTitle());
                holder.titleOne.setTypeface(typeface);
                holder.cardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are acted on only while this card's spinner is GONE, so repeated
                        // taps during a running request start nothing new.
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            holder.progressOne.setVisibility(View.VISIBLE);
                            Category category = categories.get(position * 3);
                            // The card's own progress bar is passed along so the path that
                            // finishes the request hides the same spinner that was shown.
                            refreshCategory(category, holder.progressOne);
                        }
                    }
                });
                // INVISIBLE rather than GONE keeps the empty slots' space, so a lone card keeps
                // the same width and column as in a full row.
                holder.cardTwo.setVisibility(View.INVISIBLE);
                holder.cardThree.setVisibility(View.INVISIBLE);
                String path = AppUtils.siteUrl + categories.get(position * 3).getImageUrl();
                break;
            case 2:
                Glide.with(holder.itemView).load(AppUtils.siteUrl + categories.get(position * 3).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageOne);
                holder.titleOne.setText(categories.get(position * 3).getTitle());
                holder.titleOne.setTypeface(typeface);
                holder.cardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            holder.progressOne.setVisibility(View.VISIBLE);
                            Category category = categories.get(position * 3);
                            refreshCategory(category, holder.progressOne);
                        }
                    }
                });
                // The second card always shows index 3p+1, the item after the first card's 3p.
                Glide.with(holder.itemView).load(AppUtils.siteUrl + categories.get(position * 3 + 1).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageTwo);
                holder.titleTwo.setText(categories.get(position * 3 + 1).getTitle());
                holder.titleTwo.setTypeface(typeface);
                holder.cardTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressTwo.getVisibility() == View.GONE) {
                            holder.progressTwo.setVisibility(View.VISIBLE);
                            Category category = categories.get(position * 3 + 1);
                            refreshCategory(category, holder.progressTwo);
                        }
                    }
                });
                // With two cards, only the third slot is left blank, again keeping its space.
                holder.cardThree.setVisibility(View.INVISIBLE);
                break;
            case 3:
                Glide.with(holder.itemView).load(AppUtils.siteUrl + categories.get(position * 3).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageOne);
                holder.titleOne.setText(categories.get(position * 3).getTitle());
                holder.titleOne.setTypeface(typeface);
                holder.cardOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressOne.getVisibility() == View.GONE) {
                            holder.progressOne.setVisibility(View.VISIBLE);
                            Category category = categories.get(position * 3);
                            refreshCategory(category, holder.progressOne);
                        }
                    }
                });
                Glide.with(holder.itemView).load(AppUtils.siteUrl + categories.get(position * 3 + 1).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageTwo);
                holder.titleTwo.setText(categories.get(position * 3 + 1).getTitle());
                holder.titleTwo.setTypeface(typeface);
                holder.cardTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressTwo.getVisibility() == View.GONE) {
                            holder.progressTwo.setVisibility(View.VISIBLE);
                            Category category = categories.get(position * 3 + 1);
                            refreshCategory(category, holder.progressTwo);
                        }
                    }
                });
                // The third card shows index 3p+2; only full rows reach this case.
                Glide.with(holder.itemView).load(AppUtils.siteUrl + categories.get(position * 3 + 2).getImageUrl()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageThree);
                holder.titleThree.setText(categories.get(position * 3 + 2).getTitle());
                holder.titleThree.setTypeface(typeface);
                holder.cardThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.progressThree.getVisibility() == View.GONE) {
                            holder.progressThree.setVisibility(View.VISIBLE);
                            Category category = categories.get(position * 3 + 2);
                            refreshCategory(category, holder.progressThree);
                        }
                    }
                });
                break;
            default:
                // Reached when realSize is not 1, 2 or 3; every card in the row is hidden.
                holder.cardOne.setVisibility(View.INVISIBLE);
                holder.cardTwo.setVisibility(View.INVISIBLE);
                holder.cardThree.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View vi = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_categories, viewGroup, false);

        return new CategoryViewHolder(vi);
    }

    @Override
    public int getItemCount() {
        // Rows needed for three cards each, rounded up: 7 categories give ceil(2.33) = 3 rows, 6
        // give 2, and an empty list gives 0.
        return (int) Math.ceil(categories.size() / 3.0);
    }

    /**
     * Looks up all twelve views of a row once at inflation, so binding only sets text, images,
     * visibility and listeners.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageOne, imageTwo, imageThree;
        public TextView titleOne, titleTwo, titleThree;
        public CardView cardOne, cardTwo, cardThree;
        public ProgressBar progressOne, progressTwo, progressThree;


        public CategoryViewHolder(View v) {
            super(v);
            cardOne = (CardView) v.findViewById(R.id.category_one);
            imageOne = (ImageView) v.findViewById(R.id.category_image_one);
            progressOne = (ProgressBar) v.findViewById(R.id.category_progress_one);
            titleOne = (TextView) v.findViewById(R.id.category_title_one);
            cardTwo = (CardView) v.findViewById(R.id.category_two);
            imageTwo = (ImageView) v.findViewById(R.id.category_image_two);
            progressTwo = (ProgressBar) v.findViewById(R.id.category_progress_two);
            titleTwo = (TextView) v.findViewById(R.id.category_title_two);
            cardThree = (CardView) v.findViewById(R.id.category_three);
            imageThree = (ImageView) v.findViewById(R.id.category_image_three);
            progressThree = (ProgressBar) v.findViewById(R.id.category_progress_three);
            titleThree = (TextView) v.findViewById(R.id.category_title_three);
        }
    }

    /**
     * Downloads the news feed for one tap, then saves it and opens the category on the main
     * thread. It falls back to stored news when the reply cannot be used.
     */
    private class NewsFetchTask extends AsyncTask<String, Void, String> {
        private ProgressBar progressBar;

        public NewsFetchTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Request.Builder builder = new Request.Builder();
                // The request has only a URL, so OkHttp sends a GET.
                builder.url(params[0]);
                Request request = builder.build();
                // try-with-resources closes the response, which releases the connection once the
                // body has been read into a String.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception ex) {
                // Any failure, whether network, timeout or reading the body, becomes null, which
                // onPostExecute treats as no data.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Hidden first, so every outcome below clears the spinner and reopens the card to
            // taps.
            progressBar.setVisibility(View.GONE);
            // A null or empty reply shows the no-data toast straight away and, unlike the other
            // failure paths, does not try stored news.
            if (s != null && !s.equals("")) {
                Gson gson = new Gson();
                NewsContents newsContents;
                try {
                    newsContents = gson.fromJson(s, NewsContents.class);
                } catch (JsonParseException e) {
                    // Malformed JSON is handled the same as a null result from Gson: fall back to
                    // news already stored for the category.
                    newsContents = null;
                }
                if (newsContents == null) {
                    List<?> newsList = dataStore.loadNews(currentCategoryId, 0);
                    if (newsList.size() > 0) {
                        dataStore.openCategory(currentCategoryId);
                    } else {
                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only a reply whose status is true is saved; a false status falls back to
                    // stored news below.
                    if (newsContents.getStatus()) {
                        dataStore.saveContents(newsContents); // register notices in database
                        // After saving, the "news" change is marked with getInformation 1 through
                        // updateChangeInformation, and then the category is opened.
                        Change change = new Change();
                        change.setTableName("news");
                        change.setGetInformation(1);
                        dataStore.updateChangeInformation(change);
                        dataStore.openCategory(currentCategoryId);
                    } else {
                        List<?> newsList = dataStore.loadNews(currentCategoryId, 0);
                        if (newsList.size() > 0) {
                            dataStore.openCategory(currentCategoryId);
                        } else {
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
