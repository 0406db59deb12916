/*
 * Shows service categories as a grid whose rows hold up to three cards, each with an icon loaded
 * by Glide from AppUtils.siteUrl plus the category's icon path and a title in a font read from the
 * app's assets. Tapping a card whose progress bar is hidden shows that bar and calls openCategory,
 * which either starts a LoadServicesTask to download services or falls back to the services
 * already stored through ContentDbWriter. The task parses the reply with Gson, saves it and starts
 * ServicesActivity with the chosen category id, or else uses stored data or shows a short no-data
 * toast. selectedCategoryId is shared between openCategory and the task, so the most recent tap
 * decides which id the activity receives.
 */
package servicecategories.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import catalog.activities.ServicesActivity;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.ContentDbWriter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import models.Services;
import models.ServicesCategory;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Kept as given, not copied; rows read it by index, from position * 3 up to position * 3 + 2.
     */
    private List<ServicesCategory> categories;
    /**
     * Created once in the constructor and reused for every title on every bind.
     */
    Typeface typeface;
    Context context;
    /**
     * One client serves every LoadServicesTask this adapter starts.
     */
    OkHttpClient httpClient;
    ContentDbWriter dataManager;
    /**
     * Written by openCategory before any task starts and read again in onPostExecute; a tap on
     * another card before a download finishes replaces it, so that download opens the later card's
     * id.
     */
    private int selectedCategoryId = 0;

    /**
     * The three timeouts below are each 15 seconds, so a stalled request ends in an exception that
     * doInBackground turns into null.
     */
    public CategoryAdapter(Context context, List<ServicesCategory> categories, boolean isInternetAvailable) {
        this.categories = categories;
        typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        this.context = context;
        this.dataManager = new ContentDbWriter(context);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_services_categories, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // each row shows up to three categories
        byte lastPosition;
        // Full rows get 3; the last row gets the remainder. With 7 categories, row 0 gives 7 >= 3,
        // so 3, while row 2 gives 7 >= 9 false, so 7 - 6 = 1.
        if (categories.size() >= position * 3 + 3)
            lastPosition = 3;
        else
            lastPosition = (byte) (categories.size() - position * 3);
        // The case is the number of cards this row fills; unused cards are made INVISIBLE rather
        // than GONE so they still keep their place in the row layout.
        switch (lastPosition) {
            case 1:
                // The request is tied to the row view, and app_logo stays in the image until the
                // icon has loaded.
                RequestBuilder<Drawable> requestBuilder =
                        com.bumptech.glide.Glide.with(holder.itemView)
                        .load(AppUtils.siteUrl + categories.get(position * 3).getIcon())
                        .centerCrop()
                        ;

                        requestBuilder
                        .placeholder(R.drawable.app_logo)
                        .into(holder.categoryOneImage);

                holder.categoryOneTitle.setText(categories.get(position * 3).getTitle());
                holder.categoryOneTitle.setTypeface(typeface);
                // The listener keeps this bind's position; the GONE check means a second tap is
                // ignored while this card's request is still running.
                holder.categoryOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryOneProgress.getVisibility() == View.GONE) {
                            holder.categoryOneProgress.setVisibility(View.VISIBLE);
                            openCategory(categories.get(position * 3), holder.categoryOneProgress);
                        }
                    }
                });

                holder.categoryTwo.setVisibility(View.INVISIBLE);
                holder.categoryThree.setVisibility(View.INVISIBLE);

                String iconUrl = AppUtils.siteUrl + categories.get(position * 3).getId();

                break;
            case 2:
                RequestBuilder<Drawable> requestBuilder2 =
                        com.bumptech.glide.Glide.with(holder.itemView)
                                .load(AppUtils.siteUrl + categories.get(position * 3).getIcon())
                                .centerCrop()
                        ;

                requestBuilder2
                        .placeholder(R.drawable.app_logo)
                        .into(holder.categoryOneImage);

                holder.categoryOneTitle.setText(categories.get(position * 3).getTitle());
                holder.categoryOneTitle.setTypeface(typeface);
                holder.categoryOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryOneProgress.getVisibility() == View.GONE) {
                            holder.categoryOneProgress.setVisibility(View.VISIBLE);
                            openCategory(categories.get(position * 3), holder.categoryOneProgress);
                        }
                    }
                });

                // The second card shows the category at index position * 3 + 1.
                RequestBuilder<Drawable> requestBuilder3 =
                        com.bumptech.glide.Glide.with(holder.itemView)
                                .load(AppUtils.siteUrl + categories.get((position * 3) + 1).getIcon())
                                .centerCrop()
                        ;

                requestBuilder3
                        .placeholder(R.drawable.app_logo)
                        .into(holder.categoryTwoImage);

                holder.categoryTwoTitle.setText(categories.get((position * 3) + 1).getTitle());
                holder.categoryTwoTitle.setTypeface(typeface);
                holder.categoryTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryTwoProgress.getVisibility() == View.GONE) {
                            holder.categoryTwoProgress.setVisibility(View.VISIBLE);
                            openCategory(categories.get((position * 3) + 1), holder.categoryTwoProgress);
                        }
                    }
                });
                // Set back to VISIBLE because a recycled holder may last have been bound as a
                // one-card row, which hid this card.
                holder.categoryTwo.setVisibility(View.VISIBLE);

                holder.categoryThree.setVisibility(View.INVISIBLE);

                break;
            case 3:
                // A full row repeats the first two cards' setup and adds the third card at index
                // position * 3 + 2.
                RequestBuilder<Drawable> requestBuilder4 =
                        com.bumptech.glide.Glide.with(holder.itemView)
                                .load(AppUtils.siteUrl + categories.get(position * 3).getIcon())
                                .centerCrop()
                        ;

                requestBuilder4
                        .placeholder(R.drawable.app_logo)
                        .into(holder.categoryOneImage);

                holder.categoryOneTitle.setText(categories.get(position * 3).getTitle());
                holder.categoryOneTitle.setTypeface(typeface);
                holder.categoryOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryOneProgress.getVisibility() == View.GONE) {
                            holder.categoryOneProgress.setVisibility(View.VISIBLE);
                            openCategory(categories.get(position * 3), holder.categoryOneProgress);
                        }
                    }
                });

                RequestBuilder<Drawable> requestBuilder5 =
                        com.bumptech.glide.Glide.with(holder.itemView)
                                .load(AppUtils.siteUrl + categories.get((position * 3) + 1).getIcon())
                                .centerCrop()
                        ;

                requestBuilder5
                        .placeholder(R.drawable.app_logo)
                        .into(holder.categoryTwoImage);
                holder.categoryTwoTitle.setText(categories.get((position * 3) + 1).getTitle());
                holder.categoryTwoTitle.setTypeface(typeface);
                holder.categoryTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryTwoProgress.getVisibility() == View.GONE) {
                            holder.categoryTwoProgress.setVisibility(View.VISIBLE);
                            openCategory(categories.get((position * 3) + 1), holder.categoryTwoProgress);
                        }
                    }
                });

                RequestBuilder<Drawable> requestBuilder6 =
                        com.bumptech.glide.Glide.with(holder.itemView)
                                .load(AppUtils.siteUrl + categories.get((position * 3) + 2).getIcon())
                                .centerCrop()
                        ;

                requestBuilder6
                        .placeholder(R.drawable.app_logo)

                        .into(holder.categoryThreeImage);

                holder.categoryThreeTitle.setText(categories.get((position * 3) + 2).getTitle());
                holder.categoryThreeTitle.setTypeface(typeface);
                holder.categoryThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.categoryThreeProgress.getVisibility() == View.GONE) {
                            holder.categoryThreeProgress.setVisibility(View.VISIBLE);
                            openCategory(categories.get((position * 3) + 2), holder.categoryThreeProgress);
                        }
                    }
                });
                // Both extra cards are reset to VISIBLE for the same recycling reason as in the
                // two-card case.
                holder.categoryTwo.setVisibility(View.VISIBLE);
                holder.categoryThree.setVisibility(View.VISIBLE);

                break;
            // Only reached when the computed count is zero or below, which does not happen for
            // positions below getItemCount.
            default:
                holder.categoryOne.setVisibility(View.INVISIBLE);
                holder.categoryTwo.setVisibility(View.INVISIBLE);
                holder.categoryThree.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * A download happens only when the device is connected and the writer reports a non-null
     * pending change for "services"; in every other case the stored services are used at once.
     */
    private void openCategory(ServicesCategory category, ProgressBar progressBar) {
        selectedCategoryId = category.getId();
        if (AppUtils.isNetworkConnected(context) && dataManager.getPendingChange("services") != null) {
            String date = dataManager.getServiceUpdatedAt();
            String url;
            // A stored, non-empty update date selects the incremental URL, the version code plus
            // "/" plus that date; a null or empty date selects the full services URL for the
            // version code.
            if (date != null && !date.equals(""))
                url = AppUtils.updateServicesUrl + AppUtils.appVersionCode + "/" + date;
            else
                url = AppUtils.servicesUrl + AppUtils.appVersionCode;
            new LoadServicesTask(progressBar).execute(url);
        } else {
            // No task runs on this path, so the bar is hidden here to let the card be tapped
            // again.
            progressBar.setVisibility(View.GONE);
            if (dataManager.getServicesByCategory(String.valueOf(selectedCategoryId)).size()>0) {
                Intent intent = new Intent(context, ServicesActivity.class);
                intent.putExtra("CategoryId", selectedCategoryId);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the tapped card's progress bar so the result step can hide it whichever way the
     * request ends.
     */
    private class LoadServicesTask extends AsyncTask<String, Void, String> {
        private ProgressBar progressBar;

        public LoadServicesTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(strings[0]);
                Request request = builder.build();
                // try-with-resources closes the response after the whole body has been read into a
                // string.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                // Any failure becomes null, which onPostExecute treats like an empty reply and
                // falls back to the stored services.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String jsonTxt) {
            // Hidden first so that every outcome below leaves the card tappable again.
            progressBar.setVisibility(View.GONE);
            if (jsonTxt != null && !jsonTxt.equals("")) {
                Services services = null;
                try {
                    services = new Gson().fromJson(jsonTxt, Services.class);
                } catch (JsonParseException e) {
                    // A malformed body is handled like a failed reply.
                }
                // Only a parsed reply whose status is true is saved; the activity then starts
                // without checking that this category has any services.
                if (services != null && services.getStatus()) {
                    dataManager.saveServices(services);
                    Intent intent = new Intent(context, ServicesActivity.class);
                    intent.putExtra("CategoryId", selectedCategoryId);
                    context.startActivity(intent);
                    return;
                }
            }
            // Reached for a null, empty, malformed or false-status reply; stored services for the
            // id, if any, still open the activity.
            if (dataManager.getServicesByCategory(String.valueOf(selectedCategoryId)).size()>0) {
                Intent intent = new Intent(context, ServicesActivity.class);
                intent.putExtra("CategoryId", selectedCategoryId);
                context.startActivity(intent);
                return;
            }
            // Reached when the reply gives no services and nothing is stored for the category.
            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up so a partial last row is shown: 7 categories give ceil(2.33) = 3 rows, 6 give
        // 2 and an empty list gives 0.
        return (int) Math.ceil(categories.size() / 3.0);
    }


    /**
     * Looks up all twelve card views once per row, so each bind only sets their contents.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView categoryOneImage, categoryTwoImage, categoryThreeImage;
        public CardView categoryOne, categoryTwo, categoryThree;
        public ProgressBar categoryOneProgress, categoryTwoProgress, categoryThreeProgress;
        public TextView categoryOneTitle, categoryTwoTitle, categoryThreeTitle;

        public CategoryViewHolder(View view) {
            super(view);

            categoryOne = (CardView) view.findViewById(R.id.category_one);
            categoryOneImage = (ImageView) view.findViewById(R.id.category_image_one);
            categoryOneProgress = (ProgressBar) view.findViewById(R.id.category_progress_one);
            categoryOneTitle = (TextView) view.findViewById(R.id.category_title_one);

            categoryTwo = (CardView) view.findViewById(R.id.category_two);
            categoryTwoImage = (ImageView) view.findViewById(R.id.category_image_two);
            categoryTwoProgress = (ProgressBar) view.findViewById(R.id.category_progress_two);
            categoryTwoTitle = (TextView) view.findViewById(R.id.category_title_two);

            categoryThree = (CardView) view.findViewById(R.id.category_three);
            categoryThreeImage = (ImageView) view.findViewById(R.id.category_image_three);
            categoryThreeProgress = (ProgressBar) view.findViewById(R.id.category_progress_three);
            categoryThreeTitle = (TextView) view.findViewById(R.id.category_title_three);
        }
    }
}
