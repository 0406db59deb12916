/*
 * Runs a profile screen. onCreate binds the views, applies per-build styling taken from AppConfig
 * and attaches the click handlers. onResume then switches the screen between a logged-in look and
 * a logged-out look, based on the stored user's token expiry. Four buttons (inbox, menu, news,
 * dedicated calendar) share one pattern: when online they swap an icon for a spinner, then check a
 * pending Change record in ContentDbWriter to decide whether to start a fetch task or open their
 * screen at once. The inner tasks send a GET without a live token and a POST carrying the access
 * token otherwise, save a good response, update the Change record, then open the screen and
 * restore the icon. Logout posts the token and, on success, clears cached data and the user and
 * then finishes.
 */
package fold.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.AppConfig;
import ir.galnelia.mahdi.util.AppSettings;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import app.notification.NotificationTask;
import ir.dormeVio.testcalendar.AllCategoryActivity;
import ir.dormeVio.testcalendar.CreateMenu;

import java.io.File;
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
import models.EventProductions;
import models.Menus;
import models.NewsCategories;
import models.User;
import models.Users;

import requests.Logout;
import requests.UserToken;

/**
 * Holds the view references and shared helpers that the click handlers, onResume and the inner
 * AsyncTasks all reach through the enclosing instance. Every member that reads the database or
 * network goes through appPreferences or httpClient, so onCreate must assign both before any
 * handler or task runs, which the activity lifecycle provides.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Row layouts whose visibility onResume toggles by login state. Only menuLayout, exitLayout
     * and, when toggleOption is ON, newsLayout are hidden or shown there; dedicatedCalendarLayout
     * is hidden only by onCreate.
     */
    RelativeLayout menuLayout;
    RelativeLayout newsLayout;
    RelativeLayout dedicatedCalendarLayout;
    RelativeLayout exitLayout;
    /**
     * Row icons that a click hides while its matching progress bar is shown. Every exit path of a
     * click or task sets the icon back to VISIBLE, so the pair never stays in the loading state.
     */
    ImageView menuIcon;
    ImageView newsIcon;
    ImageView inboxIcon;
    ImageView dedicatedCalendarIcon;
    /**
     * Spinners paired one to one with the icons above. A spinner is made VISIBLE only on the
     * online path of its click, and INVISIBLE again when that click or its task finishes.
     */
    ProgressBar menuProgressBar;
    ProgressBar newsProgressBar;
    ProgressBar inboxProgressBar;
    ProgressBar dedicatedCalendarProgressBar;
    /**
     * Local store for the user, cached content and Change records. Created in onCreate and read on
     * the main thread and inside doInBackground alike.
     */
    ContentDbWriter appPreferences;
    /**
     * Single HTTP client shared by LogoutTask, MenuTask, NewsCategoryTask and
     * EventProductionsTask; its 15-second timeouts are set once in onCreate.
     */
    OkHttpClient httpClient;
    TextView userNameView;
    TextView phoneNumberView;
    TextView inboxTitle;
    TextView dedicatedCalendarTitle;
    /**
     * Font loaded in onCreate and applied to every custom dialog title, message and button in this
     * class.
     */
    Typeface typeface;
    ImageView loginIcon;
    ImageView loginOnIcon;
    TextView loginTitle;
    ImageView editIcon;
    ImageView avatarImage;
    /**
     * Last request URL built by a click handler. Each online click overwrites it just before
     * starting a task, and the task receives the value as its argument, so a later click cannot
     * change the URL of a task already running.
     */
    String requestUrl;


    /**
     * Opens the dedicated calendar in MainActivity. Whether the user counts as active decides
     * which productive events ContentDbWriter reports. With several shifts it lets the user pick
     * one; with exactly one it opens that shift directly. When ContentDbWriter reports no
     * productive events it shows a warning dialog instead. It is called from the
     * dedicated-calendar click and from EventProductionsTask after a fetch.
     */
    public void showCalendarChooser(){
        User user = appPreferences.loadUser();
        boolean active = false;
        if(user != null) {
            // Expiry stamps are parsed with this fixed pattern in the device's default time zone,
            // the same way as everywhere else in this class.
            SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            Date expire = null;
            try {
                expire = expiredAtFormatter.parse(user.getExpireToken());
            } catch (ParseException e) {
                // A stamp that does not match the pattern leaves expire null, which the check
                // below treats as inactive.
                e.printStackTrace();
            }
            // Active only while the device clock is strictly before the expiry. With an expiry one
            // minute ahead, compareTo returns -1 and active becomes true. Read two minutes later
            // the result is 1, and an exact match gives 0, so active stays false in both cases.
            if (expire != null && date.compareTo(expire) < 0)
                active = true;
        }
        // The active flag is passed through, so ContentDbWriter can answer differently for
        // logged-in and logged-out users.
        if(appPreferences.hasProductiveEvents(active)){
            // The chosen shift is stored in this private preference file, and the same shift is
            // also put on the intent.
            SharedPreferences sp = getSharedPreferences("ProductionPrefs", MODE_PRIVATE);
            final SharedPreferences.Editor editor = sp.edit();
            // Each entry is a String array. Index 0 is the shift value that is stored and sent,
            // and index 1 is the label shown in the list.
            final List<String[]> shifts = appPreferences.getProductiveShifts(active);
            // More than one shift opens a picker. A null or empty list falls through both
            // branches, so nothing is opened and no warning is shown.
            if(shifts != null && shifts.size() > 1){
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                builderSingle.setTitle(AppConfig.language == AppConfig.Language.ENGLISH ? "Choose your calendar:" : "تقویم خود را انتخاب کنید:");
                // The labels are copied in list order, so a position in the dialog is also a
                // position in shifts.
                String[] items = new String[shifts.size()];
                for(int i=0; i<shifts.size(); i++) {
                    items[i] = shifts.get(i)[1];
                }
                builderSingle.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The clicked position i indexes shifts directly because items was built
                        // in the same order. Picking the second label, for example, sends
                        // shifts.get(1)[0].
                        String shift = shifts.get(i)[0];
                        // getActive is set true before the shift is written, and the edit is
                        // applied after each put, so both keys are written before MainActivity
                        // starts.
                        editor.putBoolean("getActive", true);
                        editor.apply();
                        editor.putString("getShift", shift);
                        editor.apply();
                        // The same shift goes both into preferences and onto the intent as
                        // productionShift, together with productionActive true.
                        Intent eventIntent = new Intent(ProfileActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                        eventIntent.putExtra("productionActive", true);
                        eventIntent.putExtra("productionShift", shift);
                        startActivity(eventIntent);
                    }
                });
                // The dialog is modal but cancelable, so dismissing it without a pick leaves
                // preferences unchanged and opens nothing.
                builderSingle.create().show();
            }else if(shifts != null && shifts.size() > 0){
                // With a single shift no choice is needed, and the same writes and launch as a
                // dialog pick happen at once.
                String shift = shifts.get(0)[0];
                editor.putBoolean("getActive", true);
                editor.apply();
                editor.putString("getShift", shift);
                editor.apply();
                Intent eventIntent = new Intent(ProfileActivity.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                eventIntent.putExtra("productionActive", true);
                eventIntent.putExtra("productionShift", shift);
                startActivity(eventIntent);
            }
        }else{
            // No productive events are stored for this user state. The warning dialog differs by
            // language only in its strings.
            AlertDialog dialog;
            if(AppConfig.language == AppConfig.Language.ENGLISH){
                TextView title = new TextView(this);
                title.setText("Warning");
                title.setTypeface(typeface);
                // Converts 16 dp to pixels for the current screen. At density 2.0 this gives 32
                // px; the cast drops fractions, so 1.33 gives 21.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);
                // setCancelable(false) means only the empty positive handler can close the dialog.
                // show() both creates the dialog and displays it.
                dialog = new AlertDialog.Builder(this)
                        .setCustomTitle(title)
                        .setMessage("No specific date has been set for you.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .show();
                // The message and button views exist only after show(), which is why the font and
                // color are applied after the builder call.
                TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                messageView.setTypeface(typeface);
                Button b = (Button) dialog.findViewById(android.R.id.button1);
                b.setTypeface(typeface);
                // A fixed hex color that every dialog in this class gives to its positive button.
                b.setTextColor(Color.parseColor("#cc4b4c"));
            }else{
                TextView title = new TextView(this);
                title.setText("هشدار");
                title.setTypeface(typeface);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);
                dialog = new AlertDialog.Builder(this)
                        .setCustomTitle(title)
                        .setMessage("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .show();

                TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                messageView.setTypeface(typeface);
                Button b = (Button) dialog.findViewById(android.R.id.button1);
                b.setTypeface(typeface);
                b.setTextColor(Color.parseColor("#cc4b4c"));
            }
        }
    }

    /**
     * Builds the screen once per activity instance. It creates the HTTP client and the store,
     * applies build-specific layout changes, and attaches a handler to each row. Text that depends
     * on login state is left to onResume, which runs after this method and may overwrite labels
     * set here, such as inboxTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Connect, read and write each time out after 15 seconds, so a stalled request ends in an
        // exception. The tasks turn that exception into a null result.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        httpClient = builder.build();
        // Must be created before any handler or onResume runs, since all of them read the user and
        // the Change records through it.
        appPreferences = new ContentDbWriter(this);

        // Stored in the field so that dialogs built later, including those in the inner tasks, use
        // the same font.
        typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");


        ImageView toolsIcon = (ImageView) findViewById(R.id.navigate);
        // Only two calendar types change the header. For any other type the tools icon keeps the
        // image from the layout.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            toolsIcon.setImageResource(R.drawable.abzar_wo_ico);
        } else if (AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            View tabHeaderBackground = findViewById(R.id.tab_header_background);
            RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tab_header);
            // The cast requires the header's parent to be a FrameLayout; a different parent would
            // throw ClassCastException here.
            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) tabHeader.getLayoutParams();
            float scale = getResources().getDisplayMetrics().density;
            // 128 dp turned into pixels by hand. At density 3.0 this gives 384 px, and the same
            // height is used for the header, its background and the scroll view's top margin.
            int dpAsSP = (int) (scale * 128);
            rlp.height = dpAsSP;
            tabHeader.setLayoutParams(rlp);
            rlp = (FrameLayout.LayoutParams) tabHeaderBackground.getLayoutParams();
            rlp.height = dpAsSP;
            tabHeaderBackground.setLayoutParams(rlp);
            // getColor(int) on Resources reads the color without a theme, so it does not follow
            // any theme override.
            tabHeaderBackground.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
            rlp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // Offsetting the scroll view by the header height starts the content just below the
            // enlarged header instead of under it.
            rlp.topMargin = dpAsSP;
            scrollView.setLayoutParams(rlp);
            scrollView.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolsIcon.getLayoutParams();
            scale = getResources().getDisplayMetrics().density;
            // The tools icon width is set to 66 dp, for example 132 px at density 2.0. Only the
            // width changes; the height stays as in the layout.
            int dpAsSP2 = (int) (scale * 66);
            params.width = dpAsSP2;
            toolsIcon.setLayoutParams(params);
            toolsIcon.setImageResource(R.drawable.abzar_ico_naft);
        }

        // The tools icon always opens CreateMenu, whatever the calendar type, and does not check
        // the network.
        toolsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, CreateMenu.class);
                startActivity(intent);
            }
        });

        ImageView cancel = (ImageView) findViewById(R.id.back);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves the same as the system back key, which finishes this activity unless the
                // back handling is overridden elsewhere.
                onBackPressed();
            }
        });


        String updatedAppVersion = AppUtils.getVersionName(this);
        TextView appVersion = (TextView) findViewById(R.id.app_version);
        // The version name from AppUtils is put between fixed prefix and suffix text.
        appVersion.setText("Nordvale App Version " + updatedAppVersion + " - GP");

        RelativeLayout inboxButton = (RelativeLayout) findViewById(R.id.inbox);
        inboxIcon = (ImageView) findViewById(R.id.inbox_ico);
        inboxProgressBar = (ProgressBar) findViewById(R.id.inbox_progress_bar);

        // Opens the inbox screen, first fetching notifications when a pending Change says they are
        // out of date. Every path that does not start NotificationTask restores the icon and
        // starts the same activity at the bottom. On the fetch path the method returns early and
        // the intent is handed to NotificationTask.
        inboxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Offline skips all checks, shows no spinner and opens the inbox with whatever is
                // stored locally.
                if (AppUtils.isNetworkConnected(ProfileActivity.this)) {
                    // The spinner replaces the icon before the lookups, so the icon stays hidden
                    // on the fetch path until the task ends.
                    inboxIcon.setVisibility(View.INVISIBLE);
                    inboxProgressBar.setVisibility(View.VISIBLE);
                    User user = appPreferences.loadUser();
                    if(user != null){
                        SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date();
                        Date expire = null;
                        try {
                            expire = expiredAtFormatter.parse(user.getExpireToken());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A missing or unparsable expiry, or one in the past, counts as logged
                        // out. The lookup then uses the plain Change record.
                        if(expire == null || date.compareTo(expire) > 0){ //token expired
                            // A non-null Change means the stored notifications need a refresh. A
                            // null means the cached copy is used without a request.
                            Change change = appPreferences.getPendingChange("notification");
                            if(change != null){
                                intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                                String updatedAt = appPreferences.getNotificationUpdatedAt();
                                // With a stored stamp S and version code V, the URL becomes
                                // updateNotificationUrl + V + "/" + S, which asks only for newer
                                // items. An empty or null stamp falls back to notificationUrl + V
                                // for the full list.
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateNotificationUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.notificationUrl+AppUtils.appVersionCode;
                                // The prepared intent goes to NotificationTask along with the URL,
                                // and return skips the direct launch at the bottom of onClick.
                                new NotificationTask(ProfileActivity.this, intent).execute(requestUrl);
                                return;
                            }else {
                                // No refresh is due, so the loading state is undone before the
                                // screen opens directly.
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                            }
                        }else if(date.compareTo(expire) < 0){ //user still exists
                            Change change = appPreferences.getPendingChangeWithSubscribers("notification");
                            if(change != null){
                                intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                                String updatedAt = appPreferences.getNotificationUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateNotificationUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.notificationUrl+AppUtils.appVersionCode;
                                new NotificationTask(ProfileActivity.this, intent).execute(requestUrl);
                                return;
                            }else{
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                            }
                        }else if(date.compareTo(expire) == 0){ //Edge condition
                            Change change = appPreferences.getPendingChange("notification");
                            if(change != null){
                                intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                                String updatedAt = appPreferences.getNotificationUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateNotificationUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.notificationUrl+AppUtils.appVersionCode;
                                new NotificationTask(ProfileActivity.this, intent).execute(requestUrl);
                                return;
                            }else{
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                            }
                        }else {
                            Change change = appPreferences.getPendingChange("notification");
                            if(change != null){
                                intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                                String updatedAt = appPreferences.getNotificationUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateNotificationUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.notificationUrl+AppUtils.appVersionCode;
                                new NotificationTask(ProfileActivity.this, intent).execute(requestUrl);
                                return;
                            }else{
                                inboxIcon.setVisibility(View.VISIBLE);
                                inboxProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                            }
                        }
                    }else{
                        // With no stored user the plain Change record decides, as for an expired
                        // token.
                        Change change = appPreferences.getPendingChange("notification");
                        if(change != null){
                            intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                            String updatedAt = appPreferences.getNotificationUpdatedAt();
                            if(updatedAt != null && !updatedAt.equals(""))
                                requestUrl = AppUtils.updateNotificationUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            else
                                requestUrl = AppUtils.notificationUrl+AppUtils.appVersionCode;
                            new NotificationTask(ProfileActivity.this, intent).execute(requestUrl);
                            return;
                        }else{
                            inboxIcon.setVisibility(View.VISIBLE);
                            inboxProgressBar.setVisibility(View.INVISIBLE);
                            intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                        }
                    }
                }else{
                    // Nothing was changed on the offline path, and these calls leave the icon
                    // shown and the spinner hidden.
                    inboxIcon.setVisibility(View.VISIBLE);
                    inboxProgressBar.setVisibility(View.INVISIBLE);
                    intent = new Intent(ProfileActivity.this, ir.dormeVio.okhttp.OneSignalActivity.class);
                }
                // Reached only when no fetch was started. Every earlier branch either returned or
                // assigned intent, so intent is never unassigned here.
                startActivity(intent);
            }
        });

        // Shares the installed package file through a system chooser.
        RelativeLayout shareButton = (RelativeLayout) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Installs an empty VM policy, replacing any VM policy in force, so no VM-policy
                // check is applied when the file URI below is handed to another app.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                PackageManager pm = getPackageManager();
                ApplicationInfo ai = null;
                try {
                    // Flag 0 asks for the default ApplicationInfo of this package. The exception
                    // path only logs, so a failed lookup opens no chooser.
                    ai = pm.getApplicationInfo(getPackageName(), 0);
                    // publicSourceDir is the path of the installed package file that other apps
                    // can read.
                    File srcFile = new File(ai.publicSourceDir);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // The package-archive MIME type limits the chooser to apps that accept that
                    // kind of file.
                    share.setType("application/vnd.android.package-archive");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(srcFile));
                    // The chooser title comes from the English or the default string resource,
                    // chosen by AppConfig.language.
                    startActivity(Intent.createChooser(share, AppConfig.language == AppConfig.Language.ENGLISH ? getString(R.string.sharing_en) : getString(R.string.sharing)));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout developerButton = (RelativeLayout) findViewById(R.id.develop);
        developerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the developer screen without any checks. A build type later in onCreate
                // hides this row entirely.
                Intent intent = new Intent(ProfileActivity.this, ir.sellaren.calendar.debug.SellarenActivity.class);
                startActivity(intent);
            }
        });

        exitLayout = (RelativeLayout) findViewById(R.id.exit);
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout runs as a background request to logoutUrl. All result handling, including
                // clearing data and closing this screen, happens in LogoutTask.onPostExecute.
                new LogoutTask().execute(AppUtils.logoutUrl);
            }
        });

        // A second font instance is loaded here, and the labels bound in the rest of onCreate use
        // this local one instead of the field.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        TextView shareText = (TextView) findViewById(R.id.share_title);
        shareText.setTypeface(typeface);
        TextView exitText = (TextView) findViewById(R.id.exit_title);
        exitText.setTypeface(typeface);
        TextView developText = (TextView) findViewById(R.id.develop_title);
        developText.setTypeface(typeface);
        // These views become fields because onResume rewrites their text and visibility on every
        // resume.
        userNameView = (TextView) findViewById(R.id.user_name);
        userNameView.setTypeface(typeface);
        phoneNumberView = (TextView) findViewById(R.id.phone_number);
        phoneNumberView.setTypeface(typeface);
        inboxTitle = (TextView) findViewById(R.id.inbox_title);
        inboxTitle.setTypeface(typeface);
        dedicatedCalendarTitle = (TextView) findViewById(R.id.dedicated_calendar_title);
        dedicatedCalendarTitle.setTypeface(typeface);


        editIcon = (ImageView) findViewById(R.id.edit);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit screen. The icon is visible only while onResume finds a live
                // token.
                Intent intent = new Intent(ProfileActivity.this, EditActivity.class);
                startActivity(intent);
            }
        });


        loginIcon = (ImageView) findViewById(R.id.login);
        loginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login screen. On return, onResume runs again and switches the screen
                // to the logged-in look if a token was saved.
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // A second login indicator that onResume shows and hides together with loginIcon and
        // loginTitle. It has no click handler here.
        loginOnIcon = (ImageView) findViewById(R.id.login_on);
        loginTitle = (TextView) findViewById(R.id.login_title);
        loginTitle.setTypeface(typeface);

        // Each row below has a layout, an icon and a progress bar. The click handlers and the task
        // callbacks use these fields to switch between the loading and idle states.
        menuLayout = (RelativeLayout) findViewById(R.id.menu);
        menuIcon = (ImageView) findViewById(R.id.menu_ico);
        menuProgressBar = (ProgressBar) findViewById(R.id.menu_progress_bar);

        newsLayout = (RelativeLayout) findViewById(R.id.news);
        newsIcon = (ImageView) findViewById(R.id.news_ico);
        newsProgressBar = (ProgressBar) findViewById(R.id.news_progress_bar);

        dedicatedCalendarLayout = (RelativeLayout) findViewById(R.id.dedicated_calendar);
        dedicatedCalendarIcon = (ImageView) findViewById(R.id.dedicated_calendar_ico);
        dedicatedCalendarProgressBar = (ProgressBar) findViewById(R.id.dedicated_calendar_progress_bar);

        // Opens OnlineActivity, first fetching menus when a pending Change record asks for it. Its
        // branching matches the inbox handler, except that it reads the "menu" Change record, uses
        // the menu stamp and starts MenuTask. Every launch here and in MenuTask adds the exclusive
        // extra.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Offline opens OnlineActivity at once without touching the icon or spinner,
                // relying on menus already stored.
                if (AppUtils.isNetworkConnected(ProfileActivity.this)) {
                    menuIcon.setVisibility(View.INVISIBLE);
                    menuProgressBar.setVisibility(View.VISIBLE);
                    User user = appPreferences.loadUser();
                    if(user != null){
                        SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date();
                        Date expire = null;
                        try {
                            expire = expiredAtFormatter.parse(user.getExpireToken());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // An expired, missing or unparsable token leads to the plain Change lookup
                        // for the "menu" table.
                        if(expire == null || date.compareTo(expire) > 0){ //token expired
                            Change change = appPreferences.getPendingChange("menu");
                            if(change != null){
                                String updatedAt = appPreferences.getMenuUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                // MenuTask both downloads and launches OnlineActivity, so
                                // returning here prevents a second launch from this handler.
                                new MenuTask().execute(requestUrl);
                                return;
                            }else {
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        }else if(date.compareTo(expire) < 0) { //user still exists
                            // With a live token the subscriber-aware lookup decides. MenuTask then
                            // sends a POST with the token for this same state.
                            Change change = appPreferences.getPendingChangeWithSubscribers("menu");
                            if(change != null){
                                String updatedAt = appPreferences.getMenuUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                new MenuTask().execute(requestUrl);
                                return;
                            }else{
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        }else if(date.compareTo(expire) == 0){ //Edge condition
                            Change change = appPreferences.getPendingChange("menu");
                            if(change != null){
                                String updatedAt = appPreferences.getMenuUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                new MenuTask().execute(requestUrl);
                                return;
                            }else{
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        }else {
                            Change change = appPreferences.getPendingChange("menu");
                            if(change != null){
                                String updatedAt = appPreferences.getMenuUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                new MenuTask().execute(requestUrl);
                                return;
                            }else{
                                menuIcon.setVisibility(View.VISIBLE);
                                menuProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                            }
                        }
                    }else{
                        // No stored user leads to the plain lookup, and MenuTask will send a GET.
                        Change change = appPreferences.getPendingChange("menu");
                        if(change != null){
                            String updatedAt = appPreferences.getMenuUpdatedAt();
                            if(updatedAt != null && !updatedAt.equals(""))
                                requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            else
                                requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                            new MenuTask().execute(requestUrl);
                            return;
                        }else{
                            menuIcon.setVisibility(View.VISIBLE);
                            menuProgressBar.setVisibility(View.INVISIBLE);
                            intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                        }
                    }
                }else{
                    // The offline branch never showed the spinner, so it needs no restore before
                    // launching.
                    intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                }
                // Every path that reaches this line adds exclusive true, matching the extra
                // MenuTask adds on its own launches.
                intent.putExtra("exclusive",true);
                startActivity(intent);
            }
        });

        // Opens AllCategoryActivity, first fetching news categories when the "news_cat" Change
        // record asks for it. It follows the same branches as the menu handler but uses the
        // news-category stamp and NewsCategoryTask.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(AppUtils.isNetworkConnected(ProfileActivity.this)){
                    newsIcon.setVisibility(View.INVISIBLE);
                    newsProgressBar.setVisibility(View.VISIBLE);
                    User user = appPreferences.loadUser();
                    if(user != null){
                        SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date();
                        Date expire = null;
                        try {
                            expire = expiredAtFormatter.parse(user.getExpireToken());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if(expire == null || date.compareTo(expire) > 0){ //token expired
                            // "news_cat" is the table name that NewsCategoryTask later writes back
                            // in its Change record, so a successful fetch affects the next lookup
                            // here.
                            Change change = appPreferences.getPendingChange("news_cat");
                            if(change != null){
                                String updatedAt = appPreferences.getNewsCategoryUpdatedAt();
                                // With stamp S and version code V this gives
                                // updateNewsCategoriesUrl + V + "/" + S, and without a stamp
                                // newsCategoriesUrl + V.
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                // NewsCategoryTask opens AllCategoryActivity in every outcome, so
                                // the handler returns here.
                                new NewsCategoryTask().execute(requestUrl);
                                return;
                            }else {
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                            }
                        }else if(date.compareTo(expire) < 0) { //user still exists
                            // With a live token the subscriber-aware lookup is used, matching the
                            // POST NewsCategoryTask sends in this state.
                            Change change = appPreferences.getPendingChangeWithSubscribers("news_cat");
                            if(change != null){
                                String updatedAt = appPreferences.getNewsCategoryUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                new NewsCategoryTask().execute(requestUrl);
                                return;
                            }else{
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                            }
                        }else if(date.compareTo(expire) == 0){ //Edge condition
                            Change change = appPreferences.getPendingChange("news_cat");
                            if(change != null){
                                String updatedAt = appPreferences.getNewsCategoryUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                new NewsCategoryTask().execute(requestUrl);
                                return;
                            }else{
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                            }
                        }else {
                            Change change = appPreferences.getPendingChange("news_cat");
                            if(change != null){
                                String updatedAt = appPreferences.getNewsCategoryUpdatedAt();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                new NewsCategoryTask().execute(requestUrl);
                                return;
                            }else{
                                newsIcon.setVisibility(View.VISIBLE);
                                newsProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                            }
                        }
                    }else {
                        Change change = appPreferences.getPendingChange("news_cat");
                        if(change != null){
                            String updatedAt = appPreferences.getNewsCategoryUpdatedAt();
                            if(updatedAt != null && !updatedAt.equals(""))
                                requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            else
                                requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                            new NewsCategoryTask().execute(requestUrl);
                            return;
                        }else{
                            newsIcon.setVisibility(View.VISIBLE);
                            newsProgressBar.setVisibility(View.INVISIBLE);
                            intent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                        }
                    }
                }else{
                    // Offline opens the category list directly with cached data and shows no
                    // spinner.
                    intent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                }
                // Every launch from this handler and from NewsCategoryTask carries exclusive true.
                intent.putExtra("exclusive",true);
                startActivity(intent);
            }
        });

        TextView menuTitle = (TextView) findViewById(R.id.menu_title);
        menuTitle.setTypeface(typeface);

        TextView newsTitle = (TextView) findViewById(R.id.news_title);
        newsTitle.setTypeface(typeface);

        avatarImage = (ImageView) findViewById(R.id.avatar);

        // Refreshes the productive-events data when needed and then opens the calendar chooser.
        // Unlike the other rows it never opens an activity directly: every path ends in
        // showCalendarChooser, either here or in EventProductionsTask.onPostExecute.
        dedicatedCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline skips the block and reaches the showCalendarChooser call at its end,
                // working from stored data without the spinner.
                if(AppUtils.isNetworkConnected(ProfileActivity.this)) {
                    dedicatedCalendarIcon.setVisibility(View.INVISIBLE);
                    dedicatedCalendarProgressBar.setVisibility(View.VISIBLE);
                    User user = appPreferences.loadUser();
                    if(user != null){
                        SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date();
                        Date expire = null;
                        try {
                            expire = expiredAtFormatter.parse(user.getExpireToken());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if(expire == null || date.compareTo(expire) > 0){ //token expired
                            // The "eventsProductive" record decides whether a fetch is needed;
                            // without one the chooser opens from stored shifts.
                            Change change = appPreferences.getPendingChange("eventsProductive");
                            if(change != null){
                                // This row's stamp comes from getLastUpdate rather than a
                                // table-specific getter. With stamp S and version code V the URL
                                // is updateProductionUrl + V + "/" + S, or productionUrl + V when
                                // no stamp is stored.
                                String updatedAt = appPreferences.getLastUpdate();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                                // The task opens the chooser when it finishes, and this return
                                // stops the handler from opening it a second time.
                                new EventProductionsTask().execute(requestUrl);
                                return;
                            }else {
                                // The chooser is opened before the spinner is hidden. Both happen
                                // on the main thread, so the order is not visible to the user.
                                showCalendarChooser();
                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                                return;
                            }
                        }else if(date.compareTo(expire) < 0) { //user still exists
                            // Every state looks up the record named "eventsProductive", the name
                            // EventProductionsTask writes.
                            Change change = appPreferences.getPendingChangeWithSubscribers("eventsProductive");
                            if(change != null){
                                String updatedAt = appPreferences.getLastUpdate();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                                new EventProductionsTask().execute(requestUrl);
                                return;
                            }else{
                                showCalendarChooser();
                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                                return;
                            }
                        }else if(date.compareTo(expire) == 0){
                            Change change = appPreferences.getPendingChange("eventsProductive");
                            if(change != null){
                                String updatedAt = appPreferences.getLastUpdate();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                                new EventProductionsTask().execute(requestUrl);
                                return;
                            }else {
                                showCalendarChooser();
                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                                return;
                            }
                        }else {
                            Change change = appPreferences.getPendingChange("eventsProductive");
                            if(change != null){
                                String updatedAt = appPreferences.getLastUpdate();
                                if(updatedAt != null && !updatedAt.equals(""))
                                    requestUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                else
                                    requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                                new EventProductionsTask().execute(requestUrl);
                                return;
                            }else {
                                showCalendarChooser();
                                dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                                dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                                return;
                            }
                        }
                    }else {
                        // With no stored user the plain record is checked, and
                        // EventProductionsTask sends a GET.
                        Change change = appPreferences.getPendingChange("eventsProductive");
                        if(change != null){
                            String updatedAt = appPreferences.getLastUpdate();
                            if(updatedAt != null && !updatedAt.equals(""))
                                requestUrl = AppUtils.updateProductionUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            else
                                requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                            new EventProductionsTask().execute(requestUrl);
                            return;
                        }else {
                            showCalendarChooser();
                            dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                            dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                            return;
                        }
                    }
                }
                // Reached only when offline, because every online branch above returns.
                showCalendarChooser();
            }
        });
        CardView userProfile = (CardView) findViewById(R.id.user_profile);
        // Hides the whole profile card for builds with this switch OFF. The card's child views are
        // still bound and updated in onResume.
        if(AppConfig.toggleSwitch == AppConfig.ToggleSwitch.OFF){
            userProfile.setVisibility(View.GONE);
        }
        // Builds with this flag OFF hide the dedicated-calendar row. The English check below hides
        // it as well.
        if(AppConfig.toggleFlag == AppConfig.ToggleFlag.OFF){
            dedicatedCalendarLayout.setVisibility(View.GONE);
        }
        // One calendar type gives these five rows a shared rounded background. The menu and news
        // rows keep their layout backgrounds.
        if(AppConfig.calendarType == AppConfig.CalendarType.CABIN_PLUS_CALENDAR) {
            dedicatedCalendarLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            inboxButton.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            shareButton.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            developerButton.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
            exitLayout.setBackground(getDrawable(R.drawable.rounded_background_cabinplus));
        }
        if(AppConfig.calendarType == AppConfig.CalendarType.MIRATH_FARHANGI_KASHAN_CALENDAR) {
            // This build type hides the developer row. Its click handler stays attached but cannot
            // be reached.
            developerButton.setVisibility(View.GONE);
        }

        // English builds rename the static labels and always hide the dedicated-calendar row.
        // onResume runs next and sets inboxTitle again, so the "Inbox" set here is overwritten
        // when the user is logged in.
        if(AppConfig.language == AppConfig.Language.ENGLISH){
            loginTitle.setText("Login");
            dedicatedCalendarLayout.setVisibility(View.GONE);
            inboxTitle.setText("Inbox");
            shareText.setText("Share");
            developText.setText("develop");
            exitText.setText("exit");
            menuTitle.setText("Dedicated");
        }
    }

    /**
     * Runs after onCreate and after every return to this screen, for example from the login or
     * edit screens. It recomputes the login state from the stored user and sets visibility and
     * text to match.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A null user means no login has been saved, or logout deleted it.
        User user = appPreferences.loadUser();
        if(user != null){
            SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            Date expire = null;
            try {
                expire = expiredAtFormatter.parse(user.getExpireToken());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An expired, missing or unparsable token shows the logged-out look, the same as
            // having no user.
            if(expire == null || date.compareTo(expire) > 0){ //token expired
                editIcon.setVisibility(View.GONE);
                exitLayout.setVisibility(View.GONE);
                loginIcon.setVisibility(View.VISIBLE);
                loginOnIcon.setVisibility(View.VISIBLE);
                loginTitle.setVisibility(View.VISIBLE);
                // The menu row is available only to logged-in users. The news row is hidden as
                // well only when toggleOption is ON.
                menuLayout.setVisibility(View.GONE);
                if(AppConfig.toggleOption == AppConfig.ToggleOption.ON)
                    newsLayout.setVisibility(View.GONE);
                // The English logged-out path returns here. The Persian path goes on to the last
                // line of the method, which sets the Persian inbox title.
                if(AppConfig.language == AppConfig.Language.ENGLISH){
                    userNameView.setText("You are not logged in.");
                    phoneNumberView.setText("---- --- ----");
                    inboxTitle.setText("Inbox");
                    return;
                }else {
                    userNameView.setText("شما وارد نشده اید.");
                    // One calendar type shows explanatory text in place of the dashed phone
                    // placeholder and shrinks it to 11 dip so that it fits.
                    if(AppConfig.calendarType == AppConfig.CalendarType.AYANDEHSAZ_FUND_CALENDAR){
                        phoneNumberView.setText("صرفا برای پرسنل صندوق");
                        phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    }else{
                        phoneNumberView.setText("---- --- ----");
                    }
                }
            }else if(date.compareTo(expire) < 0) { //user still exists
                // Live token: the logged-in controls appear and the login controls are hidden, the
                // reverse of the logged-out branches.
                editIcon.setVisibility(View.VISIBLE);
                exitLayout.setVisibility(View.VISIBLE);
                loginIcon.setVisibility(View.GONE);
                loginOnIcon.setVisibility(View.GONE);
                loginTitle.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                if(AppConfig.toggleOption == AppConfig.ToggleOption.ON)
                    newsLayout.setVisibility(View.VISIBLE);
                // Shows the name, the last name and the phone number stored with the user.
                userNameView.setText(user.getName() + " " + user.getLastName());
                phoneNumberView.setText(user.getPhoneNumber());
                // The inbox row is renamed for logged-in users. The return below keeps the last
                // line of the method from overwriting this title.
                inboxTitle.setText(AppConfig.language == AppConfig.Language.ENGLISH ? "Dedicated messages" : "پیام های اختصاصی");
                String avatarUrl = user.getAvatar();

                //load the avatar from the site
                Glide.with(avatarImage).load(AppUtils.siteUrl + user.getAvatar()).centerCrop().placeholder(R.drawable.user_ico).into(avatarImage);
                // Glide loads the avatar asynchronously from siteUrl plus the user's avatar path,
                // so the placeholder shows until the image arrives.
                return;
            }else if(date.compareTo(expire) == 0){ //Edge condition
                editIcon.setVisibility(View.GONE);
                exitLayout.setVisibility(View.GONE);
                loginIcon.setVisibility(View.VISIBLE);
                loginOnIcon.setVisibility(View.VISIBLE);
                loginTitle.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                if(AppConfig.toggleOption == AppConfig.ToggleOption.ON)
                    newsLayout.setVisibility(View.GONE);
                if(AppConfig.language == AppConfig.Language.ENGLISH){
                    userNameView.setText("You are not logged in.");
                    phoneNumberView.setText("---- --- ----");
                    inboxTitle.setText("Inbox");
                    return;
                }else {
                    userNameView.setText("شما وارد نشده اید.");
                    if(AppConfig.calendarType == AppConfig.CalendarType.AYANDEHSAZ_FUND_CALENDAR){
                        phoneNumberView.setText("صرفا برای پرسنل صندوق");
                        phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    }else{
                        phoneNumberView.setText("---- --- ----");
                    }
                }
            }else {
                return;
            }
        }else{
            // No stored user: the same logged-out setup as an expired token.
            editIcon.setVisibility(View.GONE);
            exitLayout.setVisibility(View.GONE);
            loginIcon.setVisibility(View.VISIBLE);
            loginOnIcon.setVisibility(View.VISIBLE);
            loginTitle.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
            if(AppConfig.toggleOption == AppConfig.ToggleOption.ON)
                newsLayout.setVisibility(View.GONE);
            if(AppConfig.language == AppConfig.Language.ENGLISH){
                userNameView.setText("You are not logged in.");
                phoneNumberView.setText("---- --- ----");
                inboxTitle.setText("Inbox");
                return;
            }else {
                userNameView.setText("شما وارد نشده اید.");
                if(AppConfig.calendarType == AppConfig.CalendarType.AYANDEHSAZ_FUND_CALENDAR){
                    phoneNumberView.setText("صرفا برای پرسنل صندوق");
                    phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }else{
                    phoneNumberView.setText("---- --- ----");
                }
            }
        }
        // Reached only on the Persian logged-out paths, since every English and logged-in path
        // returns earlier.
        inboxTitle.setText("صندوق پیام ها");
    }

    /**
     * Posts the stored access token to the logout URL on a background thread and handles the reply
     * on the main thread. Only a reply whose status is true clears local data and closes the
     * screen; every other outcome shows an error dialog and leaves the user logged in.
     */
    public class LogoutTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                Gson gson = new Gson();
                // JSON with UTF-8 is declared as the body's media type.
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                User user = appPreferences.loadUser();
                // Without a stored user there is no token to send. The null returned below makes
                // onPostExecute show its server-error dialog as well.
                if(user == null){
                    AlertDialog dialog;
                    if(AppConfig.language == AppConfig.Language.ENGLISH){
                        TextView title = new TextView(ProfileActivity.this);
                        title.setText("Error");
                        title.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);
                        dialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(title)
                                .setMessage("Sorry, an error occurred, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                        messageView.setTypeface(typeface);
                        Button b = (Button) dialog.findViewById(android.R.id.button1);
                        b.setTypeface(typeface);
                        b.setTextColor(Color.parseColor("#cc4b4c"));
                    }else{
                        TextView title = new TextView(ProfileActivity.this);
                        title.setText("خطا");
                        title.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);
                        dialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(title)
                                .setMessage("متاسفانه خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                        messageView.setTypeface(typeface);
                        Button b = (Button) dialog.findViewById(android.R.id.button1);
                        b.setTypeface(typeface);
                        b.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                    return null;
                }
                // The body is the Logout model serialized by Gson, holding the user's access
                // token.
                RequestBody body = RequestBody.create(mediaType, gson.toJson(new Logout(user.getAccessToken())));
                Request.Builder builderLink = new Request.Builder();
                builderLink.url(urls[0]);
                builderLink.post(body);
                Request request = builderLink.build();

                // try-with-resources closes the response after the body is read. An HTTP error
                // status does not throw in OkHttp, so its body is returned and judged by
                // onPostExecute.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            AlertDialog dialog;
            // A null or empty body covers timeouts, connection errors and the missing-user case
            // from doInBackground.
            if(json == null || json.equals("")){
                if(AppConfig.language == AppConfig.Language.ENGLISH){
                    TextView title = new TextView(ProfileActivity.this);
                    title.setText("Error");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);
                    dialog = new AlertDialog.Builder(ProfileActivity.this)
                            .setCustomTitle(title)
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                    messageView.setTypeface(typeface);
                    Button b = (Button) dialog.findViewById(android.R.id.button1);
                    b.setTypeface(typeface);
                    b.setTextColor(Color.parseColor("#cc4b4c"));
                }else {
                    TextView title = new TextView(ProfileActivity.this);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);
                    dialog = new AlertDialog.Builder(ProfileActivity.this)
                            .setCustomTitle(title)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                    messageView.setTypeface(typeface);
                    Button b = (Button) dialog.findViewById(android.R.id.button1);
                    b.setTypeface(typeface);
                    b.setTextColor(Color.parseColor("#cc4b4c"));
                }
                return;
            }
            Gson gson = new Gson();
            try {
                // The reply is parsed into Users. Malformed JSON throws and is caught by the catch
                // block below.
                Users users = gson.fromJson(json, Users.class);
                if (users != null && users.getStatus()) {
                    // The cached menus, news categories, notifications, events and productive
                    // events are removed first, then the stored user, so nothing from the old
                    // session remains for the next resume.
                    appPreferences.deleteMenus(true);
                    appPreferences.deleteNewsCategories(true);
                    appPreferences.deleteNotifications(true);
                    appPreferences.deleteEvents(true);
                    appPreferences.deleteProductiveEvents(true);
                    appPreferences.deleteUser();
                    // Closes this screen after clearing data. Whatever activity is below it
                    // resumes without a stored user.
                    finish();
                } else {
                    if(AppConfig.language == AppConfig.Language.ENGLISH){
                        // Shows the server's message when a reply was parsed, and the fixed text
                        // when Gson returned null.
                        String errorMessage = users != null ? users.getMessage() : "Server error occurred, please try again.";
                        TextView title = new TextView(ProfileActivity.this);
                        title.setText("Error");
                        title.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);
                        dialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(title)
                                .setMessage(errorMessage)
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                        messageView.setTypeface(typeface);
                        Button b = (Button) dialog.findViewById(android.R.id.button1);
                        b.setTypeface(typeface);
                        b.setTextColor(Color.parseColor("#cc4b4c"));
                    }else {
                        String errorMessage = users != null ? users.getMessage() : "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";
                        TextView title = new TextView(ProfileActivity.this);
                        title.setText("خطا");
                        title.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);
                        dialog = new AlertDialog.Builder(ProfileActivity.this)
                                .setCustomTitle(title)
                                .setMessage(errorMessage)
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                        messageView.setTypeface(typeface);
                        Button b = (Button) dialog.findViewById(android.R.id.button1);
                        b.setTypeface(typeface);
                        b.setTextColor(Color.parseColor("#cc4b4c"));
                    }
                }
            } catch (Exception e) {
                // Parse errors show the same generic server-error dialog as an empty reply.
                if(AppConfig.language == AppConfig.Language.ENGLISH){
                    TextView title = new TextView(ProfileActivity.this);
                    title.setText("Error");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);
                    dialog = new AlertDialog.Builder(ProfileActivity.this)
                            .setCustomTitle(title)
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                    messageView.setTypeface(typeface);
                    Button b = (Button) dialog.findViewById(android.R.id.button1);
                    b.setTypeface(typeface);
                    b.setTextColor(Color.parseColor("#cc4b4c"));
                }else {
                    TextView title = new TextView(ProfileActivity.this);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);
                    dialog = new AlertDialog.Builder(ProfileActivity.this)
                            .setCustomTitle(title)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                    messageView.setTypeface(typeface);
                    Button b = (Button) dialog.findViewById(android.R.id.button1);
                    b.setTypeface(typeface);
                    b.setTextColor(Color.parseColor("#cc4b4c"));
                }
            }
        }
    }

    /**
     * Downloads menus for the menu row and always ends by opening OnlineActivity with the
     * exclusive extra, whether or not the download worked. A successful reply is saved and its
     * "menu" Change record updated, so the next click can skip the request.
     */
    public class MenuTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... urls) {
            try {
                // The token state is recomputed on the background thread. It can differ from the
                // state seen by the click if expiry passed in between.
                User user = appPreferences.loadUser();
                if(user != null){
                    SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    Date expire = null;
                    try {
                        expire = expiredAtFormatter.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Expired or missing token: a plain GET to the URL the click built.
                    if(expire == null || date.compareTo(expire) > 0){ //token expired and GET request should send
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        Request request = builderLink.build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }else if(date.compareTo(expire) < 0) { //user still exists and POST request with the user token should send
                        // Live token: the same URL is hit with a POST whose JSON body is the
                        // serialized UserToken.
                        Gson gson = new Gson();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        builderLink.post(body);
                        Request request = builderLink.build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }else if(date.compareTo(expire) == 0) { //Edge condition and GET request should send
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        Request request = builderLink.build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                }else {
                    // With no stored user a plain GET is sent.
                    Request.Builder builderLink = new Request.Builder();
                    builderLink.url(urls[0]);
                    Request request = builderLink.build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception ignored) {
            }
            // Reached after any exception, and the null result makes onPostExecute open
            // OnlineActivity with the cached menus.
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            // A null or empty body skips saving and goes straight to the launch at the end.
            if(json != null && !json.equals("")){
                Gson gson = new Gson();
                try {
                    // A parse error lands in the catch, which still opens OnlineActivity and
                    // returns, so each result starts exactly one launch.
                    Menus menus = gson.fromJson(json, Menus.class);
                    if (menus != null && menus.getStatus()) { //menu only update when the new one is downloaded correctly
                        // The new menus are stored before the Change record is updated, so the
                        // record is updated only after the data is saved.
                        appPreferences.saveMenus(menus);
                        //saving update menu when menu url successfully hit
                        User user = appPreferences.loadUser();
                        // The Change update follows the token state at this moment: a live token
                        // uses updateChangeSubscribers with subscribers 1, and every other state
                        // uses updateChangeInformation.
                        if(user != null){
                            SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date();
                            Date expire = null;
                            try {
                                expire = expiredAtFormatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(expire == null || date.compareTo(expire) > 0){ //token expired
                                // getInformation 1 on the "menu" record is what the click's
                                // getPendingChange lookup reads back on the next tap.
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }else if(date.compareTo(expire) < 0) { //user still exists
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                // Only the live-token branch sets subscribers, matching the
                                // getPendingChangeWithSubscribers lookup the click uses for that
                                // state.
                                change.setSubscribers(1);
                                appPreferences.updateChangeSubscribers(change);
                            }else if(date.compareTo(expire) == 0){ //Edge condition

                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }else{

                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }
                        }else{
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);
                            appPreferences.updateChangeInformation(change);
                        }
                    }
                    // The spinner is cleared here on a successful parse, and execution then falls
                    // through to the launch below.
                    menuIcon.setVisibility(View.VISIBLE);
                    menuProgressBar.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    // The fallback launch after a parse error carries the same exclusive extra as
                    // every other launch of OnlineActivity.
                    Intent intent = new Intent(ProfileActivity.this, OnlineActivity.class);
                    intent.putExtra("exclusive",true);
                    startActivity(intent);
                    menuIcon.setVisibility(View.VISIBLE);
                    menuProgressBar.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            // Shared final launch for a successful parse, a status-false reply and a missing body.
            Intent intent = new Intent(ProfileActivity.this, OnlineActivity.class);
            intent.putExtra("exclusive",true);
            startActivity(intent);
            menuIcon.setVisibility(View.VISIBLE);
            menuProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches news categories for the news row. Its request rules, saving and Change-record update
     * match MenuTask, but it stores NewsCategories, uses the "news_cat" record and always opens
     * AllCategoryActivity.
     */
    public class NewsCategoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Login state is read again here, which decides between a GET and a token POST.
                User user = appPreferences.loadUser();
                if(user != null){
                    SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    Date expire = null;
                    try {
                        expire = expiredAtFormatter.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if(expire == null || date.compareTo(expire) > 0){ //token expired and GET request should send
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        Request request = builderLink.build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }else if(date.compareTo(expire) < 0) { //user still exists and POST request with the user token should send
                        Gson gson = new Gson();
                        // Live token: a POST with the serialized UserToken as a JSON body.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        builderLink.post(body);
                        Request request = builderLink.build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }else if(date.compareTo(expire) == 0) { //Edge condition and GET request should send
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        Request request = builderLink.build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                }else {
                    Request.Builder builderLink = new Request.Builder();
                    builderLink.url(urls[0]);
                    Request request = builderLink.build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception ignored) {
            }
            // Any failure returns null, and the category list then opens with stored data.
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            if(json != null && !json.equals("")){
                Gson gson = new Gson();
                try {
                    // Parsed into NewsCategories. A parse failure reaches the catch, which opens
                    // the list and returns.
                    NewsCategories newsCategories = gson.fromJson(json, NewsCategories.class);
                    if (newsCategories != null && newsCategories.getStatus()) { // news only update when the new one is downloaded correctly
                        // Categories are saved only when the parse succeeded and the reply's
                        // status is true. A status-false reply leaves the stored categories as
                        // they were.
                        appPreferences.saveNewsCategories(newsCategories);
                        //saving update news categories when news categories url successfully hit
                        User user = appPreferences.loadUser();
                        if(user != null){
                            SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date();
                            Date expire = null;
                            try {
                                expire = expiredAtFormatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(expire == null || date.compareTo(expire) > 0){ //token expired
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }else if(date.compareTo(expire) < 0) { //user still exists
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                // The subscriber-aware update is used only for a live token,
                                // matching the click's lookup in that state.
                                appPreferences.updateChangeSubscribers(change);
                            }else if(date.compareTo(expire) == 0){ //Edge condition

                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }else{

                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }
                        }else {
                            Change change = new Change();
                            change.setTableName("news_cat");
                            change.setGetInformation(1);
                            appPreferences.updateChangeInformation(change);
                        }
                    }
                    // Clears the loading state on a successful parse, then falls through to the
                    // shared launch below.
                    newsIcon.setVisibility(View.VISIBLE);
                    newsProgressBar.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    // Parse-error fallback: opens the category list with the exclusive extra and
                    // returns, so the final launch does not run.
                    Intent intent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
                    intent.putExtra("exclusive",true);
                    startActivity(intent);
                    newsIcon.setVisibility(View.VISIBLE);
                    newsProgressBar.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            // Shared final launch, reached for a null body, an empty body or a completed parse.
            Intent intent = new Intent(ProfileActivity.this, AllCategoryActivity.class);
            intent.putExtra("exclusive",true);
            startActivity(intent);
            newsIcon.setVisibility(View.VISIBLE);
            newsProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Downloads productive events for the dedicated-calendar row. Every outcome ends with
     * showCalendarChooser, using new data when the download and parse worked and stored data
     * otherwise.
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... urls) {
            try {
                // Token state decides GET or POST, the same as in the other fetch tasks.
                User user = appPreferences.loadUser();
                if(user != null){
                    SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    Date expire = null;
                    try {
                        expire = expiredAtFormatter.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if(expire == null || date.compareTo(expire) > 0){ //token expired and GET request should send
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        Request request = builderLink.build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }else if(date.compareTo(expire) < 0) { //user still exists and POST request with the user token should send
                        Gson gson = new Gson();
                        // Live token: the same UserToken JSON body as the other tasks, sent as a
                        // POST.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        builderLink.post(body);
                        Request request = builderLink.build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }else if(date.compareTo(expire) == 0) { //Edge condition and GET request should send
                        Request.Builder builderLink = new Request.Builder();
                        builderLink.url(urls[0]);
                        Request request = builderLink.build();

                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    }
                }else {
                    Request.Builder builderLink = new Request.Builder();
                    builderLink.url(urls[0]);
                    Request request = builderLink.build();

                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception ignored) {
            }
            // A null result makes onPostExecute skip saving and open the chooser on stored shifts.
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            if(json != null && !json.equals("")){
                Gson gson = new Gson();
                try {
                    // A parse exception is swallowed by the catch below, and control reaches the
                    // final chooser call with the old data.
                    EventProductions eventProductions = gson.fromJson(json, EventProductions.class);
                    if (eventProductions != null && eventProductions.getStatus()) {
                        // Productions are saved before the Change record is updated, so the record
                        // changes only after the new data is stored.
                        appPreferences.saveProductions(eventProductions);
                        User user = appPreferences.loadUser();
                        if(user != null){
                            SimpleDateFormat expiredAtFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date();
                            Date expire = null;
                            try {
                                expire = expiredAtFormatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The record written here is named "eventsProductive", the name the
                            // click reads.
                            if(expire == null || date.compareTo(expire) > 0){ //token expired
                                Change change = new Change();
                                change.setTableName("eventsProductive");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }else if(date.compareTo(expire) < 0) { //user still exists
                                Change change = new Change();
                                change.setTableName("eventsProductive");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                // Only a live token records subscribers, through
                                // updateChangeSubscribers, matching the subscriber-aware lookup in
                                // the click.
                                appPreferences.updateChangeSubscribers(change);
                            }else if(date.compareTo(expire) == 0){ //Edge condition

                                Change change = new Change();
                                change.setTableName("eventsProductive");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }else{

                                Change change = new Change();
                                change.setTableName("eventsProductive");
                                change.setGetInformation(1);
                                appPreferences.updateChangeInformation(change);
                            }
                        }else {
                            Change change = new Change();
                            change.setTableName("eventsProductive");
                            change.setGetInformation(1);
                            appPreferences.updateChangeInformation(change);
                        }
                        // Refreshes AppSettings after the new productions are saved, before the
                        // chooser reads them.
                        AppSettings.getInstance(ProfileActivity.this).refresh();
                        // The chooser reads the just-saved shifts. Returning afterwards skips the
                        // fallback call at the end.
                        showCalendarChooser();
                        dedicatedCalendarIcon.setVisibility(View.VISIBLE);
                        dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
                        return;
                    }
                } catch (Exception ignored) {
                }
            }
            // Fallback for a missing body, a status-false reply or a parse error: the chooser
            // works from stored shifts, or shows its warning when none exist.
            showCalendarChooser();
            dedicatedCalendarIcon.setVisibility(View.VISIBLE);
            dedicatedCalendarProgressBar.setVisibility(View.INVISIBLE);
        }
    }

}
