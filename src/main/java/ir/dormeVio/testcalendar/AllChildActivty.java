/*
 * Shows a paged list of the child entries of one menu, whose id comes from the launching intent,
 * read from a local ContentDbWriter store ten rows at a time. Pulling to refresh clears the list
 * and, when online, asks the server for changes newer than the latest stored version.
 * ChangesFetchTask stores them, and if a "menu" change is pending, MenuFetchTask downloads the
 * full or incremental menu, saves it and marks the "menu" change according to whether the user's
 * token is still valid. Each server outcome ends by finishing the refresh and loading the next
 * local page, which advances the shared offset, page and endReached fields that refresh resets.
 * Tapping a row passes its Category and progress bar to MenuClickHandler.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fold.activities.MenuClickHandler;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.notification.HttpClientFactory;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class AllChildActivty extends AppCompatActivity {
    private PullToLoadView pullToLoadView;
    private ChildAdapter adapter;
    /**
     * Counts how many pages loadLocalPage has loaded since the last refresh.
     */
    private int page;
    private boolean loading;
    /**
     * Once true, hasLoadedAllItems reports it and further load-more calls stop.
     */
    private boolean endReached = false;
    ContentDbWriter dataStore;
    /**
     * Row offset of the next local page; it grows by 10 per page and is reset to 0 on refresh.
     */
    int offset = 0;
    boolean exclusive;
    String menuId;
    /**
     * Client with one-minute timeouts, built in onCreate and used by
     * MenuFetchTask.getClientResponse.
     */
    OkHttpClient httpClient;
    /**
     * A second store instance, handed to MenuClickHandler, separate from dataStore.
     */
    ContentDbWriter store;
    MenuClickHandler tableHandler;
    /**
     * Written by onBindViewHolder for each bound row, so they hold the parts of the most recently
     * bound row's createdAt.
     */
    String datePart;
    String timePart;

    private void syncThenLoad(int pageNumber) {
        // Waits one second on the main thread. When online it requests changes from changesUrl +
        // app version code + "/" + the latest stored change version. When offline it ends the
        // refresh and loads from the current page field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (AppUtils.isNetworkConnected(AllChildActivty.this)) {
                    // Requires the store to hold a latest change to read the version from.
                    int version = dataStore.getLatestChange().getVersion();
                    String url = AppUtils.changesUrl + AppUtils.appVersionCode + "/" + version;
                    new ChangesFetchTask().execute(url);
                } else {
                    pullToLoadView.setComplete();
                    loadLocalPage(page);
                }
            }
        }, 1000);
    }

    private void loadLocalPage(int pageNumber) {
        final int nextPage = pageNumber;

        // Runs after a one-second delay on the main thread, so the adapter and counters are
        // updated on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                menuId = getIntent().getStringExtra("MenuId");
                // The exclusive flag from the intent is passed through to the store query. For
                // example, with 23 children, calls at offsets 0, 10 and 20 return 10, 10 and 3
                // rows, and the third call sets endReached.
                List<Category> menuChild = dataStore.loadMenus(menuId, offset, exclusive);
                adapter.addItems(menuChild);
                pullToLoadView.setComplete();
                loading = false;
                page = nextPage + 1;
                offset = offset + 10;
                // Ten rows is treated as a full page, so a shorter result means no more rows
                // remain.
                if (menuChild.size() < 10)
                    endReached = true;

            }
        }, 1000);
    }

    /**
     * Fetches the change list off the main thread, then decides on the main thread whether the
     * menu must be downloaded before local data is shown.
     */
    public class ChangesFetchTask extends AsyncTask<String, Void, String> {
        private HttpClientFactory client;

        @Override
        protected String doInBackground(String... urls) {

            // The try-with-resources block closes the response after its body is read. Any failure
            // returns null, which onPostExecute handles like an empty body.
            try (Response response = (client = new HttpClientFactory()).getClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
                return response.body().string();
            } catch (Exception ignored) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // With no body, it goes straight to the local load at the end.
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Changes changes = gson.fromJson(result, Changes.class);

                    if (changes != null && changes.getStatus()) {
                        dataStore.insertChanges(changes);
                    }
                } catch (Exception ignored) {

                }

                if (dataStore.getPendingChange("menu") != null) {
                    String updatedAt = dataStore.getMenuUpdatedAt();
                    String menuUrl;
                    // Without a stored menu timestamp the whole menu is requested from menuUrl +
                    // version code. Otherwise only newer entries are requested from updateMenuUrl
                    // + version code + "/" + updatedAt.
                    if (updatedAt == null || updatedAt.equals("")) {
                        menuUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                    } else {
                        menuUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                    }

                    new MenuFetchTask().execute(menuUrl);
                    // Returning here leaves the local load to MenuFetchTask, so the page is loaded
                    // only once.
                    return;
                }
            }

            pullToLoadView.setComplete();
            loadLocalPage(page);
        }

    }

    /**
     * Downloads the menu, sending the access token while it is still valid, saves it, and then
     * records on the "menu" change whether subscriber content was received.
     */
    public class MenuFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // getClientResponse returns null when the stored expiry cannot be parsed, and that
            // becomes a null result.
            try (Response response = getClientResponse(urls[0])) {
                if (response != null) {
                    return response.body().string();
                } else {
                    return null;
                }
            } catch (Exception ignored) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null && !result.equals("")) {
                Gson g = new Gson();
                try {
                    Menus menus = g.fromJson(result, Menus.class);

                    // Menus are saved only when the response parses and reports a true status.
                    if (menus != null && menus.getStatus()) {
                        dataStore.saveMenus(menus);
                        User user = dataStore.loadUser();
                        Change change;
                        if (user != null) {
                            // The expiry must be in "yyyy-MM-dd HH:mm:ss" form. If it is later
                            // than now, compareTo is negative and the change is stored with both
                            // getInformation and subscribers set to 1. Otherwise only
                            // getInformation is set to 1.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();
                            Date tokenDate = null;
                            try {
                                tokenDate = sdf.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // If parsing the expiry failed, tokenDate is still null here and the
                            // token counts as expired.
                            if (tokenDate == null || currentDate.compareTo(tokenDate) > 0) {

                                change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataStore.updateChangeInformation(change);
                            } else if (currentDate.compareTo(tokenDate) < 0) {

                                change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                dataStore.updateChangeSubscribers(change);
                            } else if (currentDate.compareTo(tokenDate) == 0) {

                                change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataStore.updateChangeInformation(change);
                            } else {
                                change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                dataStore.updateChangeInformation(change);
                            }
                        } else {

                            // Without a stored user, no token was sent, so only getInformation is
                            // recorded.
                            change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            dataStore.updateChangeInformation(change);
                        }

                        // Whether the menu was saved or not, the refresh indicator is cleared and
                        // the next local page is loaded.
                        pullToLoadView.setComplete();
                        loadLocalPage(page);
                    } else {
                        pullToLoadView.setComplete();
                        loadLocalPage(page);
                    }
                } catch (Exception ignored) {
                    pullToLoadView.setComplete();
                    loadLocalPage(page);
                }

            } else {
                pullToLoadView.setComplete();
                loadLocalPage(page);
            }

        }


        // The token is sent in the request body only while it has not expired.
        public Response getClientResponse(String url) throws IOException {

            // Without a user the request is a plain GET. An expiry that cannot be parsed makes
            // this method return null.
            User user = dataStore.loadUser();
            if (user != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date tokenDate = null;
                try {
                    tokenDate = sdf.parse(user.getExpireToken());
                } catch (ParseException e) {
                    e.printStackTrace();
                    return null;
                }

                // A token whose expiry has passed is not sent; the menu is fetched with a GET.
                if (currentDate.compareTo(tokenDate) > 0) {
                    // Expired
                    return httpClient.newCall(new Request.Builder().url(url).build()).execute();

                } else if (currentDate.compareTo(tokenDate) < 0) {
                    // Not Expired
                    UserToken tkn = new UserToken(user.getAccessToken());
                    Gson g = new Gson();
                    // While the token is unexpired, the request becomes a POST whose JSON body is
                    // the serialized UserToken holding the access token.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), g.toJson(tkn));
                    return httpClient.newCall(new Request.Builder().url(url).post(requestBody).build()).execute();

                } else if (currentDate.compareTo(tokenDate) == 0) {
                    // Equal
                    return httpClient.newCall(new Request.Builder().url(url).build()).execute();
                } else {
                    return null;
                }
            } else {
                return httpClient.newCall(new Request.Builder().url(url).build()).execute();
            }
        }
    }

    /**
     * Wraps the base context so layout inflation in this activity goes through ViewPump.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dataStore and adapter are created before the first loadLocalPage call, because its
        // delayed runnable uses both.
        setContentView(R.layout.child_list_activity);
        exclusive = getIntent().getBooleanExtra("exclusive", false);
        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        dataStore = new ContentDbWriter(this);
        // Orientation 1 is RecyclerView.VERTICAL, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChildAdapter(this);
        recyclerView.setAdapter(adapter);
        pullToLoadView.setLoadMoreEnabled(true);
        MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each time out after one minute.
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        httpClient = builder.build();
        store = new ContentDbWriter(this);
        // The first page is always shown from local data.
        loadLocalPage(page);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                Log.e("Menu", "onRefresh");
                // Clears rows and resets offset, page and endReached before syncing, so the list
                // rebuilds from the first row.
                adapter.clearItems();
                offset = 0;
                page = 0;
                endReached = false;
                syncThenLoad(page);
            }

            @Override
            public void onLoadMore() {
                Log.e("Menu", "onLoadMore");
                // Load-more reads only local data. Server sync happens only on refresh.
                loadLocalPage(page);
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return endReached;
            }

        });
        pullToLoadView.initLoad();
        // The click handler gets the second store and the exclusive flag. Row clicks use it only
        // after binding, by which time it is set.
        tableHandler = new MenuClickHandler(this, store, exclusive);
    }

    /**
     * Looks up each row's views once per holder and applies the shared typeface to the title and
     * summary.
     */
    private static class ChildViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout gridLayout;
        ImageView imageView;
        TextView summaryView;
        TextView titleView;
        ProgressBar progressBar;

        public ChildViewHolder(View itemView, Typeface typeface) {
            super(itemView);
            this.gridLayout = (RelativeLayout) itemView.findViewById(R.id.gridId);
            this.titleView = (TextView) itemView.findViewById(R.id.mtitle);
            this.summaryView = (TextView) itemView.findViewById(R.id.view_summary);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageViewx);
            CardView card = (CardView) itemView.findViewById(R.id.cardView);
            this.titleView.setTypeface(typeface);
            this.summaryView.setTypeface(typeface);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarx);

        }
    }

    /**
     * Keeps the rows from every loaded page. addItems appends a page, and clearItems empties the
     * list on refresh.
     */
    private class ChildAdapter extends RecyclerView.Adapter<ChildViewHolder> {
        private List<Category> items;
        Context context;
        Typeface typeface;

        public ChildAdapter(Context context) {
            this.items = new ArrayList();
            this.context = context;
            // The font is loaded from assets once per adapter and shared by every holder.
            typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        }

        public void addItems(List<Category> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clearItems() {
            this.items.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ChildViewHolder holder, final int position) {

            String createdAt = items.get(position).getCreatedAt();
            // A value such as "d t" gives the date part "d" and the time part "t".
            String[] separated = createdAt.split(" ");
            // A createdAt with no space leaves the time empty.
            datePart = separated[0].trim();// date
            timePart = separated.length > 1 ? separated[1].trim() : "";// time

            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ContentDbWriter(context);
                    String msg = "Children: Table Type: " + items.get(position).getTableTypeId();
                    // The visible progress bar marks an open in progress, so a second tap while it
                    // shows does nothing.
                    if (holder.progressBar.getVisibility() == View.GONE) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // Uses the position captured at bind time to choose the item to open.
                        tableHandler.openMenuItem(items.get(position), holder.progressBar);

                    }


                }

            });


            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image path is appended to siteUrl. The app logo is shown while the image loads
            // and if loading fails.
            RequestCreator imageCreator = Picasso.with(context)
                    .load(AppUtils.siteUrl + items.get(position).getImageUrl());
            imageCreator.error(R.drawable.app_logo);
            imageCreator.placeholder(R.drawable.app_logo);
            imageCreator.into(holder.imageView);
            holder.summaryView.setText(items.get(position).getSummary());
            holder.titleView.setText(items.get(position).getTitle());

        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_adapter, parent, false);

            return new ChildViewHolder(view, typeface);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

    }
}
