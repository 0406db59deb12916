/*
 * Fetches JSON on a background thread from the URL given as the first execute argument and, on the
 * UI thread, hides the progress bar. It then parses the text with Gson into Competitions. A true
 * status leads to saving the competitions, marking the "competition" change record and opening
 * CompetitionCountActivity with the menu id. A false status or a parse error falls back to
 * competitions already stored for that menu, or to a no-data toast.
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
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.testcalendar.CompetitionCountActivity;

import okhttp3.Request;
import okhttp3.Response;

import models.Change;
import models.Competitions;

public class CompetitionFetchTask extends AsyncTask<String, Void, String> {

    // get context //
    private Context context;
    // get context //

    // menu id //
    private String menuId;
    // menu id //

    private ProgressBar progressBar;

    /**
     * A new factory is assigned on every doInBackground call, so each download builds its own
     * client.
     */
    private HttpClientFactory clientFactory;

    // constructor //
    public CompetitionFetchTask(Context context, String menuId, ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {

        // Remains null when the request fails, which onPostExecute treats as no response.
        String result = null;

        try {
            clientFactory = new HttpClientFactory();
            Request request = new Request.Builder()
                    .url(params[0])
                    .build();

            // The response is closed by try-with-resources right after its body string is read.
            try (Response response = clientFactory.getClient().newCall(request).execute()) {
                result = response.body().string();
            }

        } catch (Exception error) {
            // Network errors, timeouts and bad URLs all end as null rather than propagating.
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String json) {
        // Hidden first so the spinner goes away whether or not anything is shown afterwards.
        progressBar.setVisibility(View.GONE);

        // A null or empty body stops here silently: no toast, no cached fallback.
        if (json != null) {

            if (!json.equals("")) {
                Gson gson = new Gson();
                ContentDbWriter contentDbWriter = new ContentDbWriter(context);

                try {

                    Competitions competitions = gson.fromJson(json, Competitions.class);
                    // Gson may return null for input it cannot map to an object; both null and a
                    // false status are sent to the stored-data path.
                    if (competitions != null && competitions.getStatus()) {
                        contentDbWriter.saveCompetitions(competitions);

                        // update information //
                        Change change = new Change();
                        // Records in the change table that "competition" data was fetched, with
                        // flag 1.
                        change.setTableName("competition");
                        change.setGetInformation(1);
                        contentDbWriter.updateChangeInformation(change);
                        // update information //

                        Intent intent = new Intent(context, CompetitionCountActivity.class);
                        intent.putExtra("menuId", menuId);
                        context.startActivity(intent);
                    } else {

                        // For example, if two competitions were saved earlier for this menu, size
                        // is 2 and the activity opens with the old data.
                        if (contentDbWriter.getCompetitionsByMenu(menuId).size() > 0) {
                            Intent intent = new Intent(context, CompetitionCountActivity.class);
                            intent.putExtra("menuId", menuId);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context,R.string.noData,Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception error) {

                    // A Gson exception or a failure in the save calls above lands here and uses
                    // the same stored-data check.
                    if (contentDbWriter.getCompetitionsByMenu(menuId).size() > 0) {
                        Intent intent = new Intent(context, CompetitionCountActivity.class);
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
