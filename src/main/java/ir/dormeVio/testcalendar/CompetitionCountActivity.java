/*
 * Shows the competitions stored for one menu and refreshes them from the server on
 * pull-to-refresh. onCreate fills the list from the local database at once. Each refresh runs
 * loadCompetitions, which after a one-second delay starts ChangesSyncTask to fetch the change log
 * for the locally stored latest version. If a pending change is then recorded for the
 * "competition" table, CompetitionFetchTask downloads either the full list or an update since the
 * stored time, saves it and swaps the reloaded rows into CompetitionAdapter. The chain calls
 * setComplete to stop the refresh indicator wherever it stops: no network, an empty reply, no
 * pending competition change, or after the fetch.
 */
package ir.dormeVio.testcalendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.util.AppSettings;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.CompetitionInfo;
import ir.srx.widget.PullCallback;
import ir.srx.widget.PullToLoadView;

import calendar.CalendarDay;

import app.notification.HttpClientFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import models.Change;
import models.Changes;
import models.Competitions;

public class CompetitionCountActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private PullToLoadView pullToLoadView;
    /**
     * Returned by hasLoadedAllItems; it is set to true in onCreate right after initLoad, and
     * load-more is disabled in any case.
     */
    private boolean hasMore = false;

    Typeface typeface;
    private CompetitionAdapter adapter;
    ContentDbWriter apiClient;
    /**
     * Rows for the current menu. CompetitionFetchTask replaces it with the reloaded list, and
     * onBackPressed clears it.
     */
    List<CompetitionInfo> competitions;
    /**
     * The "0" default is overwritten in onCreate by the "menuId" extra. The same value selects
     * rows from the database and the stored update time.
     */
    String menuId="0";


    /**
     * Posts to a Handler on the current thread's looper and waits one second before checking the
     * network. It then reads the latest stored change version and builds the URL as changesUrl +
     * appVersionCode + "/" + version, so version code 12 and version 5 give changesUrl followed by
     * "12/5". Without a connection it only stops the refresh indicator.
     */
    private void loadCompetitions() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkConnected(CompetitionCountActivity.this)) {

                    Change changes = apiClient.getLatestChange();
                    int version = changes.getVersion();

                    String changesUrl = AppUtils.changesUrl + AppUtils.appVersionCode + "/" + version;
                    new ChangesSyncTask().execute(changesUrl);

                } else {
                    pullToLoadView.setComplete();
                }

            }
        }, 1000);
    }


    /**
     * Downloads the change log on a background thread. Back on the main thread it stores the log
     * and decides whether the competition list must be fetched.
     */
    public class ChangesSyncTask extends AsyncTask<String, Void, String> {

        private HttpClientFactory client;

        /**
         * Expects the URL in params[0]. Returns the response body as a string, or null when
         * building the client, the request or the call fails, because every exception is
         * swallowed. onPostExecute treats null as nothing received.
         */
        @Override
        protected String doInBackground(String... params) {

            String result = null;

            try {

                client = new HttpClientFactory();
                Request request = new Request.Builder()
                        .url(params[0])
                        .build();

                try (Response response = client.getClient().newCall(request).execute()) {

                    result = response.body().string();

                } catch (Exception e) {
                    // Do nothing
                }


            } catch (Exception e) {
                // Do nothing
            }

            return result;

        }

        @Override
        protected void onPostExecute(String jsonAsString) {

            // A null or empty body skips both the save and the pending-change check and falls
            // through to setComplete.
            if (jsonAsString != null && !jsonAsString.equals("")) {

                Gson gson = new Gson();

                try {
                    // Parse failures are ignored, so a malformed reply still goes on to the
                    // pending-change check below.
                    Changes changes = gson.fromJson(jsonAsString, Changes.class);

                    if (changes != null) {

                        // Only a reply whose status is true is written to the database.
                        if (changes.getStatus()) {
                            apiClient.insertChanges(changes);
                        }
                    }

                } catch (Exception e) {
                }

                // A pending change for the "competition" table triggers a fetch. The update time
                // stored for this menu chooses the URL: if none or empty, the full list
                // competitionUrl + appVersionCode; otherwise updateCompetitionUrl + appVersionCode
                // + "/" + that time.
                if (apiClient.getPendingChange("competition")!=null) {

                    String competitionUrl = apiClient.getCompetitionUpdateTime(menuId);
                    if (competitionUrl == null || competitionUrl.equals("")) {
                        competitionUrl=AppUtils.competitionUrl+AppUtils.appVersionCode;
                    }
                    else
                    {
                        competitionUrl=AppUtils.updateCompetitionUrl+AppUtils.appVersionCode+"/"+competitionUrl;
                    }

                    new CompetitionFetchTask(CompetitionCountActivity.this,menuId).execute(competitionUrl);
                    // Returning here leaves the refresh indicator running; CompetitionFetchTask
                    // stops it when it finishes.
                    return;
                }
            }

            pullToLoadView.setComplete();

        }
    }

    /**
     * Fetches competitions, saves them and refreshes the adapter. context opens its own
     * ContentDbWriter, and menuId picks which rows are reloaded afterwards.
     */
    public class CompetitionFetchTask extends AsyncTask<String, Void, String> {

        private HttpClientFactory client;
        private Context context;
        private String menuId;


            public CompetitionFetchTask(Context context, String menuId ) {
                this.context = context;
                this.menuId = menuId;
            }


         /**
          * Same download as in ChangesSyncTask: the body as a string, or null on any failure.
          */
         @Override
         protected String doInBackground(String... params) {

           String result = null;

              try {
                    client = new HttpClientFactory();
                    Request request = new Request.Builder()
                       .url(params[0])
                       .build();

                       try (Response response = client.getClient().newCall(request).execute()) {

                                   result = response.body().string();

                       } catch (Exception e) {
                        // Do nothing
                      }


              } catch (Exception e) {
                        // Do nothing
              }

             return result;

        }

      @Override
      protected void onPostExecute(String jsonAsString) {

         // With no data, only the refresh indicator is stopped; the list and database stay as they
         // are.
         if (jsonAsString == null || jsonAsString.equals("")) {
              pullToLoadView.setComplete();
              return;
         }

           Gson gson = new Gson();

           ContentDbWriter appContentToDbTable = new ContentDbWriter(context);

            try {
               Competitions competitions = gson.fromJson(jsonAsString, Competitions.class);

               if (competitions != null) {
                   // A reply with status false saves nothing and leaves the list unchanged, but
                   // still reaches setComplete below.
                   if (competitions.getStatus()) {

                                 appContentToDbTable.saveCompetitions(competitions);

                                 // Record that the competition table was updated
                                 Change change = new Change();
                                 change.setTableName("competition");
                                 // The change record for this table always carries version 1,
                                 // whatever the server sent.
                                 change.setVersion(1);

                                 appContentToDbTable.updateChangeInformation(change);

                                 // Reload the competitions from the database and refresh the list
                                 CompetitionCountActivity.this.competitions = appContentToDbTable.getCompetitionsByMenu(menuId);
                                 // From here on the adapter and the competitions field hold the
                                 // same list object. Changes to one, such as the clear in
                                 // onBackPressed, are seen by the other.
                                 adapter.replaceItems(CompetitionCountActivity.this.competitions);

                  }
                }
                  pullToLoadView.setComplete();

                } catch (Exception e) {
                    // Any parse or database error also ends the refresh, so the indicator does not
                    // keep spinning after a bad reply.
                    pullToLoadView.setComplete();
                }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        competitions.clear();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view-inflation interceptors apply to the
        // views this activity inflates.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }



    @TargetApi(25)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_count);

        // Gives null when the extra is absent. That null replaces the "0" default and is passed to
        // the database queries.
        menuId = getIntent().getStringExtra("menuId");

        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        recyclerView = pullToLoadView.getRecyclerView();

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Only pull-to-refresh is used; onLoadMore below is empty.
        pullToLoadView.setLoadMoreEnabled(false);


        competitions = new ArrayList<>();
        adapter = new CompetitionAdapter(this);
        recyclerView.setAdapter(adapter);
        // The one database helper shared by the sync task, the adapter's question lookup and the
        // initial load.
        apiClient = new ContentDbWriter(CompetitionCountActivity.this);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder client = new OkHttpClient.Builder();

        client.connectTimeout(1, TimeUnit.MINUTES);
        client.readTimeout(1, TimeUnit.MINUTES);
        client.writeTimeout(1, TimeUnit.MINUTES);

        client.build();


        // onRefresh() runs on a pull refresh; hasLoadedAllItems() reports hasMore; isLoading()
        // always returns false.
        pullToLoadView.setPullCallback(
                new PullCallback() {
                    @Override
                    public void onRefresh() {
                        loadCompetitions();
                    }

                    @Override
                    public boolean hasLoadedAllItems() {
                        return hasMore;
                    }

                    @Override
                    public void onLoadMore() {

                    }

                    @Override
                    public boolean isLoading() {
                        return false;
                    }


                });

        pullToLoadView.initLoad();
        // From here hasLoadedAllItems reports true.
        hasMore = true;
        // Loaded once and applied to every text view in onBindViewHolder. createFromAsset throws a
        // runtime exception if the font asset is missing.
        typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        ImageView cancel = (ImageView) findViewById(R.id.back);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only for this calendar type are the header and background recoloured; other types keep
        // the layout's colours.
        if(AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR)
        {

            findViewById(R.id.tab_header_background).setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            ((LinearLayout)findViewById(R.id.background)).setBackgroundColor(getResources().getColor(R.color.default_color_naft));
        }

        // Shows what is stored locally before any refresh completes. addItems appends these rows
        // to the adapter's own list rather than sharing this one.
        competitions = apiClient.getCompetitionsByMenu(menuId);
        adapter.addItems(competitions);
    }


    /**
     * Holds a row's views plus the action button's original background, text and text colours.
     * These are captured at creation so onBindViewHolder can restore them before restyling a
     * reused row.
     */
    private static class CompetitionViewHolder extends RecyclerView.ViewHolder {

        TextView competitionName;
        TextView startDate;
        TextView endDate;
        TextView startDateTitle;
        TextView endDateTitle;
        Button actionButton;
        Drawable defaultButtonBackground;
        CharSequence defaultButtonText;
        ColorStateList defaultButtonTextColors;


        public CompetitionViewHolder(View view) {
            super(view);

            competitionName = (TextView) view.findViewById(R.id.competition_name);
            startDate = (TextView) view.findViewById(R.id.start_date);
            endDate = (TextView) view.findViewById(R.id.end_date);
            startDateTitle = (TextView) view.findViewById(R.id.start_date_title);
            endDateTitle = (TextView) view.findViewById(R.id.end_date_title);
            actionButton = (Button) view.findViewById(R.id.button1);
            defaultButtonBackground = actionButton.getBackground();
            defaultButtonText = actionButton.getText();
            defaultButtonTextColors = actionButton.getTextColors();
        }

    }

    /**
     * Binds CompetitionInfo rows: dates, titles, and an action button whose look depends on
     * whether the end date has passed and whether questions exist. onNavigationItemSelected
     * returns true for any item and does nothing else.
     */
    @TargetApi(23)
    private class CompetitionAdapter extends RecyclerView.Adapter<CompetitionViewHolder> implements NavigationView.OnNavigationItemSelectedListener {
        Context context;
        /**
         * Highest position animated so far. -1 means none, so position 0 animates on its first
         * bind.
         */
        private int lastAnimatedPosition = -1;
        private List<CompetitionInfo> items;

        public CompetitionAdapter(Context context) {
            items = new ArrayList<>();
            this.context = context;
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            return true;
        }


        /**
         * Keeps the given list itself rather than a copy.
         */
        public void replaceItems(@NonNull List<CompetitionInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * A position animates only when it is beyond the highest one seen, so scrolling back does
         * not replay it. The duration grows with position: position 0 gets 0 ms, position 3 gets
         * 1800 ms.
         */
        private void animateItem(@NonNull View view, int position) {
            if (position > lastAnimatedPosition) {

                Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_inside_from_down);
                anim.setDuration(position*600);
                view.startAnimation(anim);
                lastAnimatedPosition = position;

            }
        }

        /**
         * Appends to the existing items, so calling it twice with the same rows shows them twice.
         */
        public void addItems(@NonNull List<CompetitionInfo> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final CompetitionViewHolder holder, final int position) {

            // The start-date text comes from getImageUrl and the end-date text from getSubject,
            // with hyphens shown as slashes, e.g. "1402-05-03" displays as "1402/05/03".
            holder.startDate.setText(this.items.get(position).getImageUrl().replace("-","/"));
            holder.endDate.setText(this.items.get(position).getSubject().replace("-","/"));
            holder.competitionName.setText(this.items.get(position).getStatus());

            // A score of 1 switches both date titles to alternative labels; other scores keep the
            // layout's titles.
            if(this.items.get(position).getScore()==1)
            {
                holder.startDateTitle.setText("شروع نظرسنجی:");
                holder.endDateTitle.setText("پایان نظرسنجی:");
            }

            holder.competitionName.setTypeface(typeface);
            holder.startDate.setTypeface(typeface);
            holder.endDate.setTypeface(typeface);
            holder.startDateTitle.setTypeface(typeface);
            holder.endDateTitle.setTypeface(typeface);

            animateItem(holder.itemView, position);

            // Build today's date as yyyy-MM-dd to compare with the competition's end date
            CalendarDay currentPersianDateProg = AppSettings.getInstance(this.context).getToday();
            // Today is zero-padded into yyyy-MM-dd, e.g. year 1402, month 5, day 3 becomes
            // "1402-05-03", so it parses with the same pattern as the end date.
            int month = currentPersianDateProg.getMonth();
            int year = currentPersianDateProg.getYear();
            int day = currentPersianDateProg.getDayOfMonth();
            String dayString = "";
            if(day<10)
            {
                dayString= "0" + day;
            }
            else
            {
                dayString= String.valueOf(day);
            }

            String monthString = "";
            if(month<10)
            {
                monthString = "0" + month;
            }
            else
            {
                monthString = String.valueOf(month);
            }

            String currentDate=year+"-"+monthString+"-"+dayString;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date strDate = null;
            Date itemDate = null;

            // Defaults are restored first because holders are reused. Without this, a row could
            // keep the finished style or another row's click listener.
            holder.actionButton.setBackground(holder.defaultButtonBackground);
            holder.actionButton.setText(holder.defaultButtonText);
            holder.actionButton.setTextColor(holder.defaultButtonTextColors);
            holder.actionButton.setOnClickListener(null);

            try {
                strDate = sdf.parse(currentDate);
                // Parsing the end date is strict about format: a subject that is not yyyy-MM-dd
                // throws, and the button keeps the default set above.
                itemDate = sdf.parse(this.items.get(position).getSubject());


                // Both dates parse to midnight and after() is strict, so on the end date itself
                // the competition still counts as open. The finished style appears only from the
                // next day.
                if (strDate.after(itemDate)) {
                    holder.actionButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.competition_custom_finish_button));
                    holder.actionButton.setText("به پایان رسید");
                    holder.actionButton.setTextColor(Color.parseColor("#f9f9f9"));
                }
                else
                {
                    // Questions are looked up by the item's title. A non-empty result makes the
                    // button open CompetitionActivity, passing that title as the "MMenuId" extra.
                    List<?> jsonCompetition = apiClient.getCompetitionQuestions(this.items.get(position).getTitle());

                    if(jsonCompetition.size()>0)
                    {
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                Intent intent = new Intent(CompetitionCountActivity.this, CompetitionActivity.class);
                                intent.putExtra("MMenuId",items.get(position).getTitle());

                                startActivity(intent);


                            }
                        });
                    }
                    else
                    {
                        // With no questions, the button gets a different label and keeps the null
                        // click listener set above.
                        holder.actionButton.setText("شرکت کردید");
                    }




                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        @Override
        public CompetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.competition_count, parent, false);
            CompetitionViewHolder cvh = new CompetitionViewHolder(view);

            return cvh;

        }

    }


}
