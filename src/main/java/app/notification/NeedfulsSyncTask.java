/*
 * Loads the useful links for a menu and opens NeedFulActivity with that menuId when links exist.
 * doInBackground returns the raw response body, or null when the request throws. onPostExecute
 * hides the progress bar. On a parsed Needfuls with status true, it saves the links, marks the
 * "needful_link" change row and opens the activity straight away. Every other outcome (status
 * false, a parse or save exception, or no body at all) looks up the cached links for menuId and
 * either opens the activity or shows the no-data toast.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.NeedFulActivity;

import okhttp3.Request;
import okhttp3.Response;

import models.Change;
import models.Needfuls;

public class NeedfulsSyncTask extends AsyncTask<String, Void, String> {

    private Context context;
    private HttpClientFactory api;
    /**
     * Used both to filter the cached links and as the "menuId" extra that the activity receives.
     */
    private String menuId;
    private ProgressBar progressBar;

    public NeedfulsSyncTask(Context context, String menuId , ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... urls) {

        try {
            api = new HttpClientFactory();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urls[0]);
            Request request = requestBuilder.build();
            // The response is closed by try-with-resources, and its body is returned for any HTTP
            // status.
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

                Needfuls needfuls = gson.fromJson(result,
                        Needfuls.class);

                if (needfuls != null && needfuls.getStatus() ) {

                    store.saveNeedfulLinks(needfuls);

                    Change c = new Change();
                    c.setTableName("needful_link");
                    c.setGetInformation(1);
                    store.updateChangeInformation(c);

                    // No cache check is made on this path; the activity opens right after the save
                    // and the change update.
                    Intent intent = new Intent(this.context, NeedFulActivity.class);
                    intent.putExtra("menuId", menuId);
                    this.context.startActivity(intent);
                }
                else {

                    // Zero cached links for this menu means the toast and an early return; one or
                    // more fall through to open the activity.
                    if (store.getNeedfulLinksByMenu(menuId).size() <=0 ) {

                        android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(this.context, NeedFulActivity.class);
                    intent.putExtra("menuId", menuId);
                    this.context.startActivity(intent);
                }
            }
            catch (Exception ex) {

                // Reached if parsing, saving or the change update throws. The test is written as >
                // 0 but gives the same split as the <= 0 check above.
                if (store.getNeedfulLinksByMenu(menuId).size() > 0) {

                    Intent intent = new Intent(this.context, NeedFulActivity.class);
                    intent.putExtra("menuId", menuId);
                    this.context.startActivity(intent);
                }
                else {
                    android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        }
        else {

            // A failed request or an empty body uses the same rule: open the activity when the
            // cache has rows, else show the toast.
            ContentDbWriter store = new ContentDbWriter(this.context);
            if (store.getNeedfulLinksByMenu(menuId).size() > 0) {

                Intent intent = new Intent(this.context, NeedFulActivity.class);
                intent.putExtra("menuId", menuId);
                this.context.startActivity(intent);
            }
            else {
                android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }
}
