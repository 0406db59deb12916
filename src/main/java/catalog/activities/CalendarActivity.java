package catalog.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import com.commons.android.base.views.Navigation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.dormeVio.testcalendar.CreateMenu;
import fold.activities.OnlineActivity;
import fold.activities.ProfileActivity;
import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.TextTicker;
import ir.sellaren.TextWidthMeasurer;
import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.util.AppSettings;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.galnelia.mahdi.view.activity.MainActivity;
import ir.galnelia.mahdi.view.calendar.CalendarFragment;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.SingleValueHolder;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.dormeVio.testcalendar.AllCategoryActivity;

import calendar.CalendarConverter;
import calendar.CalendarDate;
import calendar.CalendarDay;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import models.EventProductions;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.Seasons;
import models.Slogans;
import models.Splashes;
import models.User;

import requests.Device;
import requests.UserToken;

import app.notification.HttpClientFactory;
import app.notification.NotificationTask;

/**
 * State moves between the UI thread and the inner AsyncTask classes through instance fields. The
 * tasks read httpClient and dataStore on their background threads, and their onPostExecute
 * callbacks change the icon and progress views that setupHomeViews looks up. onCreate must
 * therefore assign all of these before any task starts or any button can be clicked.
 */
public class CalendarActivity extends AppCompatActivity {

    /**
     * Assigned twice in onCreate. The tasks read this field when their background work begins, so
     * they use the client assigned last, which has one-minute timeouts. ChangesTask is the
     * exception and takes its client from HttpClientFactory.
     */
    OkHttpClient httpClient;
    /**
     * Static, so every instance of this activity shares it. DeviceRegisterTask overwrites it with
     * the Android ID on its background thread on each run, just before the value is sent in the
     * device record.
     */
    static String deviceId = "";
    /**
     * Date header views. They are found in onCreate only after setupHomeViews has returned, and
     * AppConfig.language decides which of them stay visible and what text they get.
     */
    public TextView lunarText;
    public TextView weekText;
    public TextView gregorianText;
    public TextView yearText;

    /**
     * Time in milliseconds of the last back press. Being static, the two-second double-press
     * window in onBackPressed carries over if the activity is recreated.
     */
    private static long back_pressed;

    /**
     * Scratch URL that each fetch overwrites just before its task starts. Because the URL is
     * handed to execute() as an argument, a later overwrite does not change a task that is already
     * queued.
     */
    String currentUrl = "";
    /**
     * Store used for the default images, the latest change version and the stored slogans. It is a
     * separate ContentDbWriter instance from dataStore, and onCreate constructs both before
     * setupHomeViews runs.
     */
    ContentDbWriter localStore;

    /**
     * Store used for the user record, the change rows and every fetched table. setupHomeViews
     * reads it for the notification pulse in randomMode, so it must already be assigned when that
     * method runs.
     */
    ContentDbWriter dataStore;

    /**
     * Taken from the launching intent's "getUpdate" and "getUpdateNews" extras. Only the exact
     * string "true" starts the fade animation on the matching button; null or any other value
     * leaves the button still.
     */
    String updateFlag;
    String updateNewsFlag;

    /**
     * Icon and spinner of the organization card. They swap visibility as a pair while a menu fetch
     * runs, and either MenuTask or the click handler swaps them back.
     */
    private ImageView navigateOnlineIcon;
    private ProgressBar navigateProgressBar;
    private CardView organizationCard;

    /**
     * Same pairing for the news card. NewsCategoriesTask or the news handler restores the icon and
     * hides the spinner.
     */
    private ImageView newsIcon;
    private ProgressBar newsProgressBar;
    private CardView newsCard;

    /**
     * Filled from Build.BRAND inside DeviceRegisterTask and sent as part of the device record.
     */
    String deviceBrand = "";
    String deviceKey = "";
    private CardView userProfileCard;
    private ImageView profileImage;
    /**
     * Version of the newest stored change. onResume sets it before the sync starts, and
     * ChangesTask reads it to decide whether to register the device.
     */
    int pendingCount = 0;
    /**
     * Intent extra "getData", which is false when absent. onResume clears it once the sync starts,
     * so later resumes only rebuild the slogan line.
     */
    Boolean dataFlag;
    private ImageView seasonImage;

    /**
     * Settings button. Depending on configuration it becomes a message button, and it pulses when
     * there are unread notifications or once a notification fetch has been queued.
     */
    ImageView settingImage;

    TextView sloganView;

    /**
     * Shared AppSettings instance assigned in onCreate. CalendarsTask refreshes it after storing
     * or deleting calendar data.
     */
    AppSettings dataManager;

    /**
     * Loaded from an asset in onCreate before setupHomeViews, which applies it to sloganView. It
     * is also given to the ticker's width measurer and used for the production warning dialog.
     */
    Typeface persianTypeface;

    /**
     * Display height in pixels, read in onCreate from the default display.
     */
    int screenHeight;

    /**
     * App-wide "options" preferences, opened in onCreate through the application context.
     */
    SharedPreferences optionsPreferences;

    private void refreshData() {
        AppSettings.getInstance(this).getToday();
    }

    private void emptyHook() {
    }

    /**
     * Opens the month screen for a month from 1 to 12. It first writes "getActive" = false to
     * ProductionPrefs so no production shift is marked active, then stores the month in the static
     * UnfoldableDetailsActivity.selectedMonth and starts MainActivity. No Intent extra carries the
     * month, so the static field has to be written before startActivity.
     */
    private void openMonth(View view, byte month) {
        Navigation.prepare(view.getContext());
        SharedPreferences productionPreferences;
        SharedPreferences.Editor editor;
        productionPreferences = getSharedPreferences("ProductionPrefs", MODE_PRIVATE);
        editor = productionPreferences.edit();
        editor.putBoolean("getActive", false);
        editor.apply();
        UnfoldableDetailsActivity.selectedMonth = month;
        view.getContext().startActivity(new Intent(view.getContext(), MainActivity.class));
    }

    /**
     * Builds the ticker's lines from sources chosen by two config switches. With firstLaunchMode
     * ON it uses the stored active slogans followed by today's holiday events and then today's
     * other events. Otherwise introMode OFF gives only the two event strings, and introMode ON
     * gives only the stored slogans. For example, with firstLaunchMode ON, two stored slogans and
     * a non-empty holiday string but no other events, the ticker gets three lines. When the list
     * ends up empty, no ticker is started.
     */
    private void startSloganSlider() {
        AppSettings dataManager = AppSettings.getInstance(this);
        dataManager.refresh();
        CalendarDay Today = dataManager.getToday();
        String holidayEvents, otherEvents;
        // true selects today's holiday events and false the remaining events. Each result is a
        // single string, and the TextUtils.isEmpty checks below treat null and "" alike as nothing
        // to show.
        holidayEvents = dataManager.getEvents(Today, true);
        otherEvents = dataManager.getEvents(Today, false);

        List<String> slogans = new ArrayList<String>();
        if (AppConfig.firstLaunchMode == AppConfig.FirstLaunchMode.ON) {
            // A fresh store instance is opened only for this read. It shadows the localStore field
            // inside this block.
            ContentDbWriter localStore = new ContentDbWriter(this);
            slogans = new ArrayList<>(localStore.getActiveSlogans());
            if (!TextUtils.isEmpty(holidayEvents)) slogans.add(dataManager.localize(holidayEvents));
            if (!TextUtils.isEmpty(otherEvents)) slogans.add(dataManager.localize(otherEvents));
        } else {
            if (AppConfig.introMode == AppConfig.IntroMode.OFF) {
                if (!TextUtils.isEmpty(holidayEvents))
                    slogans.add(dataManager.localize(holidayEvents));
                if (!TextUtils.isEmpty(otherEvents))
                    slogans.add(dataManager.localize(otherEvents));
            } else {
                ContentDbWriter localStore = new ContentDbWriter(this);
                slogans = new ArrayList<>(localStore.getActiveSlogans());
            }
        }

        // The list is copied into an array for TextTicker. The length check and the size check
        // test the same count, so the ticker starts whenever at least one line exists.
        String[] Slogans = slogans.toArray(new String[slogans.size()]);
        if (Slogans.length > 0) {
            if (slogans.size() > 0) {
                // The measurer is given the same typeface and text size as sloganView, so the
                // widths it reports match the text the view draws.
                TextWidthMeasurer measurer = new TextWidthMeasurer(this, persianTypeface, sloganView.getTextSize());
                TextTicker ticker = new TextTicker(sloganView, Slogans, measurer);
                ticker.setDuration(60000);
                ticker.start();
            }

        }
    }

    /**
     * Wraps the base context with ViewPump so that views inflated for this activity pass through
     * ViewPump's interceptors. The wrap has to happen here, before setContentView inflates any
     * layout.
     */
    @Override
    protected void attachBaseContext(Context newBase) {super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));}

    /**
     * Looks up and configures the home buttons, season backgrounds and month buttons, and wires
     * their click handlers; the calendar type and several AppConfig switches decide icons and
     * visibility. It requires localStore, dataStore and persianTypeface to be set already, and
     * onCreate calls it once before filling the date header.
     */
    public void setupHomeViews() {
        ImageView viewButton = findViewById(R.id.navigate);
        AppConfig.CalendarType calendarType = AppConfig.calendarType;
        // Icons are chosen per calendar type in several blocks, and later blocks may overwrite
        // what an earlier one set. The order of these checks therefore decides the final icon.
        if (calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR)
            viewButton.setImageResource(R.drawable.abzar_wo_ico);
        userProfileCard = findViewById(R.id.user_profile);
        final ProgressBar profileLoading = findViewById(R.id.user_profile_progress_bar);
        // The profile card forwards its click to profileImage, which onCreate looks up and wires
        // only after this method returns. The forward still works because clicks arrive after
        // onCreate has finished.
        userProfileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileImage.callOnClick();
            }
        });
        ImageView shareApp = findViewById(R.id.profile_ico);
        if (AppConfig.toggleSwitch == AppConfig.ToggleSwitch.OFF)
            shareApp.setImageResource(R.drawable.message_ico);
        ImageView supportApp = findViewById(R.id.navigate_online);
        if (calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR)
            supportApp.setImageResource(R.drawable.bank_ico);
        organizationCard = findViewById(R.id.organization);
        navigateProgressBar = findViewById(R.id.navigate_online_progress_bar);
        // Online, the handler shows the spinner in place of the icon and looks for a pending
        // "menu" change. If one exists, MenuTask fetches it and opens OnlineActivity when done; if
        // none exists, the icon comes back and OnlineActivity opens at once. Offline,
        // OnlineActivity opens without any fetch.
        organizationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                if (AppUtils.isNetworkConnected(CalendarActivity.this)) {
                    navigateOnlineIcon.setVisibility(View.INVISIBLE);
                    navigateProgressBar.setVisibility(View.VISIBLE);
                    User currentUser = dataStore.loadUser();
                    if (currentUser != null) {
                        // The expiry is parsed as yyyy-MM-dd HH:mm:ss in the device's default time
                        // zone. A ParseException leaves expireDate null, which takes the expired
                        // path below.
                        String myDate = currentUser.getExpireToken();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();
                        Date expireDate = null;
                        try {
                            expireDate = sdf.parse(myDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // while the token is still valid the subscriber change list is consulted
                        if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                            // Expired or unparsable token: the ordinary change row decides whether
                            // the menu has to be fetched.
                            Change change = dataStore.getPendingChange("menu");
                            if (change != null) {
                                String updatedAt = dataStore.getMenuUpdatedAt();
                                // A null or empty stored timestamp means a full download from
                                // menuUrl plus the version code. Otherwise updateMenuUrl, the
                                // version code, "/" and the timestamp ask only for newer data;
                                // with version code 12 and stored timestamp T, the URL ends in
                                // "12/T".
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.menuUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                // The spinner stays visible. MenuTask.onPostExecute restores the
                                // icon in every outcome.
                                new CalendarActivity.MenuTask().execute(currentUrl);
                            } else {
                                navigateOnlineIcon.setVisibility(View.VISIBLE);
                                navigateProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(CalendarActivity.this, OnlineActivity.class);
                                startActivity(i);
                            }
                        } else if (currentDate.compareTo(expireDate) < 0) {
                            // Token still valid: the subscriber change row is consulted, and
                            // MenuTask will POST the access token.
                            Change change = dataStore.getPendingChangeWithSubscribers("menu");
                            if (change != null) {
                                String updatedAt = dataStore.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.menuUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                new CalendarActivity.MenuTask().execute(currentUrl);
                            } else {
                                navigateOnlineIcon.setVisibility(View.VISIBLE);
                                navigateProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(CalendarActivity.this, OnlineActivity.class);
                                startActivity(i);
                            }
                        } else if (currentDate.compareTo(expireDate) == 0) {
                            // A token that expires exactly now is handled like an expired one.
                            Change change = dataStore.getPendingChange("menu");
                            if (change != null) {
                                String updatedAt = dataStore.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.menuUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                new CalendarActivity.MenuTask().execute(currentUrl);
                            } else {
                                navigateOnlineIcon.setVisibility(View.VISIBLE);
                                navigateProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(CalendarActivity.this, OnlineActivity.class);
                                startActivity(i);
                            }
                        } else {
                            Change change = dataStore.getPendingChange("menu");
                            if (change != null) {
                                String updatedAt = dataStore.getMenuUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.menuUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                new CalendarActivity.MenuTask().execute(currentUrl);
                            } else {
                                navigateOnlineIcon.setVisibility(View.VISIBLE);
                                navigateProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(CalendarActivity.this, OnlineActivity.class);
                                startActivity(i);
                            }
                        }
                    } else {
                        // No stored user: handled the same way as an expired token.
                        Change change = dataStore.getPendingChange("menu");
                        if (change != null) {
                            String updatedAt = dataStore.getMenuUpdatedAt();
                            if (updatedAt == null || updatedAt.equals("")) {
                                currentUrl = AppUtils.menuUrl +  AppUtils.appVersionCode;
                            } else {
                                currentUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                            }
                            new CalendarActivity.MenuTask().execute(currentUrl);
                        } else {
                            navigateOnlineIcon.setVisibility(View.VISIBLE);
                            navigateProgressBar.setVisibility(View.INVISIBLE);
                            i = new Intent(CalendarActivity.this, OnlineActivity.class);
                            startActivity(i);
                        }
                    }
                } else {
                    // Offline: the online screen opens directly and the spinner is never shown.
                    i = new Intent(CalendarActivity.this, OnlineActivity.class);
                    startActivity(i);
                }
            }
        });
        // These views are looked up after the organization handler was attached. That is enough,
        // because the handler reads them only when clicked.
        navigateOnlineIcon = findViewById(R.id.navigate_online_icon);
        newsIcon = findViewById(R.id.news_icon);
        final ImageView supportNewApp = findViewById(R.id.news_online);
        settingImage = findViewById(R.id.setting);
        // With toggleOption OFF the toolbar shrinks. viewButton turns invisible but keeps its
        // space, while the settings, support and news buttons are removed from the layout with
        // GONE. One calendar type also gets its own icon set inside this block.
        if (AppConfig.toggleOption == AppConfig.ToggleOption.OFF) {
            newsIcon.setImageResource(R.drawable.abzar_middle_ico);
            viewButton.setVisibility(View.INVISIBLE);
            settingImage.setVisibility(View.GONE);
            supportApp.setVisibility(View.GONE);
            supportNewApp.setVisibility(View.GONE);
            if (calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
                navigateOnlineIcon.setImageResource(R.drawable.sazman_ico_naft);
                newsIcon.setImageResource(R.drawable.abzar_ico_naft);
                shareApp.setImageResource(R.drawable.profile_ico_naft);
            }
        }
        // Per-calendar-type overrides. setImageTintList(null) removes any tint so that
        // multi-coloured icons show as drawn.
        if (calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            navigateOnlineIcon.setImageResource(R.drawable.bank_ico);
        } else if (calendarType == AppConfig.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_ESFAHAN_CALENDAR) {
            navigateOnlineIcon.setImageResource(R.drawable.sazman_ico_esfahan);
            navigateOnlineIcon.setImageTintList(null);
            newsIcon.setImageResource(R.drawable.akhbar_ico_esfahan);
            newsIcon.setImageTintList(null);
            shareApp.setImageResource(R.drawable.profile_ico_esfahan);
            shareApp.setImageTintList(null);
        } else if (calendarType == AppConfig.CalendarType.MASHINSAZI_CALENDAR) {
            newsIcon.setImageResource(R.drawable.taghvimtolidi_ico);
            settingImage.setVisibility(View.GONE);
            supportApp.setVisibility(View.GONE);
            supportNewApp.setVisibility(View.VISIBLE);
            // Sets the news button's left margin to 15dp converted to pixels for this display; at
            // a density of 2.0 that is 30 pixels. The cast requires the button's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) supportNewApp.getLayoutParams();
            layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            supportNewApp.setLayoutParams(layoutParams);
        } else if (calendarType == AppConfig.CalendarType.IRANCOMBINE_CALENDAR) {
            navigateOnlineIcon.setImageResource(R.drawable.sazman_irancombine_ico);
            navigateOnlineIcon.setImageTintList(null);
        } else if (calendarType == AppConfig.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_ALBORZ_CALENDAR) {
            settingImage.setImageResource(R.drawable.message_ico);
            settingImage.setVisibility(View.VISIBLE);
        } else if (calendarType == AppConfig.CalendarType.HESABDARI_SHAHRKORD_CALENDAR) {
            navigateOnlineIcon.setImageResource(R.drawable.sazman_ico_hesabdari);
        }
        // randomMode turns the settings button into a message button. Its click handler then opens
        // OneSignalActivity, and the end of this method starts a pulse on it when unread
        // notifications exist.
        if (AppConfig.randomMode == AppConfig.RandomMode.ON) {
            settingImage.setImageResource(R.drawable.message_ico);
            settingImage.setVisibility(View.VISIBLE);
            // MULTIPLY blends the icon's pixels with the accent colour, tinting them toward it
            // while keeping transparent areas transparent.
            if (calendarType == AppConfig.CalendarType.JAHAD_DANESHGAHI_CALENDAR)
                settingImage.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.colorAccentDark), PorterDuff.Mode.MULTIPLY);
        }
        newsCard = findViewById(R.id.news);
        newsProgressBar = findViewById(R.id.news_progress_bar);
        // With toggleOption OFF the card opens CreateMenu. Otherwise, for one calendar type, a
        // pending "eventsProductive" change is fetched with EventProductionsTask and the handler
        // returns. When nothing is pending, or for any other calendar type, the click is forwarded
        // to supportNewApp, which runs the news category flow.
        newsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.toggleOption == AppConfig.ToggleOption.OFF) {
                    Intent i = new Intent(CalendarActivity.this, CreateMenu.class);
                    startActivity(i);
                } else {
                    if (AppConfig.calendarType == AppConfig.CalendarType.MASHINSAZI_CALENDAR) {
                        User currentUser = dataStore.loadUser();
                        if (currentUser != null) {
                            String myDate = currentUser.getExpireToken();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();
                            Date expireDate = null;
                            try {
                                expireDate = sdf.parse(myDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                                Change change = dataStore.getPendingChange("eventsProductive");
                                if (change != null) {
                                    // Production data is keyed by getLastUpdate. A null or empty
                                    // value selects the full productionUrl instead of the update
                                    // URL.
                                    String updatedAt = dataStore.getLastUpdate();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        currentUrl = AppUtils.productionUrl +  AppUtils.appVersionCode;
                                    } else {
                                        currentUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                    }
                                    new CalendarActivity.EventProductionsTask().execute(currentUrl);
                                    // Returning skips the forward at the end of the handler, so
                                    // the news flow does not also start. The task's onPostExecute
                                    // then shows the production choice.
                                    return;
                                }
                            } else if (currentDate.compareTo(expireDate) < 0) {
                                Change change = dataStore.getPendingChangeWithSubscribers("eventsProductive");
                                if (change != null) {
                                    String updatedAt = dataStore.getLastUpdate();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        currentUrl = AppUtils.productionUrl +  AppUtils.appVersionCode;
                                    } else {
                                        currentUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                    }
                                    new CalendarActivity.EventProductionsTask().execute(currentUrl);
                                    return;
                                }
                            } else if (currentDate.compareTo(expireDate) == 0) {
                                Change change = dataStore.getPendingChange("eventsProductive");
                                if (change != null) {
                                    String updatedAt = dataStore.getLastUpdate();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        currentUrl = AppUtils.productionUrl +  AppUtils.appVersionCode;
                                    } else {
                                        currentUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                    }
                                    new CalendarActivity.EventProductionsTask().execute(currentUrl);
                                    return;
                                }
                            } else {
                                Change change = dataStore.getPendingChange("eventsProductive");
                                if (change != null) {
                                    String updatedAt = dataStore.getLastUpdate();
                                    if (updatedAt == null || updatedAt.equals("")) {
                                        currentUrl = AppUtils.productionUrl +  AppUtils.appVersionCode;
                                    } else {
                                        currentUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                    }
                                    new CalendarActivity.EventProductionsTask().execute(currentUrl);
                                    return;
                                }
                            }
                        } else {
                            Change change = dataStore.getPendingChange("eventsProductive");
                            if (change != null) {
                                String updatedAt = dataStore.getLastUpdate();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.productionUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                new CalendarActivity.EventProductionsTask().execute(currentUrl);
                                return;
                            }
                        }
                    }
                    // Reached only when no production fetch was started.
                    supportNewApp.callOnClick();
                }
            }
        });
        // Fade animation marking that the launching intent reported an update. The support
        // button's click handler clears it with setAnimation(null).
        if (updateFlag != null) {
            if (updateFlag.equals("true")) {
                // load the animation
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                supportApp.startAnimation(anim);
            }
        }
        if (updateNewsFlag != null) {
            if (updateNewsFlag.equals("true")) {
                // load the animation
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                supportNewApp.startAnimation(anim);
            }
        }
        // sloganView has to be found here, because both onResume and the ChangesTask chain later
        // start a ticker on it.
        sloganView = findViewById(R.id.store_slogan);
        sloganView.setTypeface(persianTypeface);

        ImageView background1 = findViewById(R.id.spring_background);
        ImageView background2 = findViewById(R.id.summer_background);
        ImageView background3 = findViewById(R.id.autumn_background);
        ImageView background4 = findViewById(R.id.winter_background);
        // Stored default images map to seasons by position: the first to spring, the second to
        // summer, the third to autumn and the fourth to winter. Each is loaded by Picasso from
        // siteUrl plus the entry's text, with the bundled season picture as placeholder. With
        // fewer than four entries, the remaining backgrounds keep their layout images; any entries
        // after the fourth are ignored.
        List<SingleValueHolder> defaultImages = localStore.getDefaultImages();
        // byte counter. Only the values 0 to 3 match a branch.
        byte index = 0;
        if (defaultImages.size() > 0) {
            for (SingleValueHolder defaultImage : defaultImages) {
                if (index == 0) {
                    RequestCreator picasso1 = Picasso.with(this).load(AppUtils.siteUrl + defaultImage.getText());
                    picasso1.placeholder(R.drawable.spring);
                    picasso1.into(background1);
                } else if (index == 1) {
                    RequestCreator picasso1 = Picasso.with(this).load(AppUtils.siteUrl + defaultImage.getText());
                    picasso1.placeholder(R.drawable.summer);
                    picasso1.into(background2);
                } else if (index == 2) {
                    RequestCreator picasso1 = Picasso.with(this).load(AppUtils.siteUrl + defaultImage.getText());
                    picasso1.placeholder(R.drawable.autumn);
                    picasso1.into(background3);
                } else if (index == 3) {
                    RequestCreator picasso1 = Picasso.with(this).load(AppUtils.siteUrl + defaultImage.getText());
                    picasso1.placeholder(R.drawable.winter);
                    picasso1.into(background4);
                }
                index++;
            }
        }

        // Twelve month buttons in season order, each passing its month number to openMonth. For
        // example, the centre summer button passes 5.
        final ImageButton springMonth1Button = findViewById(R.id.spring_month_top);
        springMonth1Button.setImageResource(R.drawable.month_button_farvardin);
        springMonth1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, ((byte) 1));
            }
        });
        final ImageButton springMonth2Button = findViewById(R.id.spring_month_center);
        springMonth2Button.setImageResource(R.drawable.month_button_ordibehesht);
        springMonth2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, ((byte) 2));
            }
        });
        final ImageButton springMonth3Button = findViewById(R.id.spring_month_bottom);
        springMonth3Button.setImageResource(R.drawable.month_button_khordad);
        springMonth3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 3);
            }
        });
        final ImageButton summerMonth1Button = findViewById(R.id.summer_month_top);
        summerMonth1Button.setImageResource(R.drawable.month_button_tir);
        summerMonth1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 4);
            }
        });
        final ImageButton summerMonth2Button = findViewById(R.id.summer_month_center);
        summerMonth2Button.setImageResource(R.drawable.month_button_mordad);
        summerMonth2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 5);
            }
        });
        final ImageButton summerMonth3Button = findViewById(R.id.summer_month_bottom);
        summerMonth3Button.setImageResource(R.drawable.month_button_shahrivar);
        summerMonth3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 6);
            }
        });

        final ImageButton autumnMonth1Button = findViewById(R.id.autumn_month_top);
        autumnMonth1Button.setImageResource(R.drawable.month_button_mehr);
        autumnMonth1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 7);
            }
        });
        final ImageButton autumnMonth2Button = findViewById(R.id.autumn_month_center);
        autumnMonth2Button.setImageResource(R.drawable.month_button_aban);
        autumnMonth2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 8);
            }
        });
        final ImageButton autumnMonth3Button = findViewById(R.id.autumn_month_bottom);
        autumnMonth3Button.setImageResource(R.drawable.month_button_azar);
        autumnMonth3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 9);
            }
        });

        final ImageButton winterMonth1Button = findViewById(R.id.winter_month_top);
        winterMonth1Button.setImageResource(R.drawable.month_button_dey);
        winterMonth1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 10);
            }
        });
        final ImageButton winterMonth2Button = findViewById(R.id.winter_month_center);
        winterMonth2Button.setImageResource(R.drawable.month_button_bahman);
        winterMonth2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 11);
            }
        });
        final ImageButton winterMonth3Button = findViewById(R.id.winter_month_bottom);
        winterMonth3Button.setImageResource(R.drawable.month_button_esfand);
        winterMonth3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMonth(view, (byte) 12);
            }
        });

        emptyHook();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 3);
        refreshData();

        // Opens CreateMenu, the same screen the news card opens when toggleOption is OFF.
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CalendarActivity.this, CreateMenu.class);
                startActivity(i);
            }
        });

        // Clearing the animation stops the update pulse before the online screen opens.
        supportApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel animation
                supportApp.setAnimation(null);
                Intent i = new Intent(CalendarActivity.this, OnlineActivity.class);
                startActivity(i);
            }
        });

        // Same online, offline and token logic as the organization card, but for the "news_cat"
        // change. A pending change starts NewsCategoriesTask, which opens AllCategoryActivity when
        // done. With nothing pending, the pulse is cleared and AllCategoryActivity opens at once.
        supportNewApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;
                if (AppUtils.isNetworkConnected(CalendarActivity.this)) {
                    newsIcon.setVisibility(View.INVISIBLE);
                    newsProgressBar.setVisibility(View.VISIBLE);
                    User currentUser = dataStore.loadUser();
                    if (currentUser != null) {
                        String myDate = currentUser.getExpireToken();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();
                        Date expireDate = null;
                        try {
                            expireDate = sdf.parse(myDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                            Change change = dataStore.getPendingChange("news_cat");
                            if (change != null) {
                                // A null or empty stored timestamp selects the full
                                // newsCategoriesUrl. Otherwise the update URL carries the version
                                // code and that timestamp.
                                String updatedAt = dataStore.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.newsCategoriesUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                // NewsCategoriesTask restores only the icon and the spinner. On
                                // this path the button keeps its pulse.
                                new NewsCategoriesTask().execute(currentUrl);
                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                supportNewApp.setAnimation(null);
                                i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                                startActivity(i);
                            }
                        } else if (currentDate.compareTo(expireDate) < 0) {
                            Change change = dataStore.getPendingChangeWithSubscribers("news_cat");
                            if (change != null) {
                                String updatedAt = dataStore.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.newsCategoriesUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                new NewsCategoriesTask().execute(currentUrl);
                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                supportNewApp.setAnimation(null);
                                i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                                startActivity(i);
                            }
                        } else if (currentDate.compareTo(expireDate) == 0) {
                            Change change = dataStore.getPendingChange("news_cat");
                            if (change != null) {
                                String updatedAt = dataStore.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.newsCategoriesUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                new NewsCategoriesTask().execute(currentUrl);
                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                supportNewApp.setAnimation(null);
                                i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                                startActivity(i);
                            }
                        } else {
                            Change change = dataStore.getPendingChange("news_cat");
                            if (change != null) {
                                String updatedAt = dataStore.getNewsCategoryUpdatedAt();
                                if (updatedAt == null || updatedAt.equals("")) {
                                    currentUrl = AppUtils.newsCategoriesUrl +  AppUtils.appVersionCode;
                                } else {
                                    currentUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                                }
                                new NewsCategoriesTask().execute(currentUrl);
                            } else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                supportNewApp.setAnimation(null);
                                i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                                startActivity(i);
                            }
                        }
                    } else {
                        Change change = dataStore.getPendingChange("news_cat");
                        if (change != null) {
                            String updatedAt = dataStore.getNewsCategoryUpdatedAt();
                            if (updatedAt == null || updatedAt.equals("")) {
                                currentUrl = AppUtils.newsCategoriesUrl +  AppUtils.appVersionCode;
                            } else {
                                currentUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt ;
                            }
                            new NewsCategoriesTask().execute(currentUrl);
                        } else {
                            newsIcon.setVisibility(View.VISIBLE);
                            newsProgressBar.setVisibility(View.INVISIBLE);
                            supportNewApp.setAnimation(null);
                            i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                            startActivity(i);
                        }
                    }
                } else {
                    supportNewApp.setAnimation(null);
                    i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                    startActivity(i);
                }
            }
        });
        // showOption OFF hides the news button but keeps its space. The news card can still
        // forward clicks to it, because callOnClick runs the listener whatever the view's
        // visibility.
        if (AppConfig.showOption == AppConfig.ShowOption.OFF) {
            supportNewApp.setVisibility(View.INVISIBLE);
        }
        CalendarFragment calendarFragment = new CalendarFragment();

        // Opens OneSignalActivity in randomMode or for one calendar type. Otherwise it sets the
        // static UnfoldableDetailsActivity.lastState to 4 and updateShown to true, and then opens
        // MainActivity, so both values are in place before that screen starts.
        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.randomMode == AppConfig.RandomMode.ON || AppConfig.calendarType == AppConfig.CalendarType.NEZAM_MOHANDESI_SAKHTEMAN_ALBORZ_CALENDAR) {
                    Intent i = new Intent(CalendarActivity.this, OneSignalActivity.class);
                    startActivity(i);
                } else {
                    UnfoldableDetailsActivity.lastState = 4;
                    UnfoldableDetailsActivity.updateShown = true;
                    Intent i = new Intent(CalendarActivity.this, MainActivity.class);
                    startActivity(i);
                }
            }
        });
        // Start-up pulse for the settings button. hasUnreadNotifications gets true, which includes
        // subscriber notifications, only while the token is valid; an expired, unparsable or
        // exactly-expiring token, or no user at all, checks with false. This block only starts the
        // pulse, while onResume also clears it.
        if (AppConfig.randomMode == AppConfig.RandomMode.ON) {
            User currentUser = dataStore.loadUser();
            if (currentUser != null) {
                String myDate = currentUser.getExpireToken();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date expireDate = null;
                try {
                    expireDate = sdf.parse(myDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                    boolean hasUnreadNotification = dataStore.hasUnreadNotifications(false);
                    if (hasUnreadNotification) {
                        // load the animation
                        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingImage.startAnimation(anim);
                    }
                } else if (currentDate.compareTo(expireDate) < 0) {
                    boolean hasUnreadNotification = dataStore.hasUnreadNotifications(true);
                    if (hasUnreadNotification) {
                        // load the animation
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingImage.startAnimation(anim);
                    }
                } else if (currentDate.compareTo(expireDate) == 0) {
                    boolean hasUnreadNotification = dataStore.hasUnreadNotifications(false);
                    if (hasUnreadNotification) {
                        // load the animation
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingImage.startAnimation(anim);
                    }
                } else {
                    boolean hasUnreadNotification = dataStore.hasUnreadNotifications(false);
                    if (hasUnreadNotification) {
                        // load the animation
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingImage.startAnimation(anim);
                    }
                }
            } else {
                boolean hasUnreadNotification = dataStore.hasUnreadNotifications(false);
                if (hasUnreadNotification) {
                    // load the animation
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                    settingImage.startAnimation(anim);
                }
            }
        }
    }

    /**
     * POSTs a JSON Device record to the given URL. The record holds deviceKey, two empty strings,
     * the device brand and the Android ID. It returns the reply body, or null on any exception,
     * and onPostExecute ignores the result.
     */
    public class DeviceRegisterTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            try {
                Gson gson = new Gson();
                deviceId = AppUtils.getAndroidId(CalendarActivity.this);
                deviceBrand = Build.BRAND;
                // try-with-resources closes the Response, and with it the connection, after the
                // body has been read into a string.
                try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new Device(deviceKey, "", "", deviceBrand, deviceId)))).build()).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

        }
    }

    /**
     * GETs the server's version record. When status is true, it saves the record, marks the
     * "package" change row with getInformation 1 and shows an update dialog. The positive button
     * opens the version URL and finishes this activity; the negative button registers the device
     * instead. A null, empty, unparsable or status-false reply does nothing.
     */
    public class AppVersionTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        final ApplicationVersion version = gson.fromJson(response, ApplicationVersion.class);
                        if (version != null) {
                            if (version.getStatus()) {
                                dataStore.saveAppVersion(version);
                                Change change = new Change();
                                change.setTableName("package");
                                change.setGetInformation(1);
                                dataStore.updateChangeInformation(change);
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CalendarActivity.this)
                                        .setTitle("برروزسانی برنامه");
                                builder.setMessage(version.getDescription());
                                builder.setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                                        startActivity(intent);
                                        // finish() closes the home screen after handing the URL to
                                        // a viewer, so pressing back does not return here.
                                        finish();
                                    }
                                });
                                builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the update still registers the device, which
                                        // the positive path does not.
                                        currentUrl = AppUtils.deviceUrl +  AppUtils.appVersionCode;
                                        new CalendarActivity.DeviceRegisterTask().execute(currentUrl);
                                    }
                                });
                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                builder.show();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * First step of the sync: GETs the list of tables changed since pendingCount. onPostExecute
     * stores the list when status is true. Then, whether or not the fetch succeeded, it walks the
     * stored change rows and starts one task for each pending table among package, slogan,
     * default_image, splash, events, calendars and notification. With no pending package change it
     * checks the stored version record instead.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {

        /**
         * Created on the background thread at each run. ChangesTask is the only task here that
         * uses this client rather than httpClient.
         */
        private HttpClientFactory httpBuilder;

        @Override
        protected String doInBackground(String... uri) {

            // The outer catch covers a failure while building the factory and the inner one covers
            // the call itself. Either failure gives null.
            try {

                httpBuilder = new HttpClientFactory();
                try (Response response = httpBuilder.getClient().newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                    return response.body().string();
                } catch (Exception e) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        final Changes changes = gson.fromJson(response, Changes.class);
                        if (changes != null) {
                            if (changes.getStatus()) {
                                // Only a successful reply is stored. The pending checks below read
                                // the store, so change rows from earlier runs still trigger
                                // fetches even when this request fails.
                                dataStore.insertChanges(changes);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // A pending "package" change re-queries the version. Otherwise the stored version is
            // compared with the installed one part by part as numbers. For
            // example, "1.10.0" counts as newer than "1.9.0".
            if (dataStore.getPendingChange("package") != null) {
                // The version URL ends in the version code, "/" and the installed version name;
                // with code 12 and name 2.3.1 it ends in "12/2.3.1".
                currentUrl = AppUtils.versionUrl +  AppUtils.appVersionCode + "/" + AppUtils.getVersionName(CalendarActivity.this);
                new CalendarActivity.AppVersionTask().execute(currentUrl);
            } else {
                ApplicationVersion version = dataStore.getApplicationVersion();
                if (version != null) {
                    // The dialog appears only when compareVersions returns a positive value for
                    // the stored version against the installed one. Equal or older versions show
                    // nothing.
                    if (AppUtils.compareVersions(version.getAppVersion(), AppUtils.getVersionName(CalendarActivity.this)) > 0) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CalendarActivity.this)
                                .setTitle("برروزسانی برنامه");
                        builder.setMessage(version.getDescription());
                        builder.setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentUrl = AppUtils.deviceUrl +  AppUtils.appVersionCode;
                                new CalendarActivity.DeviceRegisterTask().execute(currentUrl);
                            }
                        });
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.show();
                    }
                }
            }

            // Runs independently of the update dialogs. On a first sync where the user also
            // declines an update, registration can therefore be sent twice.
            if (pendingCount == 0) {
                currentUrl = AppUtils.deviceUrl +  AppUtils.appVersionCode;
                new CalendarActivity.DeviceRegisterTask().execute(currentUrl);
            }

            // With no pending slogan change, the ticker starts from what is already stored. With
            // one, SlogansTask starts it after saving, so exactly one of the two paths starts the
            // ticker in each sync.
            if (dataStore.getPendingChange("slogan") != null) {
                String updatedAt = dataStore.getSloganUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppUtils.slogansUrl + AppUtils.appVersionCode;
                } else {
                    currentUrl = AppUtils.updateSloganUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                }
                new CalendarActivity.SlogansTask().execute(currentUrl);
            } else {
                startSloganSlider();
            }

            // Season images are keyed by getDefaultImageUpdatedAt, and the full download uses
            // seasonsUrl. SeasonsTask only stores the result, so the backgrounds that
            // setupHomeViews already loaded are not updated by it.
            if (dataStore.getPendingChange("default_image") != null) {

                String updatedAt = dataStore.getDefaultImageUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppUtils.seasonsUrl + AppUtils.appVersionCode;
                } else {
                    currentUrl = AppUtils.updateDefaultImageUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                }
                new CalendarActivity.SeasonsTask().execute(currentUrl);
            }

            if (dataStore.getPendingChange("splash") != null) {
                String updatedAt = dataStore.getSplashUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppUtils.splashUrl +  AppUtils.appVersionCode;
                } else {
                    currentUrl = AppUtils.updateSplashUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                }
                new CalendarActivity.SplashesTask().execute(currentUrl);
            }

            // Events follow the token rule. A valid token consults the subscriber change row, and
            // EventsTask will POST the token; otherwise the ordinary row is checked and fetched
            // with a GET.
            User currentUser = dataStore.loadUser();
            if (currentUser != null) {
                String myDate = currentUser.getExpireToken();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date expireDate = null;
                try {
                    expireDate = sdf.parse(myDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                    Change change = dataStore.getPendingChange("events");
                    if (change != null) {
                        String updatedAt = dataStore.getEventsUpdatedAt();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppUtils.eventsUrl +  AppUtils.appVersionCode;
                        } else {
                            currentUrl = AppUtils.updateEventsUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                        }
                        new CalendarActivity.EventsTask().execute(currentUrl);
                    }
                } else if (currentDate.compareTo(expireDate) < 0) {
                    Change change = dataStore.getPendingChangeWithSubscribers("events");
                    if (change != null) {
                        String updatedAt = dataStore.getEventsUpdatedAt();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppUtils.eventsUrl +  AppUtils.appVersionCode;
                        } else {
                            currentUrl = AppUtils.updateEventsUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                        }
                        new CalendarActivity.EventsTask().execute(currentUrl);
                    }
                } else if (currentDate.compareTo(expireDate) == 0) {
                    Change change = dataStore.getPendingChange("events");
                    if (change != null) {
                        String updatedAt = dataStore.getEventsUpdatedAt();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppUtils.eventsUrl +  AppUtils.appVersionCode;
                        } else {
                            currentUrl = AppUtils.updateEventsUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                        }
                        new CalendarActivity.EventsTask().execute(currentUrl);
                    }
                } else {
                    Change change = dataStore.getPendingChange("events");
                    if (change != null) {
                        String updatedAt = dataStore.getEventsUpdatedAt();
                        if (updatedAt == null || updatedAt.equals("")) {
                            currentUrl = AppUtils.eventsUrl +  AppUtils.appVersionCode;
                        } else {
                            currentUrl = AppUtils.updateEventsUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                        }
                        new CalendarActivity.EventsTask().execute(currentUrl);
                    }
                }
            } else {
                Change change = dataStore.getPendingChange("events");
                if (change != null) {
                    String updatedAt = dataStore.getEventsUpdatedAt();
                    if (updatedAt == null || updatedAt.equals("")) {
                        currentUrl = AppUtils.eventsUrl +  AppUtils.appVersionCode;
                    } else {
                        currentUrl = AppUtils.updateEventsUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                    }
                    new CalendarActivity.EventsTask().execute(currentUrl);
                }
            }

            if (dataStore.getPendingChange("calendars") != null) {
                // Calendars use the stored calendar's own updatedAt rather than a separate
                // timestamp. With no stored calendar, the full calendarsUrl is used.
                models.Calendar currentCalendar = dataStore.getCalendar();
                if (currentCalendar == null) {
                    currentUrl = AppUtils.calendarsUrl +  AppUtils.appVersionCode;
                } else {
                    currentUrl = AppUtils.updateCalendarsUrl + AppUtils.appVersionCode + "/" + currentCalendar.getUpdatedAt();
                }
                new CalendarActivity.CalendarsTask().execute(currentUrl);
            }

            if (dataStore.getPendingChange("notification") != null) {
                String updatedAt = dataStore.getNotificationUpdatedAt();
                if (updatedAt == null || updatedAt.equals("")) {
                    currentUrl = AppUtils.notificationUrl + AppUtils.appVersionCode;
                } else {
                    currentUrl = AppUtils.updateNotificationUrl +  AppUtils.appVersionCode + "/" + updatedAt ;
                }
                // NotificationTask receives this activity as its context. The settings button
                // starts pulsing as soon as the fetch is queued, before any result arrives.
                new NotificationTask(CalendarActivity.this).execute(currentUrl);
                // load the animation
                final Animation anim = AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.anim_fadein_fadeout);
                settingImage.startAnimation(anim);
            }
        }
    }

    /**
     * Fetches slogans; on status true it saves them and marks the "slogan" row with getInformation
     * 1. startSloganSlider runs in every outcome, so a failed fetch still shows the stored slogans
     * and today's events.
     */
    public class SlogansTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        final Slogans slogans = gson.fromJson(response, Slogans.class);
                        if (slogans != null) {
                            if (slogans.getStatus()) {
                                dataStore.saveSlogans(slogans);
                                Change change = new Change();
                                change.setTableName("slogan");
                                change.setGetInformation(1);
                                dataStore.updateChangeInformation(change);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
            startSloganSlider();
        }
    }

    /**
     * Fetches calendar events. doInBackground picks a GET or a token POST from the user's expiry.
     * onPostExecute saves the events on status true and marks the "events" row: with a valid token
     * through updateChangeSubscribers with subscribers 1, otherwise through
     * updateChangeInformation. Null, empty, unparsable or status-false replies leave the row as it
     * was.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            try {
                // dataStore is read here on the task's background thread, not on the UI thread.
                User currentUser = dataStore.loadUser();
                if (currentUser != null) {
                    String myDate = currentUser.getExpireToken();
                    // A new SimpleDateFormat is made for each call. The class is not thread-safe,
                    // so one instance must not be shared between these background tasks.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date expireDate = null;
                    try {
                        expireDate = sdf.parse(myDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(expireDate) < 0) {
                        // a valid token is posted to get the subscriber content
                        Gson gson = new Gson();
                        // The body is the JSON of a UserToken built from the access token, sent as
                        // application/json; charset=utf-8.
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(currentUser.getAccessToken())))).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(expireDate) == 0) {
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        final Events events = gson.fromJson(response, Events.class);
                        if (events != null) {
                            if (events.getStatus()) {
                                dataStore.saveEvents(events);

                                // The token is checked again after saving rather than reusing the
                                // result from doInBackground. If it expired in between, the row is
                                // marked through updateChangeInformation even though the data came
                                // from the subscriber POST.
                                User currentUser = dataStore.loadUser();
                                if (currentUser != null) {
                                    String myDate = currentUser.getExpireToken();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date currentDate = new Date();
                                    Date expireDate = null;
                                    try {
                                        expireDate = sdf.parse(myDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                                        Change change = new Change();
                                        change.setTableName("events");
                                        change.setGetInformation(1);
                                        dataStore.updateChangeInformation(change);
                                    } else if (currentDate.compareTo(expireDate) < 0) {
                                        Change change = new Change();
                                        change.setTableName("events");
                                        change.setGetInformation(1);
                                        change.setSubscribers(1);
                                        dataStore.updateChangeSubscribers(change);
                                    } else if (currentDate.compareTo(expireDate) == 0) {
                                        Change change = new Change();
                                        change.setTableName("events");
                                        change.setGetInformation(1);
                                        dataStore.updateChangeInformation(change);
                                    } else {
                                        Change change = new Change();
                                        change.setTableName("events");
                                        change.setGetInformation(1);
                                        dataStore.updateChangeInformation(change);
                                    }
                                } else {
                                    Change change = new Change();
                                    change.setTableName("events");
                                    change.setGetInformation(1);
                                    dataStore.updateChangeInformation(change);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

        }
    }

    /**
     * Fetches calendars. A parsed reply with status true is inserted, and a reply that parses to
     * null or has status false deletes the stored calendar; in both cases the "calendars" row is
     * then marked with getInformation 1. A null or empty body, or a JSON error, changes nothing.
     */
    public class CalendarsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        final Calendars calendars = gson.fromJson(response, Calendars.class);
                        if (calendars != null && calendars.getStatus()) {
                            dataStore.insertCalendars(calendars);
                        } else {
                            dataStore.deleteCalendar();
                        }
                        Change change = new Change();
                        change.setTableName("calendars");
                        change.setGetInformation(1);
                        dataStore.updateChangeInformation(change);
                    } catch (Exception e) {

                    }
                }
            }

            // Runs in every outcome, including a failed fetch.
            dataManager.refresh();
        }
    }

    /**
     * Stores the seasons data, the default images, and marks "default_image" with getInformation 1
     * when status is true. No view is updated here.
     */
    public class SeasonsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Seasons seasons = gson.fromJson(response, Seasons.class);
                        if (seasons != null) {
                            if (seasons.getStatus()) {
                                dataStore.saveSeasons(seasons);
                                Change change = new Change();
                                change.setTableName("default_image");
                                change.setGetInformation(1);
                                dataStore.updateChangeInformation(change);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Stores splashes and marks "splash" with getInformation 1 when status is true. Any other
     * reply is dropped without notice.
     */
    public class SplashesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Splashes splashes = gson.fromJson(response, Splashes.class);
                        if (splashes != null) {
                            if (splashes.getStatus()) {
                                dataStore.saveSplashes(splashes);
                                Change change = new Change();
                                change.setTableName("splash");
                                change.setGetInformation(1);
                                dataStore.updateChangeInformation(change);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Fetches menus with the same token rules as EventsTask. After a successful save, or on an
     * empty, failed or unsuccessful reply, it restores the icon and opens the online screen.
     */
    public class MenuTask extends AsyncTask<String, Void, String> {

        /**
         * Same three-way choice as EventsTask. No user, or a token that is expired, unparsable or
         * expiring exactly now, gives a GET; a valid token gives a POST of the access token. Any
         * exception yields null, which onPostExecute handles like an empty reply.
         */
        @Override
        protected String doInBackground(String... uri) {

            try {
                User currentUser = dataStore.loadUser();
                if (currentUser != null) {
                    String myDate = currentUser.getExpireToken();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date expireDate = null;
                    try {
                        expireDate = sdf.parse(myDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(expireDate) < 0) {
                        // a valid token is posted to get the subscriber content
                        Gson gson = new Gson();
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(currentUser.getAccessToken())))).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(expireDate) == 0) {
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        Menus menus = gson.fromJson(response, Menus.class);
                        if (menus != null) {
                            if (menus.getStatus()) {
                                dataStore.saveMenus(menus);

                                // How the row is marked follows the token state. A valid token
                                // records the subscriber row with subscribers 1, and every other
                                // state records the ordinary row.
                                User currentUser = dataStore.loadUser();
                                if (currentUser != null) {
                                    String myDate = currentUser.getExpireToken();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date currentDate = new Date();
                                    Date expireDate = null;
                                    try {
                                        expireDate = sdf.parse(myDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                                        Change change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        dataStore.updateChangeInformation(change);
                                    } else if (currentDate.compareTo(expireDate) < 0) {
                                        Change change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        change.setSubscribers(1);
                                        dataStore.updateChangeSubscribers(change);
                                    } else if (currentDate.compareTo(expireDate) == 0) {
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
                                    Change change = new Change();
                                    change.setTableName("menu");
                                    change.setGetInformation(1);
                                    dataStore.updateChangeInformation(change);
                                }
                            }
                        }

                        // Saved or not, the icon comes back and the online screen opens.
                        navigateOnlineIcon.setVisibility(View.VISIBLE);
                        navigateProgressBar.setVisibility(View.INVISIBLE);
                        Intent i = new Intent(CalendarActivity.this, OnlineActivity.class);
                        startActivity(i);
                    } catch (Exception e) {
                        navigateOnlineIcon.setVisibility(View.VISIBLE);
                        navigateProgressBar.setVisibility(View.INVISIBLE);
                        Intent i = new Intent(CalendarActivity.this, OnlineActivity.class);
                        startActivity(i);
                    }
                } else {
                    navigateOnlineIcon.setVisibility(View.VISIBLE);
                    navigateProgressBar.setVisibility(View.INVISIBLE);
                    Intent i = new Intent(CalendarActivity.this, OnlineActivity.class);
                    startActivity(i);
                }
            } else {
                navigateOnlineIcon.setVisibility(View.VISIBLE);
                navigateProgressBar.setVisibility(View.INVISIBLE);
                Intent i = new Intent(CalendarActivity.this, OnlineActivity.class);
                startActivity(i);
            }

        }
    }

    /**
     * Fetches news categories under the token rule. A parsed status-true reply is saved and the
     * "news_cat" row is marked, as the subscriber row when the token is valid. Every outcome,
     * including null bodies and parse errors, restores the news icon, hides the spinner and opens
     * AllCategoryActivity.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            try {
                User currentUser = dataStore.loadUser();
                if (currentUser != null) {
                    String myDate = currentUser.getExpireToken();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date expireDate = null;
                    try {
                        expireDate = sdf.parse(myDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(expireDate) < 0) {
                        // a valid token is posted to get the subscriber content
                        Gson gson = new Gson();
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(currentUser.getAccessToken())))).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(expireDate) == 0) {
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        NewsCategories newsCategories = gson.fromJson(response, NewsCategories.class);
                        if (newsCategories != null && newsCategories.getStatus()) {
                            dataStore.saveNewsCategories(newsCategories);

                            // The expiry is parsed again at this point, so the marking reflects
                            // the token state when the reply arrives, not when the request was
                            // sent.
                            User currentUser = dataStore.loadUser();
                            if (currentUser != null) {
                                String myDate = currentUser.getExpireToken();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date currentDate = new Date();
                                Date expireDate = null;
                                try {
                                    expireDate = sdf.parse(myDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                                    Change change = new Change();
                                    change.setTableName("news_cat");
                                    change.setGetInformation(1);
                                    dataStore.updateChangeInformation(change);
                                } else if (currentDate.compareTo(expireDate) < 0) {
                                    Change change = new Change();
                                    change.setTableName("news_cat");
                                    change.setGetInformation(1);
                                    change.setSubscribers(1);
                                    dataStore.updateChangeSubscribers(change);
                                } else if (currentDate.compareTo(expireDate) == 0) {
                                    Change change = new Change();
                                    change.setTableName("news_cat");
                                    change.setGetInformation(1);
                                    dataStore.updateChangeInformation(change);
                                } else {
                                    Change change = new Change();
                                    change.setTableName("news_cat");
                                    change.setGetInformation(1);
                                    dataStore.updateChangeInformation(change);
                                }
                            } else {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                dataStore.updateChangeInformation(change);
                            }

                            newsIcon.setVisibility(View.VISIBLE);
                            newsProgressBar.setVisibility(View.INVISIBLE);
                            Intent i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                            startActivity(i);
                        } else {
                            newsIcon.setVisibility(View.VISIBLE);
                            newsProgressBar.setVisibility(View.INVISIBLE);
                            Intent i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        newsIcon.setVisibility(View.VISIBLE);
                        newsProgressBar.setVisibility(View.INVISIBLE);
                        Intent i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                        startActivity(i);
                    }
                } else {
                    newsIcon.setVisibility(View.VISIBLE);
                    newsProgressBar.setVisibility(View.INVISIBLE);
                    Intent i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                    startActivity(i);
                }
            } else {
                newsIcon.setVisibility(View.VISIBLE);
                newsProgressBar.setVisibility(View.INVISIBLE);
                Intent i = new Intent(CalendarActivity.this, AllCategoryActivity.class);
                startActivity(i);
            }

        }
    }

    /**
     * Fetches production events for the production button and marks "eventsProductive" on success,
     * as the subscriber row when the token is valid. showProductionDialog runs in every outcome,
     * so the user sees the shift choice or the warning even when the fetch fails.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {
            try {
                User currentUser = dataStore.loadUser();
                if (currentUser != null) {
                    String myDate = currentUser.getExpireToken();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date expireDate = null;
                    try {
                        expireDate = sdf.parse(myDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(expireDate) < 0) {
                        // a valid token is posted to get the subscriber content
                        Gson gson = new Gson();
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(currentUser.getAccessToken())))).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else if (currentDate.compareTo(expireDate) == 0) {
                        try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                            return response.body().string();
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    try (Response response = httpClient.newCall(new Request.Builder().url(uri[0]).build()).execute()) {
                        return response.body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    try {
                        EventProductions eventProductions = gson.fromJson(response, EventProductions.class);
                        if (eventProductions != null) {
                            if (eventProductions.getStatus()) {
                                dataStore.saveProductions(eventProductions);

                                User currentUser = dataStore.loadUser();
                                if (currentUser != null) {
                                    String myDate = currentUser.getExpireToken();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date currentDate = new Date();
                                    Date expireDate = null;
                                    try {
                                        expireDate = sdf.parse(myDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                                        Change change = new Change();
                                        change.setTableName("eventsProductive");
                                        change.setGetInformation(1);
                                        dataStore.updateChangeInformation(change);
                                    } else if (currentDate.compareTo(expireDate) < 0) {
                                        Change change = new Change();
                                        change.setTableName("eventsProductive");
                                        change.setGetInformation(1);
                                        change.setSubscribers(1);
                                        dataStore.updateChangeSubscribers(change);
                                    } else if (currentDate.compareTo(expireDate) == 0) {
                                        Change change = new Change();
                                        change.setTableName("eventsProductive");
                                        change.setGetInformation(1);
                                        dataStore.updateChangeInformation(change);
                                    } else {
                                        Change change = new Change();
                                        change.setTableName("eventsProductive");
                                        change.setGetInformation(1);
                                        dataStore.updateChangeInformation(change);
                                    }
                                } else {
                                    Change change = new Change();
                                    change.setTableName("eventsProductive");
                                    change.setGetInformation(1);
                                    dataStore.updateChangeInformation(change);
                                }
                            }
                        }

                        showProductionDialog();
                    } catch (Exception e) {
                        showProductionDialog();
                    }
                } else {
                    showProductionDialog();
                }
            } else {
                showProductionDialog();
            }
        }
    }

    /**
     * Picks the production shift to open. isLogin is true only when the expiry parses and the
     * current time is strictly before it, and it selects which productive events and shifts are
     * read. With no productive events a warning dialog appears. Each shift is a String[] whose [0]
     * is the shift value and [1] its label: more than one shift shows a chooser, exactly one opens
     * directly, and an empty or null list does nothing. The chosen shift is written to
     * ProductionPrefs and also passed to MainActivity as Intent extras.
     */
    public void showProductionDialog() {
        User currentUser = dataStore.loadUser();
        boolean isLogin = false;
        if (currentUser != null) {
            String myDate = currentUser.getExpireToken();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date();
            Date expireDate = null;
            try {
                expireDate = sdf.parse(myDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A null expireDate fails the first test, so a parse failure counts as logged out. A
            // time equal to the expiry counts as logged out too.
            if (expireDate != null && currentDate.compareTo(expireDate) < 0) {
                isLogin = true;
            } else {
                isLogin = false;
            }
        } else {
            isLogin = false;
        }
        boolean productionActive = dataStore.hasProductiveEvents(isLogin);
        if (productionActive) {
            SharedPreferences productionPreferences;
            SharedPreferences.Editor editor;
            productionPreferences = getSharedPreferences("ProductionPrefs", MODE_PRIVATE);
            editor = productionPreferences.edit();
            List<String[]> productionSteps = dataStore.getProductiveShifts(isLogin);
            if (productionSteps != null && productionSteps.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("تقویم خود را انتخاب کنید:");
                // Labels are copied into an array for setItems, and the clicked index maps back to
                // the same position in productionSteps. With three shifts, tapping the second item
                // opens productionSteps.get(1)[0].
                String[] production = new String[productionSteps.size()];
                for (int i = 0; i < productionSteps.size(); i++) {
                    production[i] = productionSteps.get(i)[1];
                }
                builder.setItems(production, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String productionShift = productionSteps.get(which)[0];
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the two calls leave getActive and getShift stored
                        // together.
                        editor.putBoolean("getActive", true);
                        editor.apply();
                        editor.putString("getShift", productionShift);
                        editor.apply();
                        Intent i = new Intent(CalendarActivity.this, MainActivity.class);
                        i.putExtra("productionActive", true);
                        i.putExtra("productionShift", productionShift);
                        startActivity(i);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (productionSteps != null && productionSteps.size() > 0) {
                // Only one shift: it opens directly without a chooser and stores the same
                // preference values as a choice made from the dialog.
                String productionShift = productionSteps.get(0)[0];
                editor.putBoolean("getActive", true);
                editor.apply();
                editor.putString("getShift", productionShift);
                editor.apply();
                Intent i = new Intent(CalendarActivity.this, MainActivity.class);
                i.putExtra("productionActive", true);
                i.putExtra("productionShift", productionShift);
                startActivity(i);
            }
        } else {
            // A custom title view lets the warning title use persianTypeface. The padding is 16dp
            // converted to pixels.
            TextView title = new TextView(this);
            title.setText("هشدار");
            title.setTypeface(persianTypeface);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setCustomTitle(title)
                    .setMessage("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.")
                    .setCancelable(false)
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            // findViewById on the dialog works only after show() has built its content.
            // android.R.id.message and android.R.id.button1 are the platform ids for the message
            // text and the positive button.
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            messageView.setTypeface(persianTypeface);

            Button positiveButton = (Button) alertDialog.findViewById(android.R.id.button1);
            positiveButton.setTypeface(persianTypeface);
            positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
        }
    }

    /**
     * Order matters here. The stores, httpClient and persianTypeface are created before
     * setupHomeViews, which reads them. The date header and the profile button are set up after
     * it, and the season cards are reordered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // Extras from the launching intent: the two update flags are strings, and getData is a
        // boolean that defaults to false.
        updateFlag = getIntent().getStringExtra("getUpdate");
        updateNewsFlag = getIntent().getStringExtra("getUpdateNews");
        dataFlag = getIntent().getBooleanExtra("getData", false);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        screenHeight = display.getHeight();

        // Starts ApplicationService only when AppSettings reports that it is not running.
        if (!AppSettings.getInstance(this).isServiceRunning(ApplicationService.class))
            startService(new Intent(getBaseContext(), ApplicationService.class));
        new ContentDbWriter(this);

        MediaType.parse("application/json; charset=utf-8");
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        localStore = new ContentDbWriter(this);
        // Must be loaded before setupHomeViews, which applies it to sloganView.
        persianTypeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String setVersion = pInfo.versionName;
        optionsPreferences = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        String oldPackageVersion = optionsPreferences.getString("packageVersion", "1.0.0");

        // This client replaces the one built above. Tasks read httpClient when they run, so these
        // one-minute timeouts are the ones in effect.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();

        MediaType.parse("application/json; charset=utf-8");

        // Must be set before setupHomeViews, which reads dataStore for the user record and unread
        // notifications.
        dataStore = new ContentDbWriter(this);

        setupHomeViews();

        Typeface CASAB = Typeface.createFromAsset(getAssets(), "casablanca.ttf");
        Typeface ryl = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        final RelativeLayout mainContentLayout = findViewById(R.id.main_content);
        lunarText = findViewById(R.id.time_lunar);
        weekText = findViewById(R.id.time_week);
        gregorianText = findViewById(R.id.time_gregorian);
        yearText = findViewById(R.id.time_year);
        TextView dayText = findViewById(R.id.time_day);
        TextView monthText = findViewById(R.id.time_month);
        // One calendar type gets a black logo background.
        if (AppConfig.calendarType == AppConfig.CalendarType.KADOUS_CALENDAR) {
            CardView totalLogoBg = findViewById(R.id.logo_background);
            totalLogoBg.setCardBackgroundColor(Color.parseColor("#000000"));
        }
        dataManager = AppSettings.getInstance(this);
        // English mode formats today's Gregorian date from the device clock with English names:
        // the day as two digits, the full month name, the full weekday name and a four-digit year.
        // The lunar and Gregorian lines are hidden. Every other language fills the header from
        // dataManager's calendar.
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            lunarText.setTypeface(ryl);
            weekText.setTypeface(ryl);
            gregorianText.setTypeface(ryl);
            yearText.setTypeface(ryl);
            dayText.setTypeface(ryl);
            monthText.setTypeface(ryl);
            // get current date
            Date cal = new Date();
            SimpleDateFormat df = new SimpleDateFormat("dd", Locale.ENGLISH);
            String formattedDate = df.format(cal);
            SimpleDateFormat df1 = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            String formattedDate1 = df1.format(cal);
            SimpleDateFormat df2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            String formattedDate2 = df2.format(cal);
            SimpleDateFormat df3 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            String formattedDate3 = df3.format(cal);
            String date = formattedDate1;
            String day = formattedDate;
            String week = formattedDate2;
            String year = formattedDate3;

            dayText.setText(day);
            monthText.setText(date);
            weekText.setText(week);
            yearText.setText(year);

            lunarText.setVisibility(View.INVISIBLE);
            gregorianText.setVisibility(View.INVISIBLE);

            // Tapping the header clears the production flag as openMonth does, but stores 100 in
            // selectedMonth rather than a month number from 1 to 12.
            mainContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences productionPreferences;
                    SharedPreferences.Editor editor;
                    productionPreferences = getSharedPreferences("ProductionPrefs", MODE_PRIVATE);
                    editor = productionPreferences.edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent i = new Intent(CalendarActivity.this, MainActivity.class);
                    startActivity(i);
                }
            });
        }else {
            lunarText.setTypeface(CASAB);
            weekText.setTypeface(CASAB);
            gregorianText.setTypeface(CASAB);
            yearText.setTypeface(CASAB);
            dayText.setTypeface(CASAB);
            monthText.setTypeface(CASAB);
            // selectedDay wraps today as a CalendarDate, and myCalDay is today as reported by
            // dataManager. The lunar line converts selectedDay using dataManager's Islamic offset.
            Calendar cal = dataManager.toCalendar(new Date());
            CalendarDate selectedDay = new CalendarDate(cal);
            CalendarDay myCalDay = dataManager.getToday();

            String lunar = dataManager.formatDate(CalendarConverter.gregorianToIslamic(selectedDay, dataManager.getIslamicOffset()));
            // Each formatted date is split at its last space. For "D M Y", time becomes " Y" with
            // its leading space and daymonth becomes "D M". The formatted string must contain a
            // space for these substring calls to succeed.
            String time = lunar.substring(lunar.lastIndexOf(" "), lunar.length());
            String daymonth = lunar.substring(0, lunar.lastIndexOf(" "));
            lunarText.setText(daymonth + "\n" + time);
            // This second split uses dataManager's date for today. Its last word goes to yearText,
            // and its daymonth is split again further down.
            String gregorian = dataManager.formatDate(myCalDay);
            time = gregorian.substring(gregorian.lastIndexOf(" "), gregorian.length());
            daymonth = gregorian.substring(0, gregorian.lastIndexOf(" "));
            String week = dataManager.getWeekDayName(selectedDay);
            weekText.setText(week);
            yearText.setText(time);
            mainContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences productionPreferences;
                    SharedPreferences.Editor editor;
                    productionPreferences = getSharedPreferences("ProductionPrefs", MODE_PRIVATE);
                    editor = productionPreferences.edit();
                    editor.putBoolean("getActive", false);
                    editor.apply();
                    UnfoldableDetailsActivity.selectedMonth = 100;
                    Intent i = new Intent(CalendarActivity.this, MainActivity.class);
                    startActivity(i);
                }
            });

            // daymonth "D M" is split once more. The part before the last space, "D", goes to
            // dayText, and the rest, " M" with its leading space, goes to monthText followed by a
            // fixed suffix.
            String gmonth = daymonth.substring(0, daymonth.lastIndexOf(" "));
            String gday = daymonth.substring(daymonth.lastIndexOf(" ", daymonth.length()));
            dayText.setText(gmonth);
            monthText.setText(gday + " ماه");

            // gregorianText shows the formatted selectedDay, split the same way: "D M" on the
            // first line and the year on the second.
            lunar = dataManager.formatDate(selectedDay);
            time = lunar.substring(lunar.lastIndexOf(" "), lunar.length());
            daymonth = lunar.substring(0, lunar.lastIndexOf(" "));
            gregorianText.setText(daymonth + "\n" + time);
            Calendar ncalendar = Calendar.getInstance();
            ncalendar = Calendar.getInstance();

        }
        // Assigned here, after setupHomeViews wired the profile card to forward its clicks to this
        // view.
        profileImage = findViewById(R.id.profile);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CalendarActivity.this, ProfileActivity.class);
                startActivity(i);
            }
        });
        if (AppConfig.toggleSwitch == AppConfig.ToggleSwitch.OFF)
            profileImage.setImageResource(R.drawable.message_ico);
        // In SETTINGS profile mode the profile button is hidden but keeps its space.
        if (AppConfig.profileMode == AppConfig.ProfileMode.SETTINGS)
            profileImage.setVisibility(View.INVISIBLE);
        LinearLayout homeLinear = findViewById(R.id.parent);

        CardView sping = findViewById(R.id.spring);
        CardView summer = findViewById(R.id.summer);
        CardView autumn = findViewById(R.id.autumn);
        CardView winter = findViewById(R.id.winter);

        // Same stored image list as in setupHomeViews, where index 0 to 3 means spring to winter.
        // Each season below needs a list longer than its own index; otherwise it falls back to the
        // bundled picture.
        List<SingleValueHolder> defaultImages = localStore.getDefaultImages();

        seasonImage = findViewById(R.id.season);
        // the current season is moved to the top; the others follow in calendar order
        switch (dataManager.getSeason()) {
            // Spring leaves the card order as laid out.
            case SPRING:
                if (defaultImages.size() > 0) {
                    RequestCreator picasso1 = Picasso.with(this).load(AppUtils.siteUrl + defaultImages.get(0).getText());
                    picasso1.placeholder(R.drawable.spring);
                    picasso1.into(seasonImage);
                } else {
                    seasonImage.setImageResource(R.drawable.spring);
                }
                break;
            case SUMMER:
                // Removing the other three cards and adding them back appends them after the
                // current season's card. For summer, spring, autumn and winter are removed and
                // re-added, which leaves summer, spring, autumn, winter. One calendar type keeps
                // the layout's order.
                if (AppConfig.calendarType != AppConfig.CalendarType.REFAH_BANK_CALENDAR) {
                    homeLinear.removeView(sping);
                    homeLinear.removeView(autumn);
                    homeLinear.removeView(winter);
                    homeLinear.addView(sping);
                    homeLinear.addView(autumn);
                    homeLinear.addView(winter);
                }
                if (defaultImages.size() > 1) {
                    RequestCreator picasso1 = Picasso.with(this).load(AppUtils.siteUrl + defaultImages.get(1).getText());
                    picasso1.placeholder(R.drawable.summer);
                    picasso1.into(seasonImage);
                } else {
                    seasonImage.setImageResource(R.drawable.summer);
                }
                break;
            case FALL:
                if (AppConfig.calendarType != AppConfig.CalendarType.REFAH_BANK_CALENDAR) {
                    homeLinear.removeView(sping);
                    homeLinear.removeView(summer);
                    homeLinear.removeView(winter);
                    homeLinear.addView(sping);
                    homeLinear.addView(summer);
                    homeLinear.addView(winter);
                }
                if (defaultImages.size() > 2) {
                    RequestCreator picasso1 = Picasso.with(this).load(AppUtils.siteUrl + defaultImages.get(2).getText());
                    picasso1.placeholder(R.drawable.autumn);
                    picasso1.into(seasonImage);
                } else {
                    seasonImage.setImageResource(R.drawable.autumn);
                }
                break;
            case WINTER:
                if (AppConfig.calendarType != AppConfig.CalendarType.REFAH_BANK_CALENDAR) {
                    homeLinear.removeView(sping);
                    homeLinear.removeView(summer);
                    homeLinear.removeView(autumn);
                    homeLinear.addView(sping);
                    homeLinear.addView(summer);
                    homeLinear.addView(autumn);
                }
                if (defaultImages.size() > 3) {
                    RequestCreator picasso1 = Picasso.with(this).load(AppUtils.siteUrl + defaultImages.get(3).getText());
                    picasso1.placeholder(R.drawable.winter);
                    picasso1.into(seasonImage);
                } else {
                    seasonImage.setImageResource(R.drawable.winter);
                }
                break;
        }
        // The blank side areas get empty click listeners. Setting a listener makes a view
        // clickable, so taps there are consumed rather than passed to views behind it.
        if (AppConfig.monthPosition == AppConfig.MonthPosition.MONTH_LEFT) {
            findViewById(R.id.spring_empty_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            findViewById(R.id.summer_empty_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            findViewById(R.id.autumn_empty_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            findViewById(R.id.winter_empty_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else if(AppConfig.monthPosition == AppConfig.MonthPosition.MONTH_RIGHT){
            findViewById(R.id.spring_empty_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            findViewById(R.id.summer_empty_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            findViewById(R.id.autumn_empty_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            findViewById(R.id.winter_empty_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /**
     * Returns true only if the APK at that path parses, declares this app's package name, and its
     * signature array equals the installed package's array element by element and in the same
     * order. A missing signature array or any exception gives false.
     */
    private boolean hasMatchingSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles only request code 1, and hands every other code to the superclass. The first two
     * permissions must both be granted to start the update download, and a denial shows an
     * explanation dialog. A result array with fewer than two entries, as after a cancelled
     * request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                        // The download URL is AppUtils.getDownloadUrl plus ".apk". The file is
                        // saved in the public Downloads folder as the package name plus ".apk",
                        // which is where the receiver below looks for it.
                        String appURL = AppUtils.getDownloadUrl(this) + ".apk";
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appURL));
                        request.setDescription(getString(R.string.downloading_app) + getString(R.string.app_name));
                        request.setTitle(getString(R.string.updating));
                        request.allowScanningByMediaScanner();
                        // The download notification stays visible while it runs and after it
                        // finishes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getPackageName() + ".apk");
                        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        manager.enqueue(request);
                        // Registered after enqueue. On a download-complete broadcast it opens the
                        // installer only when the expected file exists and its signature matches
                        // the installed app.
                        BroadcastReceiver onComplete = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context ctxt, Intent intent) {
                                File toInstall = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getPackageName() + ".apk");
                                if (toInstall.exists() && hasMatchingSignature(toInstall)) {
                                    Intent install;
                                    Uri uri;
                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                                        install = new Intent(Intent.ACTION_VIEW);
                                        uri = Uri.fromFile(toInstall);
                                    } else {
                                        uri = androidx.core.content.FileProvider.getUriForFile(CalendarActivity.this, getApplicationContext().getPackageName() + ".provider", toInstall);
                                        install = new Intent(Intent.ACTION_VIEW);
                                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    // The APK MIME type routes the intent to the package
                                    // installer.
                                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                                    startActivity(install);
                                }
                            }
                        };
                        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {

                        // Shown when either permission is denied. The positive button only closes
                        // the dialog.
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle("بروزرسانی برنامه");
                        builder.setMessage("برای بروزرسانی دسترسی به کارت حافظه الزامی می باشد.");
                        builder.setPositiveButton("بسیار خب", new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }
                }
                // Returning here stops the switch from reaching the default branch.
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs on every resume. Online with dataFlag set, it starts the sync once. Online without the
     * flag, or offline, it rebuilds the slogan ticker the same way startSloganSlider does. After
     * that, in randomMode, the settings pulse is started or cleared to match the unread
     * notification state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkConnected(this)) {
            // Cleared first, so coming back from another screen does not start the sync again.
            if (dataFlag) {
                dataFlag = false;
                // The version of the last stored change is sent as the cursor. For version 42, the
                // request goes to changesUrl + versionCode + "/42". A version of 0 also triggers
                // device registration in ChangesTask.
                pendingCount = localStore.getLatestChange().getVersion();
                currentUrl = AppUtils.changesUrl +  AppUtils.appVersionCode + "/" + pendingCount;
                // No ticker starts on this path. The ChangesTask chain starts it through
                // SlogansTask or startSloganSlider.
                new CalendarActivity.ChangesTask().execute(currentUrl);
            } else {

                // Same slogan selection as startSloganSlider. A new TextTicker is created on each
                // resume.
                AppSettings dataManager = AppSettings.getInstance(this);
                dataManager.refresh();
                CalendarDay Today = dataManager.getToday();
                String holidayEvents, otherEvents;
                holidayEvents = dataManager.getEvents(Today, true);
                otherEvents = dataManager.getEvents(Today, false);

                List<String> slogans = new ArrayList<String>();
                if (AppConfig.firstLaunchMode == AppConfig.FirstLaunchMode.ON) {
                    ContentDbWriter localStore = new ContentDbWriter(this);
                    slogans = new ArrayList<>(localStore.getActiveSlogans());
                    if (!TextUtils.isEmpty(holidayEvents)) slogans.add(dataManager.localize(holidayEvents));
                    if (!TextUtils.isEmpty(otherEvents)) slogans.add(dataManager.localize(otherEvents));
                } else {
                    if (AppConfig.introMode == AppConfig.IntroMode.OFF) {
                        if (!TextUtils.isEmpty(holidayEvents))
                            slogans.add(dataManager.localize(holidayEvents));
                        if (!TextUtils.isEmpty(otherEvents))
                            slogans.add(dataManager.localize(otherEvents));
                    } else {
                        ContentDbWriter localStore = new ContentDbWriter(this);
                        slogans = new ArrayList<>(localStore.getActiveSlogans());
                    }
                }


                String[] Slogans = slogans.toArray(new String[slogans.size()]);
                if (Slogans.length > 0) {
                    if (slogans.size() > 0) {
                        TextWidthMeasurer measurer = new TextWidthMeasurer(this, persianTypeface, sloganView.getTextSize());
                        TextTicker ticker = new TextTicker(sloganView, Slogans, measurer);
                        ticker.setDuration(60000);
                        ticker.start();
                    }

                }
            }
        } else {

            // Offline: the same slogan list as the online path without a sync.
            AppSettings dataManager = AppSettings.getInstance(this);
            dataManager.refresh();
            CalendarDay Today = dataManager.getToday();
            String holidayEvents, otherEvents;
            holidayEvents = dataManager.getEvents(Today, true);
            otherEvents = dataManager.getEvents(Today, false);

            List<String> slogans = new ArrayList<String>();
            if (AppConfig.firstLaunchMode == AppConfig.FirstLaunchMode.ON) {
                ContentDbWriter localStore = new ContentDbWriter(this);
                slogans = new ArrayList<>(localStore.getActiveSlogans());
                if (!TextUtils.isEmpty(holidayEvents)) slogans.add(dataManager.localize(holidayEvents));
                if (!TextUtils.isEmpty(otherEvents)) slogans.add(dataManager.localize(otherEvents));
            } else {
                if (AppConfig.introMode == AppConfig.IntroMode.OFF) {
                    if (!TextUtils.isEmpty(holidayEvents))
                        slogans.add(dataManager.localize(holidayEvents));
                    if (!TextUtils.isEmpty(otherEvents))
                        slogans.add(dataManager.localize(otherEvents));
                } else {
                    ContentDbWriter localStore = new ContentDbWriter(this);
                    slogans = new ArrayList<>(localStore.getActiveSlogans());
                }
            }


            String[] Slogans = slogans.toArray(new String[slogans.size()]);
            if (Slogans.length > 0) {
                if (slogans.size() > 0) {
                    TextWidthMeasurer measurer = new TextWidthMeasurer(this, persianTypeface, sloganView.getTextSize());
                    TextTicker ticker = new TextTicker(sloganView, Slogans, measurer);
                    ticker.setDuration(60000);
                    ticker.start();
                }

            }
        }
        // Unlike setupHomeViews, this block also clears the pulse when nothing is unread, so
        // notifications read on another screen stop the pulse when the user returns.
        if (AppConfig.randomMode == AppConfig.RandomMode.ON) {
            User currentUser = dataStore.loadUser();
            if (currentUser != null) {
                String myDate = currentUser.getExpireToken();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date expireDate = null;
                try {
                    expireDate = sdf.parse(myDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (expireDate == null || currentDate.compareTo(expireDate) > 0) {
                    boolean hasUnreadNotification = dataStore.hasUnreadNotifications(false);
                    if (!hasUnreadNotification) {
                        settingImage.setAnimation(null);
                    } else {
                        // load the animation
                        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingImage.startAnimation(anim);
                    }
                } else if (currentDate.compareTo(expireDate) < 0) {
                    boolean hasUnreadNotification = dataStore.hasUnreadNotifications(true);
                    if (!hasUnreadNotification) {
                        settingImage.setAnimation(null);
                    } else {
                        // load the animation
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingImage.startAnimation(anim);
                    }
                } else if (currentDate.compareTo(expireDate) == 0) {
                    boolean hasUnreadNotification = dataStore.hasUnreadNotifications(false);
                    if (!hasUnreadNotification) {
                        settingImage.setAnimation(null);
                    } else {
                        // load the animation
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingImage.startAnimation(anim);
                    }
                } else {
                    boolean hasUnreadNotification = dataStore.hasUnreadNotifications(false);
                    if (!hasUnreadNotification) {
                        settingImage.setAnimation(null);
                    } else {
                        // load the animation
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                        settingImage.startAnimation(anim);
                    }
                }
            } else {
                boolean hasUnreadNotification = dataStore.hasUnreadNotifications(false);
                if (!hasUnreadNotification) {
                    settingImage.setAnimation(null);
                } else {
                    // load the animation
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fadein_fadeout);
                    settingImage.startAnimation(anim);
                }
            }
        }
    }

    /**
     * In the calendar section a second press within 2000 ms leaves the screen. Presses at 10000
     * and 11500 ms leave, because 10000 + 2000 > 11500, while presses at 10000 and 12500 ms only
     * show the toast again. The timestamp is updated on every press, and other sections go back at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (AppConfig.appSection == AppConfig.AppSection.CALENDAR) {
            if (back_pressed + 2000 > System.currentTimeMillis())
                super.onBackPressed();
            else
                Toast.makeText(getBaseContext(), getString(R.string.click), Toast.LENGTH_SHORT).show();
            back_pressed = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }
}
