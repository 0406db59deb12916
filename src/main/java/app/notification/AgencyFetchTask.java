/*
 * Downloads a JSON document on a background thread from the URL passed as the first execute
 * argument. On the UI thread it hides the progress bar and parses the text with Gson into
 * Agencies. When the parse succeeds with a true status, it stores the agencies through
 * ContentDbWriter, marks the "agency" change record and opens AgencyExpandableActivity for the
 * menu. Otherwise it falls back to agencies already stored for the menu, or shows a no-data toast
 * when there are none.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.AgencyExpandableActivity;
import ir.dormeVio.okhttp.ContentDbWriter;

import okhttp3.Request;
import okhttp3.Response;

import models.Agencies;
import models.Change;

public class AgencyFetchTask extends AsyncTask<String, Void, String> {

    // get context //
    private Context context;
    // get context //

    // menu id //
    private String menuId;
    // menu id //

    private ProgressBar progressBar;

    /**
     * Replaced by a fresh factory on each doInBackground run, so every download uses its own
     * client with one-minute timeouts.
     */
    private HttpClientFactory clientFactory;

    // constructor //
    public AgencyFetchTask(Context context, String menuId,ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {

        // Stays null unless the body is read; null is the signal onPostExecute uses for "nothing
        // fetched".
        String result = null;

        try {
            clientFactory = new HttpClientFactory();
            Request request = new Request.Builder()
                    .url(params[0])
                    .build();

            // try-with-resources closes the response once the body string has been read, releasing
            // the connection.
            try (Response response = clientFactory.getClient().newCall(request).execute()) {
                result = response.body().string();
            }

        } catch (Exception error) {
            // Any failure, such as a malformed URL, network error or timeout, collapses to null
            // here.
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String json) {
        // Hidden before any check so the bar disappears on every outcome, including a failed
        // download.
        progressBar.setVisibility(View.GONE);

        // A null or empty body ends here with no toast and no navigation, not even the cached
        // fallback below.
        if (json != null) {

            if (!json.equals("")) {
                Gson gson = new Gson();
                ContentDbWriter contentDbWriter = new ContentDbWriter(context);

                try {

                    Agencies agencyContacts = gson.fromJson(json, Agencies.class);
                    // Fresh data is used only when Gson returned an object and its status flag is
                    // true; any other case defers to what is already stored.
                    if (agencyContacts != null && agencyContacts.getStatus()) {
                        contentDbWriter.saveAgencies(agencyContacts);

                        // update information //
                        Change change = new Change();
                        // Marks the "agency" table in the change record with flag 1 after the save
                        // has run.
                        change.setTableName("agency");
                        change.setGetInformation(1);
                        contentDbWriter.updateChangeInformation(change);
                        // update information //

                        Intent intent = new Intent(context, AgencyExpandableActivity.class);
                        intent.putExtra("menuId", menuId);
                        context.startActivity(intent);
                    } else {

                        // Opens the list from rows saved earlier for this menu; for example, three
                        // stored agencies give size 3 and the activity opens.
                        if (contentDbWriter.loadAgenciesByMenu(menuId).size() > 0) {
                            Intent intent = new Intent(context, AgencyExpandableActivity.class);
                            intent.putExtra("menuId", menuId);
                            context.startActivity(intent);
                        } else {

                            Toast.makeText(context,R.string.noData,Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception error) {

                    // A Gson parse error or a failure while saving takes the same cached-or-toast
                    // path as a false status.
                    if (contentDbWriter.loadAgenciesByMenu(menuId).size() > 0) {
                        Intent intent = new Intent(context, AgencyExpandableActivity.class);
                        intent.putExtra("menuId", menuId);
                        context.startActivity(intent);
                    } else {

                        Toast.makeText(context,R.string.noData,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
