/*
 * Fetches news categories for a category id, stores them, and opens that category, choosing the
 * request form from the stored user's token. The task builds its own OkHttpClient with 15-second
 * connect, read and write timeouts, and opens the store in the constructor because doInBackground
 * reads the user from it. In the background, a user whose expiry parses to a future time gets a
 * JSON POST carrying the access token. An expired or equal expiry, a ParseException, or no stored
 * user gets a plain GET, and the body or null is returned. onPostExecute saves a successful result
 * and records the "news_cat" change row according to the same expiry test. It falls back to the
 * cached categories when the status is false or an exception is thrown.
 */
package app.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Change;
import models.NewsCategories;
import models.User;

import requests.UserToken;

public class NewsCategoriesSyncTask extends AsyncTask<String, Void, String> {

    private Context context;
    private String categoryId;
    /**
     * Built per task in the constructor; every request in doInBackground goes through it.
     */
    private OkHttpClient client;
    ContentDbWriter store;
    private ProgressBar progressBar;
    /**
     * Passed to both loadNewsCategoriesPage and openNewsCategory.
     */
    boolean refresh;

    public NewsCategoriesSyncTask(Context context, String categoryId, boolean refresh , ProgressBar progressBar) {
        this.context = context;
        this.categoryId = categoryId;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
        client = clientBuilder.build();
        store = new ContentDbWriter(this.context);
        this.refresh = refresh;
        this.progressBar = progressBar;
    }


    @Override
    protected String doInBackground(String... urls) {

        try {

            // The store opened in the constructor is read here on the background thread.
            User user = store.loadUser();
            if (user != null) {

                // Without a given time zone, SimpleDateFormat parses in the device's default one,
                // so the stored expiry is read as local time.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date now = new Date();

                Date expire = null;

                try {
                    // The expire date must match "yyyy-MM-dd HH:mm:ss", for example "2030-01-01
                    // 00:00:00". If it does not parse, expire stays null and the token counts as
                    // expired.
                    expire = dateFormat.parse(user.getExpireToken());

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An unparsable or past expiry sends a plain GET without the token. Dates compare
                // in milliseconds against a pattern of whole seconds: if expire is one second
                // after now, compareTo is negative and the POST branch below runs instead.
                if (expire == null || now.compareTo(expire) > 0 ) {
                    // expired
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urls[0]);
                    Request request = requestBuilder.build();
                    try (Response response = client.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
                else if (now.compareTo(expire) < 0) {
                    // not expired
                    Gson gson = new Gson();

                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    // The body is the Gson JSON of a UserToken built from the access token, posted
                    // to the same URL the GET would use.
                    RequestBody r = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urls[0]);
                    requestBuilder.post(r);

                    Request request = requestBuilder.build();
                    try (Response response = client.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
                else if (now.compareTo(expire) ==  0 ){
                    // just expired or not expired yet

                    Request.Builder requestBuilder = new Request.Builder();
                    // Exact equality is handled like expiry and sends a GET.
                    requestBuilder.url(urls[0]);
                    Request request = requestBuilder.build();
                    try (Response response = client.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            }
            else {

                // No stored user: plain GET.
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(urls[0]);
                Request request = requestBuilder.build();
                try (Response response = client.newCall(request).execute()) {
                    return response.body().string();
                }
            }
        }
        catch (Exception e) {
            return null;
        }

        // Java needs a return after the if chain; since compareTo is negative, zero or positive,
        // one branch above returns or throws before this line.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        progressBar.setVisibility(View.GONE);

        if (result != null && !result.equals("")) {
            Gson gson = new Gson();
            // This local store shadows the field for the rest of the method.
            ContentDbWriter store = new ContentDbWriter(this.context);

            try {

                NewsCategories newsCategories = gson.fromJson(result,
                        NewsCategories.class);

                if (newsCategories != null && newsCategories.getStatus() ) {

                    store.saveNewsCategories(newsCategories);

                    // The user and expiry are read again with a fresh now, so the change row
                    // written can differ from the request form chosen in doInBackground if the
                    // token expired in between.
                    User user = store.loadUser();
                    if (user != null) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date now = new Date();

                        Date expire = null;

                        try {
                            expire = dateFormat.parse(user.getExpireToken());

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // An expired or unreadable expiry sets only the information flag, through
                        // updateChangeInformation.
                        if (expire == null || now.compareTo(expire) > 0 ) {
                            // expired
                            Change c = new Change();
                            c.setTableName("news_cat");
                            c.setGetInformation(1);
                            store.updateChangeInformation(c);
                        }
                        else if (now.compareTo(expire) < 0) {
                            // not expired

                            Change c = new Change();
                            // A still-valid token also sets subscribers to 1 and writes through
                            // updateChangeSubscribers instead.
                            c.setTableName("news_cat");
                            c.setGetInformation(1);
                            c.setSubscribers(1);
                            store.updateChangeSubscribers(c);
                        }
                        else if (now.compareTo(expire) ==  0 ){
                            // just expired

                            Change c = new Change();
                            c.setTableName("news_cat");
                            c.setGetInformation(1);
                            store.updateChangeInformation(c);
                        }
                        else  {

                            Change c = new Change();
                            c.setTableName("news_cat");
                            c.setGetInformation(1);
                            store.updateChangeInformation(c);
                        }
                    }
                    else {

                        // With no stored user the change row is written as in the expired case.
                        Change c = new Change();
                        c.setTableName("news_cat");
                        c.setGetInformation(1);
                        store.updateChangeInformation(c);
                    }
                }
                else {
                    // Status false: page 0 of the cached categories for categoryId decides. An
                    // empty page shows the toast and returns before openNewsCategory.
                    if (store.loadNewsCategoriesPage(categoryId, 0 , refresh).size() <=0 ) {

                        android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reached after a successful save, or when the cache has at least one row.
                store.openNewsCategory(categoryId,refresh);
            }
            catch (Exception ex) {

                // Parse errors take the same cache fallback.
                if (store.loadNewsCategoriesPage(categoryId, 0 , refresh).size() <=0 ) {

                    android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }

                store.openNewsCategory(categoryId,refresh);
            }
        }
        else {
            // A null or empty body shows the toast without consulting the cache.
            android.widget.Toast.makeText(this.context, R.string.noData, android.widget.Toast.LENGTH_SHORT).show();
        }

    }
}
