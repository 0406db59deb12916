/*
 * Runs the season-and-month home screen: four season cards holding twelve month buttons, a date
 * card in three calendars, a scrolling text ticker, and buttons that open the menu, online and
 * news screens. onCreate builds the HTTP client and two ContentDbWriter handles, then calls
 * initViews; onResume either starts ChangesTask once or just starts the ticker. ChangesTask stores
 * the server's change list and, for each table still pending, launches a task that saves that
 * table's payload and marks it fetched. While the stored user's token is unexpired, lookups use
 * subscriber variants and requests POST the access token.
 */
package fold.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import androidx.core.content.FileProvider;

import com.commons.android.base.views.Navigation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.sellaren.AppConfig;
import ir.sellaren.TextTicker;
import ir.sellaren.TextWidthMeasurer;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.galnelia.mahdi.util.AppSettings;
import ir.galnelia.mahdi.view.calendar.CalendarFragment;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.SingleValueHolder;
import ir.dormeVio.testcalendar.AllCategoryActivity;
import ir.dormeVio.testcalendar.CreateMenu;

import app.notification.HttpClientFactory;
import app.notification.LogoutTask;

import calendar.CalendarDate;
import calendar.CalendarDay;
import calendar.CalendarConverter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.ApplicationVersion;
import models.Calendars;
import models.Change;
import models.Changes;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.Seasons;
import models.Slogans;
import models.Splashes;
import models.User;

import requests.Device;
import requests.UserToken;

/**
 * Holds the view references and data handles that the inner AsyncTask classes reach through the
 * outer instance; the static fields live for the whole process and are shared by every instance of
 * this activity.
 */
public class UnfoldableDetailsActivity extends AppCompatActivity {

    public static boolean updateShown = false;
    /**
     * Written by the month buttons (1 to 12) and by the date card (100) just before MainActivity
     * starts; being static, the value can be read from outside this instance.
     */
    public static int selectedMonth;
    public static int lastState;
    /**
     * Filled on the background thread of DeviceRegistrationTask from AppUtils.getAndroidId and
     * sent inside the Device JSON; it holds the empty string until that task has run once in this
     * process.
     */
    static String deviceId = "";
    /**
     * close if pressed two times
     */
    private static long lastBackPressTime;
    /**
     * Raw display height in pixels, set in onCreate; initViews divides it by three for the month
     * grid height, so onCreate must set it before calling initViews.
     */
    int screenHeight;
    String deviceBrand = "";
    String deviceModel = "";
    Toolbar toolbar;
    /**
     * Latest stored change version, read in onResume and placed in the changes URL; ChangesTask
     * treats 0 as the signal to register the device.
     */
    int changesVersion = 0;
    /**
     * From the getData extra, false when the extra is absent; onResume sets it back to false after
     * starting ChangesTask, so the sync runs at most once per activity instance.
     */
    Boolean dataExtra;
    /**
     * Raw getUpdate extra; only the exact string "true" makes initViews pulse the online button,
     * while null or any other text leaves it still.
     */
    String updateExtra;
    /**
     * Raw getUpdateNews extra, checked the same way for the news button: only "true" starts the
     * pulse animation.
     */
    String updateNewsExtra;
    /**
     * Ends up holding the client with one-minute timeouts that onCreate builds last; every task
     * except ChangesTask sends its call through it.
     */
    OkHttpClient httpClient;
    /**
     * Two separate ContentDbWriter handles: appData supplies the default images and the latest
     * change version, while cacheStore serves the user, the pending-change lookups and every save
     * made by the tasks.
     */
    ContentDbWriter cacheStore;
    ContentDbWriter appData;
    ImageView menuButton;
    ImageView onlineButton;
    ImageView newsOnlineButton;
    SharedPreferences preferences;
    ImageView profileButton;
    TextView sloganView;
    /**
     * Scratch field overwritten before each task launch; each task receives the URL as its execute
     * argument, so a later overwrite cannot alter a request that has already started.
     */
    String requestUrl = "";
    /**
     * Set in initViews to the slogan typeface and reused by showSlogans and onResume to measure
     * ticker text; the local font declared in onCreate shadows it and leaves it unchanged.
     */
    Typeface font;
    /**
     * Assigned in onCreate after initViews and before onResume can start ChangesTask;
     * CalendarsTask calls refresh on it, so it must be set before any CalendarsTask finishes.
     */
    AppSettings calendarManager;
    public TextView lunarView;
    public TextView weekView;
    public TextView gregorianView;
    private ProgressBar onlineProgress;
    private ProgressBar newsProgress;

    /**
     * Gets the AppSettings instance for this activity and asks it for today's date, discarding the
     * result.
     */
    private void initCalendarManager() {
        AppSettings.getInstance(this).getToday();
    }

    private void setupPlaceholder() {

    }

    /**
     * Opens MainActivity for a chosen month: prepares Navigation with the clicked view's context,
     * writes getActive as false into the ProductionPrefs file with apply, which updates the
     * in-memory preferences at once and writes to disk later, then stores the month number in the
     * static selectedMonth before starting the activity so the value is in place when it launches.
     */
    private void selectMonth(final View activity, final byte _month) {

        Navigation.prepare(activity.getContext());

        final SharedPreferences omrOptions = UnfoldableDetailsActivity.this
                .getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = omrOptions.edit();
        editor.putBoolean("getActive", false);
        editor.apply();

        selectedMonth = _month;

        activity.getContext().startActivity(
                new Intent(
                        activity.getContext(),
                        ir.galnelia.mahdi.view.activity.MainActivity.class)
        );
    }

    /**
     * Shows the slogan ticker; in first launch mode the stored slogans
     * are shown together with today's event texts.
     */
    private void showSlogans() {


        final AppSettings calendarConverter = AppSettings.getInstance(this);


        // Refresh runs before both getEvents calls, so both event strings are read from the same
        // refreshed state.
        calendarConverter.refresh();

        // Called once with true and once with false for today; the two results are added
        // separately and each is skipped when empty.
        final String holidayEvents = calendarConverter.getEvents(
                calendarConverter.getToday(), true
        );

        final String otherEvents = calendarConverter.getEvents(
                calendarConverter.getToday(), false
        );

        ArrayList<String> texts = new ArrayList<>();

        // Three modes decide the ticker content. First-launch ON gives stored slogans followed by
        // the holiday text and then the other text; otherwise intro OFF gives the event texts
        // alone; otherwise slogans alone. Example: ON with three active slogans and both event
        // strings non-empty gives five entries, slogans first.
        if (AppConfig.firstLaunchMode == AppConfig.FirstLaunchMode.ON) {

            // Wrapping in a new ArrayList copies the slogans, so the adds below change only this
            // local list and never the list ContentDbWriter returned.
            texts = new ArrayList<>(new ContentDbWriter(this).getActiveSlogans());

            if (!TextUtils.isEmpty(holidayEvents)) {
                texts.add(calendarConverter.localize(holidayEvents));
            }

            if (!TextUtils.isEmpty(otherEvents)) {
                texts.add(calendarConverter.localize(otherEvents));
            }


        } else if (AppConfig.introMode == AppConfig.IntroMode.OFF) {

            if (!TextUtils.isEmpty(holidayEvents)) {
                texts.add(calendarConverter.localize(holidayEvents));
            }

            if (!TextUtils.isEmpty(otherEvents)) {
                texts.add(calendarConverter.localize(otherEvents));
            }

        } else {

            texts = new ArrayList<>(new ContentDbWriter(this).getActiveSlogans());
        }


        // Converting to an array fixes the texts for this ticker; an empty array starts nothing,
        // so sloganView keeps whatever text it already shows.
        final String[] _texts = texts.toArray(new String[texts.size()]);

        if (_texts.length > 0) {
            // Measures with the slogan typeface and the view's current text size, the same values
            // sloganView draws with; font must already have been set by initViews.
            TextWidthMeasurer textWidthMeasurer = new TextWidthMeasurer(this, font, sloganView.getTextSize());
            TextTicker textTicker = new TextTicker(sloganView, _texts, textWidthMeasurer);
            // 1 * 60 * 1000 = 60000 ms, one minute, passed to setDuration.
            textTicker.setDuration(1 * 60 * 1000);
            textTicker.start();
        }


    }

    /**
     * Binds the toolbar, buttons and season images, applies the per-calendar-type layout, wires
     * the twelve month buttons and the online and news buttons, and sets the toolbar as the action
     * bar. It reads appData, updateExtra, updateNewsExtra, screenHeight and profileButton, so
     * onCreate must assign all of them first; onCreate calls it inside a try, so an exception here
     * stops the remaining wiring without ending onCreate.
     */
    public void initViews() {

        toolbar = findViewById(R.id.foldable_toolbar);
        menuButton = findViewById(R.id.navigate);
        onlineButton = findViewById(R.id.navigate_online);
        onlineProgress = findViewById(R.id.navigate_online_progress_bar);
        // One calendar type only swaps two icons; the other recolours the drawer and divider,
        // enlarges the toolbar and both buttons, swaps icons and hides the profile button.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            menuButton.setImageResource(R.drawable.abzar_wo_ico);
            onlineButton.setImageResource(R.drawable.bank_ico);
        } else if (AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            LinearLayout fold = findViewById(R.id.drawerfold);
            fold.setBackgroundColor(this.getResources().getColor(R.color.default_color_naft));
            View line = findViewById(R.id.line);
            line.setBackgroundColor(this.getResources().getColor(R.color.default_color_naft));
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            // Sizes are given in dp and multiplied by display density: at density 2.0 the toolbar
            // becomes 256 px tall and each button 132 px wide, truncated to int.
            param.height = (int) (128 * getResources().getDisplayMetrics().density);
            toolbar.setLayoutParams(param);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuButton.getLayoutParams();
            params.width = (int) (66 * getResources().getDisplayMetrics().density);
            menuButton.setLayoutParams(params);
            menuButton.setImageResource(R.drawable.abzar_ico_naft);
            // profileButton is bound in onCreate before initViews is called; calling initViews any
            // earlier would throw a NullPointerException here for this calendar type.
            profileButton.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) onlineButton.getLayoutParams();
            par.width = (int) (66 * getResources().getDisplayMetrics().density);
            onlineButton.setLayoutParams(par);
            onlineButton.setImageResource(R.drawable.sazman_ico_naft);
        }
        newsOnlineButton = findViewById(R.id.news_online);
        newsProgress = findViewById(R.id.news_online_progress_bar);

        // The fade-in-fade-out animation marks the online button when the launcher passed
        // getUpdate as "true"; it keeps running until a click path calls setAnimation(null).
        if (updateExtra != null && updateExtra.equals("true")) {
            onlineButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
        }
        if (updateNewsExtra != null && updateNewsExtra.equals("true")) {
            newsOnlineButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout));
        }

        /** change typeface of slogan */
        font = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        sloganView = findViewById(R.id.store_slogan);
        sloganView.setTypeface(font);

        final ImageView springBackground = findViewById(R.id.spring_background);
        final ImageView summerBackground = findViewById(R.id.summer_background);
        final ImageView autumnBackground = findViewById(R.id.autumn_background);
        final ImageView winterBackground = findViewById(R.id.winter_background);

        // Server-provided background images come from appData; with an empty list the four
        // ImageViews keep whatever the layout gives them.
        final List<SingleValueHolder> imageNames = appData.getDefaultImages();
        if (imageNames.size() > 0) {

            // Position counter: entries 0 to 3 go to spring, summer, autumn and winter in list
            // order; later entries match no case, until the byte wraps from 127 to -128 and
            // reaches 0 again after 256 steps.
            byte moveByte = 0;
            for (SingleValueHolder holder : imageNames) {

                switch (moveByte) {
                    case 0: {
                        // Each image URL is AppUtils.siteUrl followed by the stored text; Picasso
                        // shows the season's bundled drawable as a placeholder while the download
                        // is in progress.
                        final RequestCreator picassoBuilder = Picasso.with(this)
                                .load(AppUtils.siteUrl + holder.getText());

                        picassoBuilder.placeholder(R.drawable.spring);

                        picassoBuilder.into(springBackground);
                        break;
                    }
                    case 1: {
                        final RequestCreator picassoBuilder = Picasso.with(this)
                                .load(AppUtils.siteUrl + holder.getText());

                        picassoBuilder.placeholder(R.drawable.summer);

                        picassoBuilder.into(summerBackground);
                        break;
                    }
                    case 2: {
                        final RequestCreator picassoBuilder = Picasso.with(this)
                                .load(AppUtils.siteUrl + holder.getText());

                        picassoBuilder.placeholder(R.drawable.autumn);

                        picassoBuilder.into(autumnBackground);
                        break;
                    }
                    case 3: {
                        final RequestCreator picassoBuilder = Picasso.with(this)
                                .load(AppUtils.siteUrl + holder.getText());

                        picassoBuilder.placeholder(R.drawable.winter);

                        picassoBuilder.into(winterBackground);
                        break;
                    }
                }

                moveByte++;
            }
        }

        // Month buttons are numbered 1 to 12 in season order, three per season from top to bottom;
        // each click goes through selectMonth with its number, so the first autumn button passes
        // 7.
        final ImageButton springOne = findViewById(R.id.spring_month_top);
        springOne.setImageResource(R.drawable.month_button_farvardin);
        springOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View activity) {
                selectMonth(activity, (byte) 1);
            }
        });
        final ImageButton springTwo = findViewById(R.id.spring_month_center);
        springTwo.setImageResource(R.drawable.month_button_ordibehesht);
        springTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View activity) {
                selectMonth(activity, (byte) 2);
            }

        });
        final ImageButton springThree = findViewById(R.id.spring_month_bottom);
        springThree.setImageResource(R.drawable.month_button_khordad);
        springThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View activity) {
                selectMonth(activity, (byte) 3);
            }

        });
        final ImageButton summerOne = findViewById(R.id.summer_month_top);
        summerOne.setImageResource(R.drawable.month_button_tir);
        summerOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View activity) {
                selectMonth(activity, (byte) 4);
            }

        });
        final ImageButton summerTwo = findViewById(R.id.summer_month_center);
        summerTwo.setImageResource(R.drawable.month_button_mordad);
        summerTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View activity) {
                selectMonth(activity, (byte) 5);
            }

        });
        final ImageButton summerThree = findViewById(R.id.summer_month_bottom);
        summerThree.setImageResource(R.drawable.month_button_shahrivar);
        summerThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View activity) {
                selectMonth(activity, (byte) 6);
            }

        });
        final ImageButton autumnOne = findViewById(R.id.autumn_month_top);
        autumnOne.setImageResource(R.drawable.month_button_mehr);
        autumnOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View activity) {
                selectMonth(activity, (byte) 7);
            }

        });
        final ImageButton autumnTwo = findViewById(R.id.autumn_month_center);
        autumnTwo.setImageResource(R.drawable.month_button_aban);
        autumnTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View activity) {
                selectMonth(activity, (byte) 8);
            }

        });
        final ImageButton autumnThree = findViewById(R.id.autumn_month_bottom);
        autumnThree.setImageResource(R.drawable.month_button_azar);
        autumnThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View activity) {
                selectMonth(activity, (byte) 9);
            }

        });
        final ImageButton winterOne = findViewById(R.id.winter_month_top);
        winterOne.setImageResource(R.drawable.month_button_dey);
        winterOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View activity) {
                selectMonth(activity, (byte) 10);
            }

        });
        final ImageButton winterTwo = findViewById(R.id.winter_month_center);
        winterTwo.setImageResource(R.drawable.month_button_bahman);
        winterTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View activity) {
                selectMonth(activity, (byte) 11);
            }

        });
        final ImageButton winterThree = findViewById(R.id.winter_month_bottom);
        winterThree.setImageResource(R.drawable.month_button_esfand);
        winterThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View activity) {
                selectMonth(activity, (byte) 12);
            }

        });

        setupPlaceholder();

        final LinearLayout.LayoutParams monthGridParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        screenHeight / 3
                );

        initCalendarManager();

        // Menu button always opens CreateMenu, with no network or sync check.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UnfoldableDetailsActivity.this, CreateMenu.class);
                startActivity(intent);
            }
        });

        // Online button: when connected it swaps itself for the progress bar and, if the menu
        // table is pending, fetches menus through MenusTask, whose onPostExecute restores the
        // button and opens OnlineActivity; with nothing pending it restores the button and opens
        // OnlineActivity at once. Offline it opens OnlineActivity straight away without showing
        // the progress bar.
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isNetworkConnected(UnfoldableDetailsActivity.this)) {

                    onlineButton.setVisibility(View.INVISIBLE);
                    onlineProgress.setVisibility(View.VISIBLE);

                    // Token state picks the pending-change lookup: a valid token (now before the
                    // stored expiry) uses the subscriber variant, while no user, an unparsable
                    // expiry, an expired token or exact equality use the plain lookup.
                    User user = cacheStore.loadUser();
                    if (user != null) {
                        // The pattern has no locale or time zone set, so the expiry text is read
                        // in the device's default zone; text in another shape throws
                        // ParseException, leaving dateFromDb null, and the token is then treated
                        // as expired.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date currentDate = new Date();
                        Date dateFromDb = null;
                        try {
                            dateFromDb = dateFormat.parse(user.getExpireToken());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // compareTo greater than 0 means now is past the expiry. Example: expiry
                        // 10:00:00 and now 10:00:01 give 1, so this branch runs and the plain
                        // lookup is used.
                        if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {

                            if (cacheStore.getPendingChange("menu") != null) {
                                // A stored update marker selects the incremental endpoint,
                                // updateMenuUrl + appVersionCode + "/" + marker; null or empty
                                // falls back to the full list at menuUrl + appVersionCode.
                                // Example: code 7 and marker 42 give updateMenuUrl followed by
                                // 7/42.
                                String menuId = cacheStore.getMenuUpdatedAt();
                                if (menuId != null && !menuId.equals("")) {
                                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuId;
                                } else {
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                }
                                new MenusTask().execute(requestUrl);
                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                                startActivity(intent);
                            }
                        } else if (currentDate.compareTo(dateFromDb) < 0) {

                            if (cacheStore.getPendingChangeWithSubscribers("menu") != null) {
                                String menuId = cacheStore.getMenuUpdatedAt();
                                if (menuId != null && !menuId.equals("")) {
                                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuId;
                                } else {
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                }
                                new MenusTask().execute(requestUrl);
                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                                startActivity(intent);
                            }
                        } else if (currentDate.compareTo(dateFromDb) == 0) {

                            if (cacheStore.getPendingChange("menu") != null) {
                                String menuId = cacheStore.getMenuUpdatedAt();
                                if (menuId != null && !menuId.equals("")) {
                                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuId;
                                } else {
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                }
                                new MenusTask().execute(requestUrl);
                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                                startActivity(intent);
                            }
                        } else {

                            if (cacheStore.getPendingChange("menu") != null) {
                                String menuId = cacheStore.getMenuUpdatedAt();
                                if (menuId != null && !menuId.equals("")) {
                                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuId;
                                } else {
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                }
                                new MenusTask().execute(requestUrl);
                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgress.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {

                        // No stored user: plain lookup and a plain GET, the same as for an expired
                        // token.
                        if (cacheStore.getPendingChange("menu") != null) {
                            String menuId = cacheStore.getMenuUpdatedAt();
                            if (menuId != null && !menuId.equals("")) {
                                requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuId;
                            } else {
                                requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                            }
                            new MenusTask().execute(requestUrl);
                        } else {
                            onlineButton.setVisibility(View.VISIBLE);
                            onlineProgress.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Offline path leaves the cached menus to OnlineActivity and stops the pulse
                    // animation.
                    onlineButton.setAnimation(null);
                    Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                    startActivity(intent);
                }
            }
        });

        // News button mirrors the online button for the news_cat table, with NewsCategoriesTask
        // and AllCategoryActivity in place of MenusTask and OnlineActivity; when it opens the
        // screen directly it also clears the pulse animation.
        newsOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkConnected(UnfoldableDetailsActivity.this)) {

                    newsOnlineButton.setVisibility(View.INVISIBLE);
                    newsProgress.setVisibility(View.VISIBLE);

                    User user = cacheStore.loadUser();
                    if (user != null) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date currentDate = new Date();
                        Date dateFromDb = null;
                        try {
                            dateFromDb = dateFormat.parse(user.getExpireToken());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {

                            // Same marker rule as the menu: incremental updateNewsCategoriesUrl
                            // with the stored marker, otherwise the full newsCategoriesUrl list.
                            if (cacheStore.getPendingChange("news_cat") != null) {
                                String newsCategoryId = cacheStore.getNewsCategoryUpdatedAt();
                                if (newsCategoryId != null && !newsCategoryId.equals("")) {
                                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + newsCategoryId;
                                } else {
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                            } else {
                                newsOnlineButton.setVisibility(View.VISIBLE);
                                newsProgress.setVisibility(View.INVISIBLE);
                                newsOnlineButton.setAnimation(null);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                                startActivity(intent);
                            }
                        } else if (currentDate.compareTo(dateFromDb) < 0) {

                            // Valid token: subscriber lookup here and, inside NewsCategoriesTask,
                            // a POST carrying the access token.
                            if (cacheStore.getPendingChangeWithSubscribers("news_cat") != null) {
                                String newsCategoryId = cacheStore.getNewsCategoryUpdatedAt();
                                if (newsCategoryId != null && !newsCategoryId.equals("")) {
                                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + newsCategoryId;
                                } else {
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                            } else {
                                newsOnlineButton.setVisibility(View.VISIBLE);
                                newsProgress.setVisibility(View.INVISIBLE);
                                newsOnlineButton.setAnimation(null);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                                startActivity(intent);
                            }
                        } else if (currentDate.compareTo(dateFromDb) == 0) {

                            if (cacheStore.getPendingChange("news_cat") != null) {
                                String newsCategoryId = cacheStore.getNewsCategoryUpdatedAt();
                                if (newsCategoryId != null && !newsCategoryId.equals("")) {
                                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + newsCategoryId;
                                } else {
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                            } else {
                                newsOnlineButton.setVisibility(View.VISIBLE);
                                newsProgress.setVisibility(View.INVISIBLE);
                                newsOnlineButton.setAnimation(null);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                                startActivity(intent);
                            }
                        } else {

                            if (cacheStore.getPendingChange("news_cat") != null) {
                                String newsCategoryId = cacheStore.getNewsCategoryUpdatedAt();
                                if (newsCategoryId != null && !newsCategoryId.equals("")) {
                                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + newsCategoryId;
                                } else {
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                }
                                new NewsCategoriesTask().execute(requestUrl);
                            } else {
                                newsOnlineButton.setVisibility(View.VISIBLE);
                                newsProgress.setVisibility(View.INVISIBLE);
                                newsOnlineButton.setAnimation(null);
                                Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {

                        if (cacheStore.getPendingChange("news_cat") != null) {
                            String newsCategoryId = cacheStore.getNewsCategoryUpdatedAt();
                            if (newsCategoryId != null && !newsCategoryId.equals("")) {
                                requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + newsCategoryId;
                            } else {
                                requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                            }
                            new NewsCategoriesTask().execute(requestUrl);
                        } else {
                            newsOnlineButton.setVisibility(View.VISIBLE);
                            newsProgress.setVisibility(View.INVISIBLE);
                            newsOnlineButton.setAnimation(null);
                            Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Offline: opens the categories screen directly without the progress bar.
                    newsOnlineButton.setAnimation(null);
                    Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Either option set to OFF hides the news button; INVISIBLE keeps its space in the layout.
        if (AppConfig.showOption == AppConfig.ShowOption.OFF ||
                AppConfig.toggleOption == AppConfig.ToggleOption.OFF) {
            newsOnlineButton.setVisibility(View.INVISIBLE);
        }

        // The toolbar becomes the action bar only after all buttons are wired; if anything above
        // throws, this call is skipped as well.
        setSupportActionBar(toolbar);

        new CalendarFragment();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // inflation interceptors.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * In the calendar section a back press exits only when it comes within 2000 ms of the previous
     * one; otherwise it shows a toast and starts a new window. Example: presses at 10000 and 11500
     * ms give 12000 > 11500, so the second press exits. Other sections exit on the first press.
     */
    @Override
    public void onBackPressed() {
        if (AppConfig.appSection == AppConfig.AppSection.CALENDAR) {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.click), Toast.LENGTH_SHORT).show();
            }
            // Recorded after the check on both paths, so each press opens a fresh window; the
            // field is static, so the window also spans activity instances.
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the launch extras, makes sure ApplicationService runs, builds the HTTP client and data
     * handles, calls initViews, then fills the date card in three calendars and queues the season
     * reordering. Order matters: appData, profileButton and the extras must be set before
     * initViews, and calendarManager before any CalendarsTask can finish.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unfoldable_details_fold);

        Intent intent = getIntent();
        // getUpdate and getUpdateNews are strings later compared with "true"; getData is a boolean
        // defaulting to false, and false keeps onResume from syncing.
        updateExtra = intent.getStringExtra("getUpdate");
        String updateValue = "getUpdate: " + updateExtra;
        updateNewsExtra = intent.getStringExtra("getUpdateNews");
        String updateNewsValue = "getUpdate: " + updateNewsExtra;
        dataExtra = intent.getBooleanExtra("getData", false);
        String dataValue = "getData: " + dataExtra;

        // getHeight gives the raw display height in pixels; it is stored before initViews, which
        // reads it.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        screenHeight = display.getHeight();

        // Starts ApplicationService only when AppSettings reports it is not already running.
        if (!AppSettings.getInstance(this).isServiceRunning(ApplicationService.class)) {
            Intent serviceIntent = new Intent(getBaseContext(), ApplicationService.class);
            startService(serviceIntent);
        }

        new ContentDbWriter(this);

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(2, TimeUnit.MINUTES);
        httpClientBuilder.readTimeout(2, TimeUnit.MINUTES);
        httpClientBuilder.writeTimeout(2, TimeUnit.MINUTES);
        // Built with two-minute timeouts and then replaced by the one-minute client built below,
        // before any task can run.
        httpClient = httpClientBuilder.build();

        appData = new ContentDbWriter(this);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String packageVersion = pInfo.versionName;

        preferences = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        String packageVersionName = preferences.getString("packageVersion", "1.0.0");
        OkHttpClient.Builder httpClientBuilder_ = new OkHttpClient.Builder();
        httpClientBuilder_.connectTimeout(1, TimeUnit.MINUTES);
        httpClientBuilder_.readTimeout(1, TimeUnit.MINUTES);
        httpClientBuilder_.writeTimeout(1, TimeUnit.MINUTES);
        // This one-minute client is the one left in httpClient; DeviceRegistrationTask,
        // ApplicationVersionTask and the content tasks all use it.
        httpClient = httpClientBuilder_.build();
        final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

        // Bound before initViews because one calendar-type branch there hides this button.
        profileButton = findViewById(R.id.profile);
        final ProgressBar shutdownProgress = findViewById(R.id.profile_progress_bar);

        // A separate ContentDbWriter from appData; the click handlers wired in initViews and every
        // task read it, so it must exist before any of them can fire.
        cacheStore = new ContentDbWriter(this);

        // A failure inside initViews is printed and swallowed, so the date card below is still
        // built.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Local typeface for the date card; it shadows the field font, which keeps the slogan
        // typeface.
        final Typeface font = Typeface.createFromAsset(getAssets(), "casablanca.ttf");
        final CardView parent = (CardView) findViewById(R.id.time_show);
        lunarView = (TextView) findViewById(R.id.time_lunar);
        weekView = (TextView) findViewById(R.id.time_week);
        gregorianView = (TextView) findViewById(R.id.time_gregorian);
        final TextView day = (TextView) findViewById(R.id.time_day);
        final TextView month = (TextView) findViewById(R.id.time_month);

        lunarView.setTypeface(font);
        weekView.setTypeface(font);
        gregorianView.setTypeface(font);
        day.setTypeface(font);
        month.setTypeface(font);

        calendarManager = AppSettings.getInstance(this);
        // Today as a Calendar, wrapped in CalendarDate for the Islamic conversion, the Gregorian
        // text and the weekday name; currentDay from getToday feeds the second formatDate call.
        Calendar inputDate = calendarManager.toCalendar(new Date());
        CalendarDate fragPersianCalendar = new CalendarDate(inputDate);
        CalendarDay currentDay = calendarManager.getToday();

        final CalendarConverter islamicConverter = null;

        String format = calendarManager.formatDate(
                islamicConverter.gregorianToIslamic(fragPersianCalendar, calendarManager.getIslamicOffset())
        );
        // Each formatted date is split at its last space: the text before it goes on the first
        // line, and the text from the space onward, space included, on the second. Example: "A B
        // C" becomes "A B" and " C". Text with no space gives -1, and substring(-1) throws
        // StringIndexOutOfBoundsException.
        final String l_ = format.substring(format.lastIndexOf(" "), format.length());
        final String dummy_l_ = format.substring(0, format.lastIndexOf(" "));
        lunarView.setText(dummy_l_ + "\n" + l_);
        format = calendarManager.formatDate(currentDay);
        // _m_ keeps the last word of the solar date with its leading space; only the flat theme's
        // combined line uses it.
        final String _m_ = format.substring(format.lastIndexOf(" "), format.length());
        final String dummy_m_ = format.substring(0, format.lastIndexOf(" "));
        final String w_ = calendarManager.getWeekDayName(fragPersianCalendar);
        weekView.setText(w_);
        // Tapping the date card follows the same path as a month button but stores 100 in
        // selectedMonth instead of 1 to 12.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final SharedPreferences omrOptions = UnfoldableDetailsActivity.this
                        .getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = omrOptions.edit();
                editor.putBoolean("getActive", false);
                editor.apply();

                selectedMonth = 100;

                startActivity(
                        new Intent(
                                UnfoldableDetailsActivity.this,
                                ir.galnelia.mahdi.view.activity.MainActivity.class)
                );

            }

        });
        // dummy_m_ is split again: the text before its last space becomes the day, the rest
        // (leading space kept) the month name with a fixed suffix. Example: solar "D M Y" gives
        // day "D", month " M" plus suffix and year " Y". lastIndexOf(" ", length()) searches from
        // the end, the same as lastIndexOf(" ").
        final String d_ = dummy_m_.substring(0, dummy_m_.lastIndexOf(" "));
        final String monthName = dummy_m_.substring(dummy_m_.lastIndexOf(" ", dummy_m_.length()));
        day.setText(d_);
        month.setText(monthName + " ماه");
        String g_ = calendarManager.formatDate(fragPersianCalendar);
        final String _g_ = g_.substring(g_.lastIndexOf(" "), g_.length());
        final String dummy_g_ = g_.substring(0, g_.lastIndexOf(" "));
        gregorianView.setText(dummy_g_ + "\n" + _g_);
        final Calendar calendar_l = Calendar.getInstance();
        final Calendar calendar_g = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        // Flat theme hides the five separate date views and copies their finished texts into four
        // flat views; the combined line joins day, month and year with single spaces, so the
        // example above gives "D", a space, " M" with suffix, a space, then " Y".
        if (AppConfig.themeStyle == AppConfig.ThemeStyle.FLAT_THEME) {
            lunarView.setVisibility(TextView.GONE);
            weekView.setVisibility(TextView.GONE);
            gregorianView.setVisibility(TextView.GONE);
            day.setVisibility(TextView.GONE);
            month.setVisibility(TextView.GONE);

            TextView lunarFlat = findViewById(R.id.time_lunar_flat);
            TextView gregerianFlat = findViewById(R.id.time_gregorian_flat);
            TextView iranFlat = findViewById(R.id.time_iran_flat);
            TextView weekFlat = findViewById(R.id.week_iran_flat);

            lunarFlat.setVisibility(TextView.VISIBLE);
            gregerianFlat.setVisibility(TextView.VISIBLE);
            iranFlat.setVisibility(TextView.VISIBLE);
            weekFlat.setVisibility(TextView.VISIBLE);

            lunarFlat.setText(lunarView.getText());
            gregerianFlat.setText(gregorianView.getText());
            iranFlat.setText(day.getText() + " " + month.getText() + " " + _m_);
            weekFlat.setText(weekView.getText());
        }

        // Profile button runs LogoutTask against AppUtils.existsUrl.
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LogoutTask(UnfoldableDetailsActivity.this).execute(
                        AppUtils.existsUrl);
            }
        });

        // The icon swap and the hiding are independent: in SETTINGS profile mode the button is
        // invisible whatever icon it has.
        if (AppConfig.toggleSwitch == AppConfig.ToggleSwitch.OFF) {
            profileButton.setImageResource(R.drawable.message_ico);
        }

        if (AppConfig.profileMode == AppConfig.ProfileMode.SETTINGS) {
            profileButton.setVisibility(View.INVISIBLE);
        }

        final LinearLayout linearLayout = findViewById(R.id.parent);
        final CardView springLayout = findViewById(R.id.spring);
        final CardView summerLayout = findViewById(R.id.summer);
        final CardView autumnLayout = findViewById(R.id.autumn);
        final CardView winterLayout = findViewById(R.id.winter);
        // Posted to the main looper, so the reordering runs after onCreate returns, once the views
        // are attached.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // puts the current season's card first
                switch (calendarManager.getSeason()) {
                    // Removing the three other cards and appending them again in fixed season
                    // order leaves summer first among the four. Example: spring, summer, autumn,
                    // winter becomes summer, spring, autumn, winter. The cards are appended after
                    // any other children of the parent.
                    case SUMMER:

                        linearLayout.removeView(springLayout);
                        linearLayout.removeView(autumnLayout);
                        linearLayout.removeView(winterLayout);

                        linearLayout.addView(springLayout);
                        linearLayout.addView(autumnLayout);
                        linearLayout.addView(winterLayout);

                        break;
                    // Autumn ends up first, followed by spring, summer and winter.
                    case FALL:

                        linearLayout.removeView(springLayout);
                        linearLayout.removeView(summerLayout);
                        linearLayout.removeView(winterLayout);

                        linearLayout.addView(springLayout);
                        linearLayout.addView(summerLayout);
                        linearLayout.addView(winterLayout);
                        break;
                    // Winter ends up first, followed by spring, summer and autumn.
                    case WINTER:

                        linearLayout.removeView(springLayout);
                        linearLayout.removeView(summerLayout);
                        linearLayout.removeView(autumnLayout);

                        linearLayout.addView(springLayout);
                        linearLayout.addView(summerLayout);
                        linearLayout.addView(autumnLayout);

                        break;
                    // Spring, or any other season value, keeps the order from the layout file.
                    default:
                        break;
                }
            }
        });

        // Empty listeners make the spacer views on the configured side clickable, so taps on them
        // are consumed there and do nothing. Only the side chosen by monthPosition is wired, and
        // neither side for any other value.
        if (AppConfig.monthPosition == AppConfig.MonthPosition.MONTH_LEFT) {
            findViewById(R.id.spring_empty_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.summer_empty_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.autumn_empty_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.winter_empty_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else if (AppConfig.monthPosition == AppConfig.MonthPosition.MONTH_RIGHT) {

            findViewById(R.id.spring_empty_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.summer_empty_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.autumn_empty_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.winter_empty_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Handles request code 1 only: with at least two results, both granted, it downloads the
     * update APK through DownloadManager and offers to install it when done; otherwise it shows an
     * explanation dialog. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                // Fewer than two results ends handling with no download and no dialog; an empty
                // array arrives when the permission request is interrupted.
                if (grantResults == null || grantResults.length <= 1) {

                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    String packageBaseUrl = AppUtils.getDownloadUrl(this);
                    // The download URL is AppUtils.getDownloadUrl plus ".apk"; the file is saved
                    // in the public Downloads folder as the package name plus ".apk", the same
                    // path the receiver checks.
                    String downloadUrl = packageBaseUrl + ".apk";
                    Uri downloadUri = Uri.parse(downloadUrl);
                    DownloadManager.Request dr = new DownloadManager.Request(downloadUri);
                    dr.setDescription(getString(R.string.downloading_app) + getString(R.string.app_name));
                    dr.setTitle(getString(R.string.updating));
                    dr.allowScanningByMediaScanner();
                    // The notification stays visible while downloading and after completion.
                    dr.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    dr.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getPackageName() + ".apk");
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(dr);
                    // Receives every ACTION_DOWNLOAD_COMPLETE broadcast after registration, not
                    // only this download's; it checks only that the expected file exists before
                    // opening the installer.
                    BroadcastReceiver onComplete = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context ctxt, Intent intent) {
                            File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getPackageName() + ".apk");
                            if (apkFile.exists()) {
                                Intent promptInstall;

                                Uri uri;
                                // Below Android N a file Uri is passed directly; from N on,
                                // exposing a file Uri to another app throws
                                // FileUriExposedException, so the file goes through the
                                // FileProvider authority packageName + ".provider" with a read
                                // grant for the installer.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    promptInstall = new Intent(Intent.ACTION_VIEW);
                                    uri = Uri.fromFile(apkFile);
                                } else {
                                    uri = FileProvider.getUriForFile(UnfoldableDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", apkFile);
                                    String provider = "FileProvider: " + uri.getPath();
                                    promptInstall = new Intent(Intent.ACTION_VIEW);
                                    promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }

                                // The APK MIME type routes this view intent to the package
                                // installer.
                                promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");
                                startActivity(promptInstall); // installs the new APK
                            }
                        }
                    };
                    registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                } else {
                    // Denied: a cancelable dialog whose only button just closes it; no new
                    // permission request is made here.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("بروزرسانی برنامه");
                    builder.setMessage("برای بروزرسانی دسترسی به کارت حافظه الزامی می باشد.");
                    builder.setPositiveButton("بسیار خب",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onClick(final DialogInterface dialog, final int which) {

                                }
                            });
                    Dialog dialog = builder.create();
                    dialog.show();

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs the one-time sync when connected and getData was true: clears the flag, reads the
     * latest stored change version and asks the changes endpoint for what follows it; ChangesTask
     * then starts the ticker. Otherwise it starts the ticker itself. Example: latest version 5 and
     * code 7 give changesUrl followed by 7/5.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (AppUtils.isNetworkConnected(this) && dataExtra) {
            dataExtra = false;
            // getLatestChange must return a change here; its version goes into the URL and into
            // changesVersion, which ChangesTask checks for 0.
            changesVersion = appData.getLatestChange().getVersion();
            requestUrl = AppUtils.changesUrl + AppUtils.appVersionCode + "/" + changesVersion;
            String mdOnlineValue = "getChangesVersion: " + changesVersion;
            new ChangesTask().execute(requestUrl);
        } else {

            // Same ticker build as showSlogans except there is no first-launch branch: intro OFF
            // shows the event texts, any other mode shows the slogans.
            final AppSettings calendarConverter = AppSettings.getInstance(this);


            calendarConverter.refresh();

            final String holidayEvents = calendarConverter.getEvents(
                    calendarConverter.getToday(), true
            );

            final String otherEvents = calendarConverter.getEvents(
                    calendarConverter.getToday(), false
            );

            ArrayList<String> texts = new ArrayList<>();

            if (AppConfig.introMode == AppConfig.IntroMode.OFF) {

                if (!TextUtils.isEmpty(holidayEvents)) {
                    texts.add(calendarConverter.localize(holidayEvents));
                }

                if (!TextUtils.isEmpty(otherEvents)) {
                    texts.add(calendarConverter.localize(otherEvents));
                }

            } else {

                texts = new ArrayList<>(new ContentDbWriter(this).getActiveSlogans());
            }


            final String[] _texts = texts.toArray(new String[texts.size()]);

            if (_texts.length > 0) {
                TextWidthMeasurer textWidthMeasurer = new TextWidthMeasurer(this, font, sloganView.getTextSize());
                // Each resume that reaches this branch starts a new TextTicker on the same
                // sloganView.
                TextTicker textTicker = new TextTicker(sloganView, _texts, textWidthMeasurer);
                textTicker.setDuration(1 * 60 * 1000);
                textTicker.start();
            }
        }
    }

    /**
     * Fetches the change list, stores it, then fans out: every table that is still pending gets
     * its own task, and the slogan ticker starts either here or when SlogansTask finishes. The
     * pending checks run even when the fetch failed, using whatever was stored before.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {
        private HttpClientFactory service;

        @Override
        protected String doInBackground(String... urls) {

            try {

                // Uses the client from HttpClientFactory rather than the activity's httpClient, so
                // its timeouts come from that factory.
                service = new HttpClientFactory();
                Request request = new Request.Builder().url(urls[0]).build();

                // try-with-resources closes the Response; any failure, including a null body,
                // returns null, and onPostExecute treats null the same as an empty reply.
                try (Response response = service.getClient().newCall(request).execute()) {
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Changes changes = gson.fromJson(result, Changes.class);
                    // Only a parsed reply whose status is true is stored; malformed JSON or a
                    // false status leaves the stored changes as they were, and the checks below
                    // still run.
                    if (changes != null && changes.getStatus()) {
                        cacheStore.insertChanges(changes);
                    }
                } catch (Exception e) {
                }
            }
            // Pending package entry: ask versionUrl + appVersionCode + "/" + installed version
            // name for the newest version. Otherwise compare the stored version with the installed
            // one and offer the update dialog when compareVersions returns a positive value.
            if (cacheStore.getPendingChange("package") != null) {
                String packageVersion = AppUtils.getVersionName(UnfoldableDetailsActivity.this);
                packageVersion = AppUtils.versionUrl + AppUtils.appVersionCode + "/" + packageVersion;
                requestUrl = packageVersion;
                new ApplicationVersionTask().execute(requestUrl);
            } else {
                ApplicationVersion packageItem = cacheStore.getApplicationVersion();
                if (packageItem != null && AppUtils.compareVersions(packageItem.getAppVersion(), AppUtils.getVersionName(UnfoldableDetailsActivity.this)) > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnfoldableDetailsActivity.this)
                            .setTitle("\u0628\u0631\u0631\u0648\u0632\u0633\u0627\u0646\u06cc \u0628\u0631\u0646\u0627\u0645\u0647");
                    builder.setMessage(packageItem.getDescription());
                    builder.setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            // The positive button opens the stored download URL in a viewer and
                            // finishes this activity.
                            Intent package_install = new Intent(Intent.ACTION_VIEW, Uri.parse(packageItem.getUrl()));
                            startActivity(package_install);
                            finish();
                        }
                    });
                    builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Declining the update registers the device instead.
                            requestUrl = AppUtils.deviceUrl + AppUtils.appVersionCode;
                            new DeviceRegistrationTask().execute(requestUrl);
                        }
                    });
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.show();
                }
            }

            // A changes version of 0 also triggers device registration, independent of the update
            // dialog.
            if (changesVersion == 0) {
                requestUrl = AppUtils.deviceUrl + AppUtils.appVersionCode;
                new DeviceRegistrationTask().execute(requestUrl);
            }

            // Slogans: when pending, SlogansTask fetches them and starts the ticker afterwards;
            // otherwise the ticker starts now. Either way it starts once per ChangesTask result.
            if (cacheStore.getPendingChange("slogan") != null) {
                String text = cacheStore.getSloganUpdatedAt();
                if (text != null && !text.equals("")) {
                    requestUrl = AppUtils.updateSloganUrl + AppUtils.appVersionCode + "/" + text;
                } else {
                    requestUrl = AppUtils.slogansUrl + AppUtils.appVersionCode;
                }
                new SlogansTask().execute(requestUrl);
            } else {
                showSlogans();
            }
            // Default images use updateDefaultImageUrl with the stored marker, or the full
            // seasonsUrl list; the images are read only in initViews, so newly saved ones appear
            // when the activity is created again.
            if (cacheStore.getPendingChange("default_image") != null) {
                String imageName = cacheStore.getDefaultImageUpdatedAt();
                if (imageName != null && !imageName.equals("")) {
                    requestUrl = AppUtils.updateDefaultImageUrl + AppUtils.appVersionCode + "/" + imageName;
                } else {
                    requestUrl = AppUtils.seasonsUrl + AppUtils.appVersionCode;
                }
                new SeasonsTask().execute(requestUrl);
            }
            // Splash images follow the same marker rule, with updateSplashUrl or the full
            // splashUrl list.
            if (cacheStore.getPendingChange("splash") != null) {
                String imageName = cacheStore.getSplashUpdatedAt();
                if (imageName != null && !imageName.equals("")) {
                    requestUrl = AppUtils.updateSplashUrl + AppUtils.appVersionCode + "/" + imageName;
                } else {
                    requestUrl = AppUtils.splashUrl + AppUtils.appVersionCode;
                }
                new SplashesTask().execute(requestUrl);
            }

            // Events use the same token-dependent lookup as the menu button: the subscriber lookup
            // while the token is valid, the plain lookup otherwise.
            User user = cacheStore.loadUser();
            if (user != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date currentDate = new Date();
                Date dateFromDb = null;
                try {
                    dateFromDb = dateFormat.parse(user.getExpireToken());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {

                    if (cacheStore.getPendingChange("events") != null) {
                        String eventId = cacheStore.getEventsUpdatedAt();
                        if (eventId != null && !eventId.equals("")) {
                            requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + eventId;
                        } else {
                            requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else if (currentDate.compareTo(dateFromDb) < 0) {

                    if (cacheStore.getPendingChangeWithSubscribers("events") != null) {
                        String eventId = cacheStore.getEventsUpdatedAt();
                        if (eventId != null && !eventId.equals("")) {
                            requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + eventId;
                        } else {
                            requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else if (currentDate.compareTo(dateFromDb) == 0) {

                    if (cacheStore.getPendingChange("events") != null) {
                        String eventId = cacheStore.getEventsUpdatedAt();
                        if (eventId != null && !eventId.equals("")) {
                            requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + eventId;
                        } else {
                            requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                } else {

                    if (cacheStore.getPendingChange("events") != null) {
                        String eventId = cacheStore.getEventsUpdatedAt();
                        if (eventId != null && !eventId.equals("")) {
                            requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + eventId;
                        } else {
                            requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                        }
                        new EventsTask().execute(requestUrl);
                    }
                }
            } else {

                if (cacheStore.getPendingChange("events") != null) {
                    String eventId = cacheStore.getEventsUpdatedAt();
                    if (eventId != null && !eventId.equals("")) {
                        requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + eventId;
                    } else {
                        requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                    }
                    new EventsTask().execute(requestUrl);
                }
            }

            // Calendars use the stored calendar's updatedAt as the marker; with no stored calendar
            // the full calendarsUrl list is fetched.
            if (cacheStore.getPendingChange("calendars") != null) {
                models.Calendar calendar = cacheStore.getCalendar();
                if (calendar == null) {
                    requestUrl = AppUtils.calendarsUrl + AppUtils.appVersionCode;
                } else {
                    requestUrl = AppUtils.updateCalendarsUrl + AppUtils.appVersionCode + "/" + calendar.getUpdatedAt();
                }
                new CalendarsTask().execute(requestUrl);
            }
        }
    }

    /**
     * POSTs a Device JSON built from deviceModel, two empty strings, the build brand and the
     * Android id to the device endpoint; the reply is not used.
     */
    public class DeviceRegistrationTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                Gson gson = new Gson();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                // Read on the background thread; deviceId is static, so the value remains for the
                // rest of the process.
                deviceId = AppUtils.getAndroidId(UnfoldableDetailsActivity.this);

                deviceBrand = Build.BRAND;

                Device device = new Device(deviceModel, "", "", deviceBrand, deviceId);

                String jsonString = gson.toJson(device);
                // RequestBody.create encodes the string with the charset named in the media type,
                // here UTF-8.
                RequestBody body = RequestBody.create(JSON, jsonString);

                Request request = new Request.Builder().url(urls[0]).post(body).build();

                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }

            } catch (Exception e) {

            }
            return null;
        }

        /**
         * The reply is discarded, and a failed registration is not retried here.
         */
        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * GETs the newest version, stores it, marks the package row with getInformation 1 so later
     * ChangesTask passes take the stored-version branch, and shows the update dialog. Here the
     * dialog appears for any status-true reply, without comparing version numbers.
     */
    public class ApplicationVersionTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                Request request = new Request.Builder().url(urls[0]).build();

                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    final ApplicationVersion packageItem = gson.fromJson(result, ApplicationVersion.class);
                    if (packageItem != null && packageItem.getStatus()) {
                        // Saved before the dialog is built, so the stored version is in place even
                        // if the user dismisses the dialog.
                        cacheStore.saveAppVersion(packageItem);
                        Change change = new Change();
                        change.setTableName("package");
                        change.setGetInformation(1);
                        cacheStore.updateChangeInformation(change);

                        AlertDialog.Builder builder = new AlertDialog.Builder(UnfoldableDetailsActivity.this)
                                .setTitle("\u0628\u0631\u0631\u0648\u0632\u0633\u0627\u0646\u06cc \u0628\u0631\u0646\u0627\u0645\u0647");
                        builder.setMessage(packageItem.getDescription());
                        builder.setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int whichButton) {
                                Intent package_install = new Intent(Intent.ACTION_VIEW, Uri.parse(packageItem.getUrl()));
                                startActivity(package_install);
                                finish();
                            }
                        });
                        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                requestUrl = AppUtils.deviceUrl + AppUtils.appVersionCode;
                                new DeviceRegistrationTask().execute(requestUrl);
                            }
                        });
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.show();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Downloads menus with a request that depends on the stored token: GET for no user, an
     * unparsable expiry, an expired token or exact expiry; POST with a UserToken JSON body while
     * the token is valid. Every outcome of onPostExecute restores the online button and opens
     * OnlineActivity.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                // The database read and the date check run on the background thread, with the same
                // branches as the click handler that launched this task.
                User user = cacheStore.loadUser();
                if (user != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date currentDate = new Date();
                    Date dateFromDb = null;
                    try {
                        dateFromDb = dateFormat.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {

                        Request request = new Request.Builder().url(urls[0]).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(dateFromDb) < 0) {

                        Gson gson = new Gson();
                        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                        // The access token goes in the JSON body of a POST to the same URL.
                        UserToken userToken = new UserToken(user.getAccessToken());
                        String jsonString = gson.toJson(userToken);
                        RequestBody body = RequestBody.create(JSON, jsonString);

                        Request request = new Request.Builder().url(urls[0]).post(body).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(dateFromDb) == 0) {

                        Request request = new Request.Builder().url(urls[0]).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                } else {

                    Request request = new Request.Builder().url(urls[0]).build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // A status-true reply is saved and the menu row marked: with a valid token
                    // both getInformation and subscribers are set to 1 through
                    // updateChangeSubscribers; in every other case getInformation is set through
                    // updateChangeInformation.
                    final Menus documents = gson.fromJson(result, Menus.class);
                    if (documents != null && documents.getStatus()) {
                        cacheStore.saveMenus(documents);
                        User user = cacheStore.loadUser();
                        if (user != null) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            Date currentDate = new Date();
                            Date dateFromDb = null;
                            try {
                                dateFromDb = dateFormat.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else if (currentDate.compareTo(dateFromDb) < 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                cacheStore.updateChangeSubscribers(change);
                            } else if (currentDate.compareTo(dateFromDb) == 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            cacheStore.updateChangeInformation(change);
                        }
                        // The button is restored and OnlineActivity opened after a successful
                        // save; the branches below do the same for a false status, malformed JSON
                        // and an empty reply.
                        onlineButton.setVisibility(View.VISIBLE);
                        onlineProgress.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                        startActivity(intent);
                    } else {
                        onlineButton.setVisibility(View.VISIBLE);
                        onlineProgress.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    onlineButton.setVisibility(View.VISIBLE);
                    onlineProgress.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                    startActivity(intent);
                }
            } else {
                onlineButton.setVisibility(View.VISIBLE);
                onlineProgress.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(UnfoldableDetailsActivity.this, OnlineActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Same request and marking rules as MenusTask, applied to the news_cat table, ending in
     * AllCategoryActivity on every outcome.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                User user = cacheStore.loadUser();
                if (user != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date currentDate = new Date();
                    Date dateFromDb = null;
                    try {
                        dateFromDb = dateFormat.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {

                        Request request = new Request.Builder().url(urls[0]).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(dateFromDb) < 0) {

                        Gson gson = new Gson();
                        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                        UserToken userToken = new UserToken(user.getAccessToken());
                        String jsonString = gson.toJson(userToken);
                        RequestBody body = RequestBody.create(JSON, jsonString);

                        Request request = new Request.Builder().url(urls[0]).post(body).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(dateFromDb) == 0) {

                        Request request = new Request.Builder().url(urls[0]).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                } else {

                    Request request = new Request.Builder().url(urls[0]).build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // Parse failures land in the catch below, which still restores the button and
                    // opens the categories screen.
                    NewsCategories newsCategories = gson.fromJson(result, NewsCategories.class);
                    if (newsCategories != null && newsCategories.getStatus()) {
                        cacheStore.saveNewsCategories(newsCategories);
                        User user = cacheStore.loadUser();
                        if (user != null) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            Date currentDate = new Date();
                            Date dateFromDb = null;
                            try {
                                dateFromDb = dateFormat.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else if (currentDate.compareTo(dateFromDb) < 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                cacheStore.updateChangeSubscribers(change);
                            } else if (currentDate.compareTo(dateFromDb) == 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            cacheStore.updateChangeInformation(change);
                        }
                        newsOnlineButton.setVisibility(View.VISIBLE);
                        newsProgress.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                        startActivity(intent);
                    } else {
                        newsOnlineButton.setVisibility(View.VISIBLE);
                        newsProgress.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    newsOnlineButton.setVisibility(View.VISIBLE);
                    newsProgress.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                    startActivity(intent);
                }
            } else {
                newsOnlineButton.setVisibility(View.VISIBLE);
                newsProgress.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(UnfoldableDetailsActivity.this, AllCategoryActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Stores the calendars when status is true and deletes the stored calendar when it is false;
     * in both cases the calendars row is marked with getInformation 1. Malformed JSON skips the
     * store and the mark. calendarManager is refreshed on every outcome, including an empty reply.
     */
    public class CalendarsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                Request request = new Request.Builder().url(urls[0]).build();

                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Calendars calendars = gson.fromJson(result, Calendars.class);
                    if (calendars != null && calendars.getStatus()) {
                        cacheStore.insertCalendars(calendars);
                    } else {
                        cacheStore.deleteCalendar();
                    }
                    Change change = new Change();
                    change.setTableName("calendars");
                    change.setGetInformation(1);
                    cacheStore.updateChangeInformation(change);
                } catch (Exception e) {
                }
            }
            // Runs even after a failed fetch, so AppSettings rereads whatever is stored now.
            calendarManager.refresh();
        }
    }

    /**
     * Same token rules as MenusTask for the events table; saving and marking happen only for a
     * status-true reply, and nothing on screen changes afterwards.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                User user = cacheStore.loadUser();
                if (user != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date currentDate = new Date();
                    Date dateFromDb = null;
                    try {
                        dateFromDb = dateFormat.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {

                        Request request = new Request.Builder().url(urls[0]).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(dateFromDb) < 0) {

                        Gson gson = new Gson();
                        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                        UserToken userToken = new UserToken(user.getAccessToken());
                        String jsonString = gson.toJson(userToken);
                        RequestBody body = RequestBody.create(JSON, jsonString);

                        Request request = new Request.Builder().url(urls[0]).post(body).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(dateFromDb) == 0) {

                        Request request = new Request.Builder().url(urls[0]).build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                } else {

                    Request request = new Request.Builder().url(urls[0]).build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Events events = gson.fromJson(result, Events.class);
                    if (events != null && events.getStatus()) {
                        cacheStore.saveEvents(events);
                        User user = cacheStore.loadUser();
                        if (user != null) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            Date currentDate = new Date();
                            Date dateFromDb = null;
                            try {
                                dateFromDb = dateFormat.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (dateFromDb == null || currentDate.compareTo(dateFromDb) > 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else if (currentDate.compareTo(dateFromDb) < 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                cacheStore.updateChangeSubscribers(change);
                                return;
                            } else if (currentDate.compareTo(dateFromDb) == 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("events");
                            change.setGetInformation(1);
                            cacheStore.updateChangeInformation(change);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stores the seasons' default images and marks default_image with getInformation 1 only for a
     * status-true reply; a failed, empty or false reply leaves the row unmarked.
     */
    public class SeasonsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                Request request = new Request.Builder().url(urls[0]).build();

                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Seasons seasons = gson.fromJson(result, Seasons.class);
                    if (seasons != null && seasons.getStatus()) {
                        cacheStore.saveSeasons(seasons);
                        Change change = new Change();
                        change.setTableName("default_image");
                        change.setGetInformation(1);
                        cacheStore.updateChangeInformation(change);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stores splash images and marks the splash row only for a status-true reply; every other
     * outcome leaves the stored splashes and the row unchanged.
     */
    public class SplashesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                Request request = new Request.Builder().url(urls[0]).build();

                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Splashes splashes = gson.fromJson(result, Splashes.class);
                    if (splashes != null && splashes.getStatus()) {
                        cacheStore.saveSplashes(splashes);
                        Change change = new Change();
                        change.setTableName("splash");
                        change.setGetInformation(1);
                        cacheStore.updateChangeInformation(change);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Saves slogans and marks the slogan row only on status true, then starts the ticker on every
     * outcome, so it shows the newly saved slogans after a successful save and the previously
     * stored ones otherwise.
     */
    public class SlogansTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {

                Request request = new Request.Builder().url(urls[0]).build();

                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Slogans slogans = gson.fromJson(result, Slogans.class);
                    if (slogans != null && slogans.getStatus()) {
                        cacheStore.saveSlogans(slogans);
                        Change change = new Change();
                        change.setTableName("slogan");
                        change.setGetInformation(1);
                        cacheStore.updateChangeInformation(change);
                    }
                    // showSlogans runs after the save, so it reads the slogans just stored.
                    showSlogans();
                } catch (Exception e) {
                    showSlogans();
                }
            } else {
                showSlogans();
            }
        }
    }

}
