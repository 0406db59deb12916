/*
 * Splash screen that picks the next activity and refuses to continue on rooted devices, debuggable
 * builds or detected emulators. If a check fails, it shows a centered toast and closes after five
 * seconds. Otherwise initialize runs on the UI thread. On first launch, initialize resets the
 * bundled database and the "options" version. It then watches connectivity to request
 * notifications, shows the newest stored splash image and starts the chosen activity after three
 * seconds. The connectivity subscription lives in a field so onDestroy can dispose it.
 */
package fold.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import catalog.activities.CalendarActivity;
import catalog.activities.CatalogActivity;

import com.scottyab.rootbeer.RootBeer;

import com.framgia.android.emulator.EmulatorDetector;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.sellaren.AesKeyCipher;
import ir.sellaren.AppConfig;
import ir.sellaren.IntroSliderFirstLaunch;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.DatabaseHelper;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.UrlHolder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import app.notification.NotificationTask;

public class Splash extends AppCompatActivity {

    private IntroSliderFirstLaunch firstRunHelper;
    SharedPreferences preferences;
    Intent launchIntent;
    String targetUrl = "";
    ContentDbWriter dataHelper;
    /**
     * Stays live until onDestroy and can emit many times, so more than one notification request
     * can start while the splash is shown.
     */
    private Disposable networkDisposable;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Acts only on CONNECTED emissions when the "getNotification" preference is on (default true)
     * and AppUtils also reports a connection; other states are ignored.
     */
    private void onNetworkStateChanged(Connectivity networkState) {
        if (networkState.state() == NetworkInfo.State.CONNECTED) {
            SharedPreferences sp = getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE);
            boolean notificationsEnabled = sp.getBoolean("getNotification", true);
            if (notificationsEnabled && AppUtils.isNetworkConnected(this)) {
                // The key is initialised before ContentDbWriter is created and read, the same
                // order used in initialize.
                AesKeyCipher.initKey(this);
                dataHelper = new ContentDbWriter(this);
                String updatedAt = dataHelper.getNotificationUpdatedAt();
                // With no stored timestamp, null or empty, the full list for this app version code
                // is requested; otherwise only updates after that timestamp are requested, with
                // the URL ending in versionCode + "/" + updatedAt.
                if (updatedAt == null || updatedAt.equals("")) {

                    targetUrl = AppUtils.notificationUrl + AppUtils.appVersionCode;

                    new NotificationTask(Splash.this).execute(targetUrl);
                    return;
                }
                targetUrl = AppUtils.updateNotificationUrl + AppUtils.appVersionCode + "/" + updatedAt;
                new NotificationTask(Splash.this).execute(targetUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null when a failed device check finished the activity before initialize subscribed.
        if (networkDisposable != null) {
            networkDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initialize() {

        firstRunHelper = new IntroSliderFirstLaunch(this);

        // Runs only once. It drops any existing "belcatalog.db" before createDatabase builds it
        // again, resets the stored "version" to "0" and clears the first-launch flag so later
        // starts skip this block. A failure in createDatabase is printed, and the start continues.
        if (firstRunHelper.isFirstLaunch()) {
            deleteDatabase("belcatalog.db");
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            try {
                dbHelper.createDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            preferences = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("version", "0");
            editor.apply();
            firstRunHelper.setFirstLaunch(false);
        }

        // Watches connectivity and fetches notifications once connected.
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onNetworkStateChanged, throwable -> {
                });

        // Tints the indeterminate spinner with the app's default colour using SRC_IN, so only the
        // drawn pixels take the colour.
        ProgressBar progress = findViewById(R.id.progressBar2);
        Drawable draw = progress.getIndeterminateDrawable();
        draw.setColorFilter(getResources().getColor(R.color.defaultColor), PorterDuff.Mode.SRC_IN);
        String deviceOsVersion = android.os.Build.VERSION.RELEASE;
        final ImageView splash = findViewById(R.id.mainlayout);
        preferences = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);


        targetUrl = AppUtils.versionUrl + AppUtils.appVersionCode + "/" + AppUtils.getVersionName(this);
        String updateURL = "Check Version URL: " + targetUrl;

        AesKeyCipher.initKey(this);

        dataHelper = new ContentDbWriter(this);
        List<UrlHolder> urlHolder = dataHelper.loadSplashes();

        if (urlHolder.size() > 0) {
            // Only the first stored splash entry is shown, its relative URL prefixed with siteUrl;
            // the bundled splash drawable shows until it loads, and the layout's own image stays
            // when nothing is stored.
            RequestCreator splashRequest = Picasso.with(Splash.this).load(AppUtils.siteUrl + (urlHolder.get(0)).getUrl());
            splashRequest.placeholder(R.drawable.splash);
            splashRequest.into(splash);
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(15, TimeUnit.SECONDS);
        httpClient.readTimeout(15, TimeUnit.SECONDS);
        httpClient.writeTimeout(15, TimeUnit.SECONDS);
        httpClient.build();
        MediaType.parse("application/json; charset=utf-8");


        // Leaves after a fixed 3000 ms whether or not the notification request or splash image has
        // finished, starting the launchIntent chosen in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(launchIntent);
                finish();
            }
        }, 3000);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main);

        // The value 1 is AppCompatDelegate.MODE_NIGHT_NO, which forces the light theme.
        AppCompatDelegate.setDefaultNightMode(1);
        // The calendar section opens UnfoldableDetailsActivity in static ticker mode and
        // CalendarActivity otherwise; any other section opens CatalogActivity. Every choice gets
        // the "getData" extra set to true.
        if (AppConfig.appSection == AppConfig.AppSection.CALENDAR) {
            if (AppConfig.tickerMode == AppConfig.TickerMode.STATIC) {
                launchIntent = new Intent(Splash.this, UnfoldableDetailsActivity.class);
            } else {
                launchIntent = new Intent(Splash.this, CalendarActivity.class);
            }

        } else {
            launchIntent = new Intent(Splash.this, CatalogActivity.class);
        }
        launchIntent.putExtra("getData", true);
        RootBeer rootBeer = new RootBeer(this);
        // The root check comes first, then the debuggable flag, and only then the emulator check.
        // Each failing check shows a centered 18sp BYekan toast and finishes after 5000 ms, so the
        // toast's LENGTH_LONG display can finish first.
        if (rootBeer.checkForRootNative()) {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");
            Toast toast = Toast.makeText(this, "این برنامه دستگاه های روت شده را پشتیبانی نمی کند.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            ViewGroup group = (ViewGroup) toast.getView();
            // Toast.getView can return null, and then the message keeps the default size and font.
            if (group != null) {
                TextView messageTextView = (TextView) group.getChildAt(0);
                messageTextView.setTextSize(18);
                messageTextView.setTypeface(typeface);
            }
            toast.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 5000);
        } else if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");
            Toast toast = Toast.makeText(this, "این برنامه قابل اجرا در حالت خطایابی نیست.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            ViewGroup group = (ViewGroup) toast.getView();
            if (group != null) {
                TextView messageTextView = (TextView) group.getChildAt(0);
                messageTextView.setTextSize(18);
                messageTextView.setTypeface(typeface);
            }
            toast.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 5000);
        } else {

            // Refuses to run on virtual devices; the callback reports true when one is detected.
            EmulatorDetector detector = EmulatorDetector.with(this);
            // Telephony checks are turned off, so detection relies on the library's other checks.
            detector.setCheckTelephony(false);
            detector.setDebug(false);
            detector.detect(new EmulatorDetector.OnEmulatorDetectorListener() {
                @Override
                public void onResult(boolean detected) {
                    // The result can arrive off the main thread, so both outcomes are posted with
                    // runOnUiThread: a detected emulator gets the toast and a delayed finish, and
                    // any other result runs initialize.
                    runOnUiThread(detected ? new Runnable() {
                        @Override
                        public void run() {

                            Typeface typeface = Typeface.createFromAsset(Splash.this.getAssets(), "BYekan.ttf");
                            Toast toast = Toast.makeText(Splash.this, "این برنامه دستگاه های مجازی را پشتیبانی نمی کند.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            ViewGroup group = (ViewGroup) toast.getView();
                            if (group != null) {
                                TextView messageTextView = (TextView) group.getChildAt(0);
                                messageTextView.setTextSize(18);
                                messageTextView.setTypeface(typeface);
                            }
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 5000);
                        }
                    } : new Runnable() {
                        @Override
                        public void run() {
                            initialize();
                        }
                    });
                }
            });
        }
    }

}
