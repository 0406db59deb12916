/*
 * Fetches the galleries for a category, caches them, and opens the gallery screen when there is
 * anything to show. The background step returns the response body, or null on any exception.
 * onPostExecute parses it into Galleries, and when the status is true it saves them and marks the
 * "gallery" change row. When the status is false or parsing throws, it falls back to the cached
 * galleries for categoryId, and shows the no-data toast instead if none are cached. A null or
 * empty body goes straight to the toast without checking the cache.
 */
package app.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;

import okhttp3.Request;
import okhttp3.Response;

import models.Change;
import models.Galleries;

public class GalleriesSyncTask extends AsyncTask<String, Void, String> {

    private Context context;
    private HttpClientFactory api;
    private String categoryId;
    private ProgressBar progressBar;

    public GalleriesSyncTask(Context context, String categoryId , ProgressBar progressBar) {
        this.context = context;
        this.categoryId = categoryId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... urls) {

        try {
            api = new HttpClientFactory();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urls[0]);
            Request request = requestBuilder.build();
            try (Response response = api.getClient().newCall(request).execute()) {
                return response.body().string();
            }
        }
        catch (Exception e) {
            return null;
        }

    }

    @Override
    protected void onPostExecute(String result) {
        progressBar.setVisibility(View.GONE);

        // An empty string is treated the same as a failed request.
        if (result != null && !result.equals("")) {
            Gson gson = new Gson();
            ContentDbWriter store = new ContentDbWriter(this.context);

            try {

                Galleries galleries = gson.fromJson(result,
                        Galleries.class);

                if (galleries != null && galleries.getStatus() ) {

                    store.saveGalleries(galleries);

                    Change c = new Change();
                    c.setTableName("gallery");
                    c.setGetInformation(1);
                    store.updateChangeInformation(c);
                }
                else {

                    // Cache check: with zero stored galleries for this category the toast is shown
                    // and the return skips openGallery; with one or more, control falls through to
                    // it.
                    if (store.getGalleries(categoryId).size() <= 0 ) {

                        android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                store.openGallery(categoryId);
            }
            catch (Exception ex) {

                // Reached when parsing, saving or the change update throws, and applies the same
                // cache rule as a false status.
                if (store.getGalleries(categoryId).size() <= 0) {

                    android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }

                store.openGallery(categoryId);
            }
        }
        else {
            android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
        }


    }
}
