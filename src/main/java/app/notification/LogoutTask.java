/*
 * Sends a logout request for the stored user and then returns to the profile screen. The
 * constructor opens the store up front because both the background request and onPostExecute use
 * it. doInBackground posts the user's access token as JSON and returns the response body, or null
 * if no user is stored or anything throws. onPostExecute clears the stored user unless the body
 * parses into Users with a true status. It then starts ProfileActivity in every case.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;

import fold.activities.ProfileActivity;

import ir.dormeVio.okhttp.ContentDbWriter;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.User;
import models.Users;

import requests.Logout;

public class LogoutTask extends AsyncTask<String, Void, String> {

    private Context context;
    private HttpClientFactory api;
    ContentDbWriter store;
    public LogoutTask(Context context) {
        this.context = context;
        store = new ContentDbWriter(this.context);
    }

    @Override
    protected String doInBackground(String... urls) {

        try {
            api = new HttpClientFactory();
            Gson gson = new Gson();

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            User user = store.loadUser();

            // With no stored user no request is made; the null result then leads to deleteUser and
            // the profile screen.
            if (user == null)
                return null;

            RequestBody r = RequestBody.create(JSON, gson.toJson(new Logout(user.getAccessToken())));

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urls[0]);
            requestBuilder.post(r);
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

        String log = " Result: " + result;

        if (result != null && !result.equals("")) {
            Gson gson = new Gson();

            try {
                Users users = gson.fromJson(result,
                        Users.class);

                // Only a response with status true leaves the stored user in place.
                if (users == null || !users.getStatus())
                    store.deleteUser();
            }
            catch (Exception e) {
                store.deleteUser();
            }
        }
        else {
            store.deleteUser();
        }

        Intent intent1 = new Intent(this.context, ProfileActivity.class);
        this.context.startActivity(intent1);
    }
}
