/*
 * Shows the links stored for one menu in a list and refreshes them by pull-to-refresh. onCreate
 * fills NeedfulAdapter at once from the local ContentDbWriter store. A refresh with a network
 * connection runs ChangesTask, which stores the server's change list. Only when needful_link then
 * has a pending change does it run NeedfulTask, which fetches links, saves them and replaces the
 * adapter's items. Both tasks fetch on a background thread and touch views and the database only
 * in onPostExecute, and every path of a refresh ends in pullView.setComplete().
 */
package ir.dormeVio.okhttp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.ValueLabelPair;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import models.Change;
import models.Changes;
import models.Needfuls;

import app.notification.HttpClientFactory;

public class NeedFulActivity extends AppCompatActivity {
    private PullToLoadView pullView;
    private NeedfulAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Holds the "menuId" intent extra after onCreate; it selects which stored links are read and
     * is handed on to NeedfulTask.
     */
    String menuId = "0";
    ContentDbWriter database;
    /**
     * The list currently shown by the adapter; it is replaced after a successful NeedfulTask.
     */
    List<ValueLabelPair> needfulList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_ful);
        // Overwrites the default "0"; if the intent carries no such extra, getStringExtra returns
        // null.
        menuId = getIntent().getStringExtra("menuId");
        pullView = findViewById(R.id.needfulLinkPull);
        recyclerView = pullView.getRecyclerView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(NeedFulActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Only pull-to-refresh is used here; onLoadMore is empty and hasLoadedAllItems always
        // returns false.
        pullView.setLoadMoreEnabled(false);
        adapter = new NeedfulAdapter(NeedFulActivity.this);

        String updateUrl = AppUtils.baseUrl +  "updateTable/" + AppUtils.appVersionCode + "/" + AppUtils.getVersionName(NeedFulActivity.this);
        database = new ContentDbWriter(NeedFulActivity.this);
        // Cached links appear before any network call; append adds them to the adapter's initially
        // empty list.
        needfulList = database.getNeedfulLinksByMenu(menuId);
        recyclerView.setAdapter(adapter);
        adapter.append(needfulList);

        pullView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkConnected(NeedFulActivity.this)) {
                    // The latest stored change version tells the server where to resume, e.g.
                    // version 12 gives changesUrl + appVersionCode + "/12".
                    int currentVersion = database.getLatestChange().getVersion();
                    String top50url = AppUtils.changesUrl  + AppUtils.appVersionCode + "/" + currentVersion;
                    new ChangesTask().execute(top50url);
                } else {
                    // When offline, the refresh stops at once without touching the database.
                    pullView.setComplete();
                }
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private class NeedfulAdapter extends RecyclerView.Adapter<NeedfulViewHolder> implements NavigationView.OnNavigationItemSelectedListener {
        private List<ValueLabelPair> items = new ArrayList<>();

        public NeedfulAdapter(Context context) {
        }

        public void append(List<ValueLabelPair> newItems) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(NeedfulViewHolder holder, final int position) {
            // The font asset is loaded again on every bind.
            Typeface bYekanTypeface = Typeface.createFromAsset(getAssets(), "casablanca.ttf");
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();

            LinearLayout.LayoutParams txtMargin = new LinearLayout.LayoutParams(width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            txtMargin.rightMargin = width / 4 + width / 12;
            txtMargin.topMargin = height / 7 - (height / 16 + height / 17);

            holder.titleView.setTypeface(bYekanTypeface, Typeface.BOLD);
            holder.titleView.setText(items.get(position).getTitle());

            LinearLayout.LayoutParams txtSubMargin = new LinearLayout.LayoutParams((width / 3) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtSubMargin.rightMargin = width / 5 + width / 12;
            txtSubMargin.topMargin = height / 8 - (height / 19) * 2;

            holder.subtitleView.setTypeface(bYekanTypeface);
            // A description that is null, empty or the literal text "null" falls back to showing
            // the link's URL as the subtitle.
            if (items.get(position).getDescription() != null && !items.get(position).getDescription().equals("") && !items.get(position).getDescription().equals("null"))
                holder.subtitleView.setText(items.get(position).getDescription());
            else
                holder.subtitleView.setText(items.get(position).getUrl());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String address = items.get(position).getUrl();
                    if (!address.startsWith("http://") && !address.startsWith("https://")) {
                        address = "http://" + address;
                    }
                    // ACTION_VIEW hands the URI to whichever installed app handles it.
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                    NeedFulActivity.this.startActivity(browse);
                }
            });

        }

        @Override
        public NeedfulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.needfull_adapter, parent, false);
            return new NeedfulViewHolder(v);
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            return true;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<ValueLabelPair> newItems) {
            items = newItems;
            notifyDataSetChanged();
        }
    }

    private static class NeedfulViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView  titleView,subtitleView;

        public NeedfulViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item);
            titleView = itemView.findViewById(R.id.textView50);
            subtitleView = itemView.findViewById(R.id.textView60);
        }
    }

    /**
     * Fetches links from the URL passed to execute(). The url field set by the constructor holds
     * the menu id that ChangesTask passes, and it is used only at the reload step.
     */
    public class NeedfulTask extends AsyncTask<String, Void, String> {
        private HttpClientFactory client;
        private String url;
        private Context context;

        public NeedfulTask (Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected String doInBackground(String... params) {

            // try-with-resources closes the response. Any failure, such as a network error or a
            // null body, returns null, which onPostExecute treats like an empty reply.
            try (Response response = (client = new HttpClientFactory()).getClient()
                    .newCall((new Request.Builder().url(params[0])
                            .build())).execute()) {
                return response.body().string();

            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(String top50BooksVal) {

            if (top50BooksVal == null || top50BooksVal.equals("")) {
                pullView.setComplete();
            } else {
                Gson gson = new Gson();
                // A new ContentDbWriter built from the task's context does the saving here, not
                // the activity's database field.
                ContentDbWriter database = new ContentDbWriter(context);
                try {
                    Needfuls needfuls = gson.fromJson(top50BooksVal, Needfuls.class);
                    // A reply with status false, or JSON that parses to null, saves nothing but
                    // still ends the refresh; a parse exception goes to the catch, which ends it
                    // too.
                    if (needfuls != null && needfuls.getStatus()) {
                        database.saveNeedfulLinks(needfuls);
                        // Records a change for table needful_link with getInformation set to 1
                        // through updateChangeInformation; needful_link is the same name
                        // ChangesTask checks with getPendingChange.
                        Change change = new Change();
                        change.setTableName("needful_link");
                        change.setGetInformation(1);
                        database.updateChangeInformation(change);
                        // Because url holds menuId, the reload reads the same menu the screen was
                        // opened for; setItems replaces the list rather than appending to it.
                        needfulList = database.getNeedfulLinksByMenu(url);
                        adapter.setItems(needfulList);
                    }
                    pullView.setComplete();
                } catch (Exception e) {
                    pullView.setComplete();
                }

            }
        }
    }

    /**
     * Fetches the change list from the URL passed to execute() and then decides whether the links
     * must be fetched again.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {
        private HttpClientFactory client;

        @Override
        protected String doInBackground(String... params) {

            try (Response response = (client = new HttpClientFactory()).getClient()
                    .newCall((new Request.Builder().url(params[0])
                            .build())).execute()) {

                return response.body().string();

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String changes) {

            if (changes == null || changes.equals("")) {
                pullView.setComplete();
            } else {
                Gson gson = new Gson();
                try {
                    // A parse error is swallowed and the pending-change check below still runs, so
                    // a change stored by an earlier refresh can still start a link fetch.
                    Changes pendingChanges = gson.fromJson(changes, Changes.class);
                    if (pendingChanges != null && pendingChanges.getStatus()) {
                        database.insertChanges(pendingChanges);
                    }
                } catch (Exception e) {
                }
                // Reload the links only when the needful_link table has a pending change
                Change needChange = database.getPendingChange( "needful_link");
                if (needChange != null) {
                    // When an updated-at value is stored for this menu, only newer links are
                    // requested through updateNeedfulUrl + appVersionCode + "/" + that value. When
                    // the value is null or empty, the full list comes from needfulUrl +
                    // appVersionCode.
                    String date = database.getUpdatedAt(menuId);
                    String needfulUrl;
                    if (date != null && !date.equals(""))
                        needfulUrl = AppUtils.updateNeedfulUrl + AppUtils.appVersionCode + "/" +date;
                    else
                        needfulUrl = AppUtils.needfulUrl + AppUtils.appVersionCode;

                    new NeedfulTask(NeedFulActivity.this, menuId).execute(needfulUrl);
                } else {
                    pullView.setComplete();
                }

            }
        }
    }
}
