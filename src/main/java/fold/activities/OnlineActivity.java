/*
 * Shows a list of menu categories read from a local store, and refreshes it from a server when the
 * user pulls to refresh. onCreate builds the list from the store straight away, so saved data
 * appears before any network call. A refresh first asks the server for changes newer than the
 * latest stored version and saves them. It then looks for a pending change on the "menu" table,
 * choosing the query by whether the stored user's token has expired. If one exists, it downloads
 * menus, either from the last menu timestamp or in full. The indicator is stopped by the sync task
 * when it starts no download, or by the download task when it finishes.
 */
package fold.activities;

import ir.dormeVio.testcalendar.CreateMenu;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import app.notification.HttpClientFactory;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.AppConfig;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.Category;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Change;
import models.Changes;
import models.Menus;
import models.User;

import requests.UserToken;

public class OnlineActivity extends AppCompatActivity {

    /**
     * Categories currently shown. After each download attempt they are replaced by a fresh load
     * from the store, and a new adapter is built around the new list instead of notifying the old
     * one.
     */
    List<Category> items;
    /**
     * Has one-minute connect, read and write timeouts. Only the menu download uses this client;
     * the change sync gets its client from HttpClientFactory.
     */
    OkHttpClient httpClient;
    /**
     * Local store shared by onCreate and both tasks. It supplies menus, the latest change version,
     * pending changes, the user and the menu timestamp, and it receives the downloaded data.
     */
    ContentDbWriter dataStore;
    /**
     * Read from the launching intent and false when absent. It is passed to every menu load and
     * adapter, so the list keeps the same filter after a refresh.
     */
    boolean exclusive;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);

        Intent intent = getIntent();
        exclusive = intent.getBooleanExtra("exclusive", false);


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1,TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        httpClient = builder.build();

        dataStore = new ContentDbWriter(OnlineActivity.this);
        // Filled from the store before any network access, so the list shows whatever earlier
        // refreshes saved.
        items = dataStore.loadAllMenus(exclusive);

        recyclerView = (RecyclerView) findViewById(R.id.categories);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(OnlineActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(OnlineActivity.this, items, exclusive);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);


        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final ImageView navigate = (ImageView) findViewById(R.id.navigate);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineActivity.this, CreateMenu.class);
                startActivity(intent);
            }
        });

        // Only these two calendar types change the header; any other type keeps the layout from
        // the XML.
        if(AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR)
        {
            navigate.setImageResource(R.drawable.abzar_wo_ico);
        } else if (AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tab_header);
            // The casts require the header's parent to be a FrameLayout and the button's parent a
            // RelativeLayout; any other parent layout throws ClassCastException here at start-up.
            FrameLayout.LayoutParams relativeLayout = (FrameLayout.LayoutParams) tabHeader.getLayoutParams();
            // Sizes are in dp and are turned into pixels by the screen density. At density 2.0 the
            // 128 dp header becomes 256 px, and the content below gets the same 128 dp top margin
            // so it starts under the taller header.
            relativeLayout.height = (int)(128 * getResources().getDisplayMetrics().density);
            tabHeader.setLayoutParams(relativeLayout);
            RelativeLayout.LayoutParams imageButton = (RelativeLayout.LayoutParams) navigate.getLayoutParams();
            imageButton.width = (int)(66 * getResources().getDisplayMetrics().density);
            navigate.setLayoutParams(imageButton);
            navigate.setImageResource(R.drawable.abzar_ico_naft);
            RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeLayout2.getLayoutParams();
            params.topMargin = (int)(128 * getResources().getDisplayMetrics().density);
            relativeLayout2.setLayoutParams(params);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
            linearLayout.setPadding(0, (int)(26 * getResources().getDisplayMetrics().density), 0, (int)(26 * getResources().getDisplayMetrics().density));
        }

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.pullToRefresh);
        // These offsets are raw pixels with no density scaling, so the spinner stops 192 px from
        // the top on every screen.
        refreshLayout.setProgressViewOffset(false, 0, 192);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchChanges();
            }
        });
    }

    /**
     * Starts a refresh only when a network is available. The server is asked for changes after the
     * newest version held locally.
     */
    private void fetchChanges() {
        if (AppUtils.isNetworkConnected(OnlineActivity.this)) {

            // With version code 12 and a last stored version of 5, the URL ends in "12/5".
            int lastVersion = dataStore.getLatestChange().getVersion();
            String urlChanged = AppUtils.changesUrl + AppUtils.appVersionCode + "/" + lastVersion;

            new ChangesSyncTask().execute(urlChanged);

        } else {
            // No task runs in this branch, so the indicator must be stopped here or it would keep
            // spinning.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches the change list in the background, then on the UI thread saves it and decides
     * whether a menu download is needed.
     */
    public class ChangesSyncTask extends AsyncTask<String,Void,String>
    {
        private HttpClientFactory apiClient;

        @Override
        protected String doInBackground(String... strings) {
            String requestBody = null;
            try {
                // If the factory cannot be built, the task returns null, which onPostExecute
                // treats as nothing to process.
                apiClient = new HttpClientFactory();
            } catch (Exception ignored) {
                return null;
            }
            // Try-with-resources closes the response. Any I/O error or missing body ends in null
            // rather than an exception.
            try (Response response = apiClient.getClient().newCall(new Request.Builder().url(strings[0]).build()).execute()) {
                requestBody = response.body().string();
            } catch (Exception ignored) {
                return null;
            }
            return requestBody;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null or empty result skips all processing and falls through to stopping the
            // indicator.
            if(null != result) {
                if (!result.equals("")) {
                    Changes changes;
                    Gson type = new Gson();
                    try {
                        // Parse errors are swallowed and processing still goes on to the
                        // pending-change check, so a pending menu change already in the store can
                        // start a download even when this response is unreadable.
                        changes = type.fromJson(result, Changes.class);
                        if (changes != null) {
                            if (changes.getStatus()) {
                                // A response whose status is false is not saved.
                                dataStore.insertChanges(changes);
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    // The stored user's token expiry chooses between the plain pending query and
                    // the one with the subscriber condition.
                    User user = dataStore.loadUser();

                    if(user != null) {

                        // The expiry text must match this pattern and is read in the device's
                        // default time zone. A null expiry throws NullPointerException inside
                        // parse, which is caught and leaves expireTime null.
                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentTime = new Date();
                        Date expireTime = null;
                        try {
                            expireTime = date.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        // A token that has passed its expiry time, or whose expiry cannot be read,
                        // looks only at pending changes for "menu" without the subscriber condition.
                        if(expireTime == null || currentTime.compareTo(expireTime) > 0) {

                            Change menu = dataStore.getPendingChange("menu");

                            if(menu != null) {

                                // A non-empty stored menu timestamp selects the URL ending in
                                // version code and timestamp. A null or empty one selects the full
                                // menu URL with only the version code.
                                String menuTimeStamp = dataStore.getMenuUpdatedAt();
                                String sendTo;

                                if(menuTimeStamp != null && !menuTimeStamp.equals("")) {
                                    sendTo = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuTimeStamp;
                                } else {
                                    sendTo = AppUtils.menuUrl + AppUtils.appVersionCode;
                                }

                                // the menu task stops the refresh indicator when it is done
                                new MenuDownloadTask().execute(sendTo);
                                return;
                            }

                        } else if (currentTime.compareTo(expireTime) < 0) {

                            // While the token is still valid, the query with the subscriber
                            // condition is used. This matches the subscriber flag the download
                            // sets afterwards.
                            Change changeWithSubscribers = dataStore.getPendingChangeWithSubscribers("menu");

                            if(changeWithSubscribers != null) {

                                String menuTimeStamp = dataStore.getMenuUpdatedAt();
                                String sendTo;

                                if(menuTimeStamp != null && !menuTimeStamp.equals("")) {
                                    sendTo = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuTimeStamp;
                                } else {
                                    sendTo = AppUtils.menuUrl + AppUtils.appVersionCode;
                                }

                                new MenuDownloadTask().execute(sendTo);
                                return;
                            }

                        }else if(currentTime.compareTo(expireTime) == 0) {

                            // An expiry equal to the current time, to the millisecond, is treated
                            // like an expired one.
                            Change menu = dataStore.getPendingChange("menu");

                            if(menu != null) {

                                String menuTimeStamp = dataStore.getMenuUpdatedAt();
                                String sendTo;

                                if(menuTimeStamp != null && !menuTimeStamp.equals("")) {
                                    sendTo = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuTimeStamp;
                                } else {
                                    sendTo = AppUtils.menuUrl + AppUtils.appVersionCode;
                                }

                                // Returning here leaves the indicator running for the download
                                // task to stop.
                                new MenuDownloadTask().execute(sendTo);
                                return;
                            }

                        } else {

                            Change menu = dataStore.getPendingChange("menu");

                            if(menu != null) {

                                String menuTimeStamp = dataStore.getMenuUpdatedAt();
                                String sendTo;

                                if(menuTimeStamp != null && !menuTimeStamp.equals("")) {
                                    sendTo = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuTimeStamp;
                                } else {
                                    sendTo = AppUtils.menuUrl + AppUtils.appVersionCode;
                                }

                                new MenuDownloadTask().execute(sendTo);
                                return;
                            }

                        }

                    } else {

                        // With no stored user, the plain pending query is used, as for an expired
                        // token.
                        Change menu = dataStore.getPendingChange("menu");

                        if(menu != null) {

                            String menuTimeStamp = dataStore.getMenuUpdatedAt();
                            String sendTo;

                            if(menuTimeStamp != null && !menuTimeStamp.equals("")) {
                                sendTo = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuTimeStamp;
                            } else {
                                sendTo = AppUtils.menuUrl + AppUtils.appVersionCode;
                            }

                            new MenuDownloadTask().execute(sendTo);
                            return;

                        }

                    }
                }
            }
            // Reached only when the result was null or empty or no pending menu change was found.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Downloads menus from the URL chosen by the sync task, then saves them, records the menu
     * change and rebuilds the list. Every outcome of onPostExecute reloads the list from the store
     * and stops the indicator.
     */
    public class MenuDownloadTask extends AsyncTask<String,Void,String>
    {

        @Override
        protected String doInBackground(String... strings) {
            String requestBody = null;
            Request request;
            try {
                // The user is read again on the background thread, so the token sent matches the
                // stored state at request time.
                User user = dataStore.loadUser();

                if (user != null) {

                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentTime = new Date();
                    Date expireTime = null;
                    try {
                        expireTime = date.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }

                    // An expired or unreadable token, or an expiry equal to the current time, sends
                    // the request without a body.
                    if (expireTime == null || currentTime.compareTo(expireTime) > 0) {
                        request = new Request.Builder().url(strings[0]).build();
                    } else if (currentTime.compareTo(expireTime) < 0) {
                        // while the token is still valid it is posted along with the request
                        Gson gson = new Gson();
                        // The body is the JSON form of a UserToken built from the access token,
                        // encoded as UTF-8 per the media type.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                gson.toJson(new UserToken(user.getAccessToken())));
                        request = new Request.Builder().url(strings[0]).post(body).build();
                    } else if (currentTime.compareTo(expireTime) == 0) {
                        request = new Request.Builder().url(strings[0]).build();
                    } else {
                        return null;
                    }
                } else {
                    // With no stored user, the request goes out without a body, as for an expired
                    // token.
                    request = new Request.Builder().url(strings[0]).build();
                }
            } catch (Exception ignored) {
                // Any failure while building the request returns null, which onPostExecute handles
                // by reloading the local list.
                return null;
            }
            // Uses the activity's client with one-minute timeouts; try-with-resources closes the
            // response after its body is read.
            try  (Response response = httpClient.newCall(request).execute()) {
                requestBody = response.body().string();
            } catch (Exception ignored) {
                return null;
            }
            return requestBody;
        }

        @Override
        protected void onPostExecute(String result) {

            if(null != result) {
                if (!result.equals("")) {
                    Menus menus;
                    Gson type = new Gson();
                    try {
                        menus = type.fromJson(result, Menus.class);
                        if (menus != null) {
                            if (menus.getStatus()) {
                                // Menus are saved before the change record is updated, so a
                                // failure in saving skips the update and reaches the catch below.
                                dataStore.saveMenus(menus);
                                User user = dataStore.loadUser();

                                if(user != null) {

                                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date currentTime = new Date();
                                    Date expireTime = null;
                                    try {
                                        expireTime = date.parse(user.getExpireToken());
                                    } catch (ParseException | NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                    // The same expiry test as in the sync task decides which
                                    // record is updated. An expired, unreadable or equal expiry
                                    // sets only the information flag on the "menu" change.
                                    if (expireTime == null || currentTime.compareTo(expireTime) > 0) {

                                        Change change = new Change();

                                        change.setTableName("menu");
                                        change.setGetInformation(1);

                                        dataStore.updateChangeInformation(change);

                                    } else if (currentTime.compareTo(expireTime) < 0) {

                                        // A valid token also sets the subscriber flag and goes
                                        // through updateChangeSubscribers instead of
                                        // updateChangeInformation.
                                        Change changeWithSubscribers = new Change();

                                        changeWithSubscribers.setTableName("menu");
                                        changeWithSubscribers.setGetInformation(1);
                                        changeWithSubscribers.setSubscribers(1);

                                        dataStore.updateChangeSubscribers(changeWithSubscribers);
                                    }else if(currentTime.compareTo(expireTime) == 0) {

                                        Change change = new Change();

                                        change.setTableName("menu");
                                        change.setGetInformation(1);

                                        dataStore.updateChangeInformation(change);
                                    } else {

                                        Change change = new Change();

                                        change.setTableName("menu");
                                        change.setGetInformation(1);

                                        dataStore.updateChangeInformation(change);
                                    }

                                } else {

                                    // With no stored user, only the information flag is set, as
                                    // for an expired token.
                                    Change change = new Change();

                                    change.setTableName("menu");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);
                                }

                                // The list is rebuilt from the store rather than from the
                                // response, so it reflects what saveMenus actually stored.
                                items = dataStore.loadAllMenus(exclusive);
                                adapter = new CategoryAdapter(OnlineActivity.this, items, exclusive);
                                recyclerView.setAdapter(adapter);
                                refreshLayout.setRefreshing(false);

                            } else {

                                // A status of false saves nothing, but the list is still reloaded
                                // so the indicator stops on current data.
                                items = dataStore.loadAllMenus(exclusive);
                                adapter = new CategoryAdapter(OnlineActivity.this, items, exclusive);
                                recyclerView.setAdapter(adapter);
                                refreshLayout.setRefreshing(false);
                            }
                        } else {

                            // A null parse result is handled the same way as a false status.
                            items = dataStore.loadAllMenus(exclusive);
                            adapter = new CategoryAdapter(OnlineActivity.this, items, exclusive);
                            recyclerView.setAdapter(adapter);
                            refreshLayout.setRefreshing(false);

                        }
                    } catch (Exception ignored) {

                        // Any exception while parsing, saving or updating ends here, and the list
                        // falls back to the stored menus.
                        items = dataStore.loadAllMenus(exclusive);
                        adapter = new CategoryAdapter(OnlineActivity.this, items, exclusive);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);

                    }
                } else {

                    // An empty response body leaves the store unchanged and only refreshes the
                    // view.
                    items = dataStore.loadAllMenus(exclusive);
                    adapter = new CategoryAdapter(OnlineActivity.this, items, exclusive);
                    recyclerView.setAdapter(adapter);
                    refreshLayout.setRefreshing(false);

                }
            } else {

                // A null result from a failed request also reloads the stored menus and stops the
                // indicator.
                items = dataStore.loadAllMenus(exclusive);
                adapter = new CategoryAdapter(OnlineActivity.this, items, exclusive);
                recyclerView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);

            }

        }
    }
}
