/*
 * Downloads a content list for a menu, stores it, then opens that menu's children. doInBackground
 * runs off the main thread and returns the raw response body, or null on any exception.
 * onPostExecute runs on the main thread and hides the progress bar. It parses the body with Gson
 * into Contents, and when the status is true it saves the contents and records a "content" change
 * row. The menu opens whenever a non-empty body arrived, even if parsing throws or the status is
 * false; only a null or empty body shows the no-data toast.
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
import models.Contents;

public class ContentsSyncTask extends AsyncTask<String, Void, String> {

    private Context context;
    private HttpClientFactory api;
    private String contentId;
    private ProgressBar progressBar;
    /**
     * Passed through unchanged to openMenuChildren on both the normal and the exception path.
     */
    boolean refresh;

    public ContentsSyncTask(Context context, String contentId, boolean refresh , ProgressBar progressBar) {
        this.context = context;
        this.contentId = contentId;
        this.refresh = refresh;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... urls) {

        try {
            api = new HttpClientFactory();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urls[0]);
            Request request = requestBuilder.build();
            // Try-with-resources closes the response after the body is read; the body is returned
            // whatever the HTTP status code.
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

        if (result != null && !result.equals("")) {
            Gson gson = new Gson();
            ContentDbWriter store = new ContentDbWriter(this.context);

            try {

                Contents contents = gson.fromJson(result,
                        Contents.class);

                if (contents != null && contents.getStatus() ) {

                    store.syncContents(contents);

                    Change c = new Change();
                    c.setTableName("content");
                    c.setGetInformation(1);
                    store.updateChangeInformation(c);
                }

                store.openMenuChildren(contentId,refresh);
            }
            catch (Exception ex) {

                store.openMenuChildren(contentId,refresh);
            }
        }
        else {
            android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
        }


    }
}
