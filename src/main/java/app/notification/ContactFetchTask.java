/*
 * Downloads contact JSON on a background thread from the URL passed to execute, then on the UI
 * thread hides the progress bar and parses the text with Gson into Contacts. A non-null result
 * with a true status is saved through ContentDbWriter and recorded under "contact_us" in the
 * change table. ContactUsActivity is then opened with the menu id. Otherwise the contacts already
 * stored for the menu decide whether that screen opens or a no-data toast appears.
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
import ir.dormeVio.okhttp.ContactUsActivity;
import ir.dormeVio.okhttp.ContentDbWriter;

import okhttp3.Request;
import okhttp3.Response;

import models.Change;
import models.Contacts;

public class ContactFetchTask extends AsyncTask<String, Void, String> {

    // get context //
    private Context context;
    // get context //

    // menu id //
    private String menuId;
    // menu id //

    private ProgressBar progressBar;

    /**
     * Rebuilt inside each doInBackground call, giving every run its own client.
     */
    private HttpClientFactory clientFactory;

    // constructor //
    public ContactFetchTask(Context context, String menuId,ProgressBar progressBar) {
        this.context = context;
        this.menuId = menuId;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {

        // Null until a body is read, and returned as null on any failure.
        String result = null;

        try {
            clientFactory = new HttpClientFactory();
            Request request = new Request.Builder()
                    .url(params[0])
                    .build();

            // try-with-resources closes the response after reading the body, so the connection is
            // released.
            try (Response response = clientFactory.getClient().newCall(request).execute()) {
                result = response.body().string();
            }

        } catch (Exception error) {
            // Every exception, network or otherwise, maps to null.
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String json) {
        // Runs first so the bar is hidden on every path.
        progressBar.setVisibility(View.GONE);

        // A null or empty result leaves the screen as it was, apart from the hidden bar.
        if (json != null) {

            if (!json.equals("")) {
                Gson gson = new Gson();
                ContentDbWriter contentDbWriter = new ContentDbWriter(context);

                try {

                    Contacts contactUs = gson.fromJson(json, Contacts.class);
                    // Only a parsed object with a true status counts as fresh data.
                    if (contactUs != null && contactUs.getStatus()) {
                        contentDbWriter.saveContacts(contactUs);

                        // update information //
                        Change change = new Change();
                        // Marks the "contact_us" table in the change record with flag 1 after
                        // saving.
                        change.setTableName("contact_us");
                        change.setGetInformation(1);
                        contentDbWriter.updateChangeInformation(change);
                        // update information //

                        Intent intent = new Intent(context, ContactUsActivity.class);
                        intent.putExtra("menuId", menuId);
                        context.startActivity(intent);
                    } else {

                        // Falls back to contacts stored earlier for this menu; a size of zero
                        // shows the toast instead.
                        if (contentDbWriter.loadContactUs(menuId).size() > 0) {
                            Intent intent = new Intent(context, ContactUsActivity.class);
                            intent.putExtra("menuId", menuId);
                            context.startActivity(intent);
                        } else {

                            Toast.makeText(context,R.string.noData,Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception error) {

                    // A parse error or a failure while saving follows the same stored-contacts
                    // check.
                    if (contentDbWriter.loadContactUs(menuId).size() > 0) {
                        Intent intent = new Intent(context, ContactUsActivity.class);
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
