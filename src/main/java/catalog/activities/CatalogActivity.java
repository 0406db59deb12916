/*
 * Runs the app's home screen: a header with today's date, a banner slider filled from the local
 * cache, shortcut icons, a scrolling slogan line and a three-tab pager of fragments. When the
 * activity is started with the "getData" extra set to true and a network is present, onResume
 * fetches the server's change list. ChangesTask then starts one AsyncTask for each table whose
 * change the cache lists as pending, and each task saves its reply through ContentDbWriter and
 * usually records the change under that table's name. Tasks that own a tab call that fragment's
 * onResume, and the slogan path ends in showSlogans. A stored user's access token is posted with
 * the events, menu and news-category requests while its expiry lies ahead.
 */
package catalog.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.fragments.OrganizationCategoriesFragment;
import app.fragments.OrganizationFragment;
import app.fragments.StoreFragment;
import catalog.slider.posters.DrawableImage;
import catalog.slider.posters.RemoteImage;
import catalog.slider.views.PosterSlider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import calendar.CalendarDate;

import app.notification.HttpClientFactory;

import ir.dormeVio.testcalendar.CreateMenu;
import fold.activities.OnlineActivity;
import fold.activities.ProfileActivity;
import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.AppConfig;
import ir.sellaren.TextTicker;
import ir.sellaren.TextWidthMeasurer;
import ir.galnelia.mahdi.util.AppSettings;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.AllCategoryActivity;
import ir.dormeVio.testcalendar.Category;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.AboutUsLists;
import models.ApplicationVersion;
import models.Banner;
import models.Banners;
import models.Calendars;
import models.Change;
import models.Changes;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.Seasons;
import models.ServicesCategories;
import models.Slogans;
import models.Splashes;
import models.User;

import requests.Device;
import requests.UserToken;

/**
 * The network tasks are inner classes so they can reach the shared client, cache writer and
 * fragment fields, and call startActivity and finish on this activity from onPostExecute.
 */
public class CatalogActivity extends AppCompatActivity {
    /**
     * Static, so the time survives the activity being recreated within the same process. With the
     * starting value of zero, the first press only shows the toast, since the current time is far
     * beyond 2000 ms.
     */
    private static long lastBackPressTime = 0;
    /**
     * The same Bundle instance is handed to all three tab fragments as their arguments; nothing in
     * this class puts a value into it.
     */
    Bundle fragmentArgs = new Bundle();
    /**
     * Copied from the "getData" intent extra in onCreate. onResume clears it just before starting
     * ChangesTask, so the sync runs at most once per instance; if the first resume is offline the
     * flag stays true, and a later resume with a network still syncs.
     */
    Boolean fromGetData;
    /**
     * Built in onCreate with two-minute connect, read and write timeouts. Every task uses it
     * except ChangesTask, which gets its own client from HttpClientFactory.
     */
    OkHttpClient httpClient;
    ContentDbWriter cacheStore;
    /**
     * Holds the version of the latest stored change when onResume starts the sync. It is sent as
     * the last URL segment, and when it is 0 ChangesTask also starts a device registration.
     */
    int changeId = 0;
    /**
     * requestUrl is scratch space: each caller overwrites it right before passing it to execute,
     * and the task keeps its own copy in args, so a later overwrite doesn't reach a task already
     * started. brand is filled by DeviceRegistrationTask; deviceName keeps its empty starting
     * value in this class.
     */
    String requestUrl = "", brand = "", deviceName = "";
    /**
     * Static, and set from the Android ID inside DeviceRegistrationTask before the registration
     * body is built.
     */
    static String deviceId = "";
    /**
     * Vazir font loaded in onCreate. showSlogans and the slogan path of onResume pass it to
     * TextWidthMeasurer, so it must be set before either runs.
     */
    Typeface appTypeface;
    /**
     * The AppSettings singleton; CalendarsTask calls refresh on it after it has written to or
     * deleted from the calendar tables.
     */
    AppSettings dataHelper;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read once from the cache in onCreate. BannersTask writes new banners to the cache but
     * touches neither this list nor the slider, so new banners show only after a later onCreate.
     */
    private ArrayList<Banner> banners;
    /**
     * Assigned in onCreate. Each slogan pass that finds at least one line starts a new TextTicker
     * on this view.
     */
    TextView sloganView;
    /**
     * The three fragment fields keep the instances built in setupViewPager, so tasks can call
     * their onResume after writing new data. newsFragment sits at tab 0 and is refreshed by
     * NewsCategoriesTask.
     */
    Fragment newsFragment;
    /**
     * Tab 1, refreshed by MenusTask.
     */
    Fragment menuFragment;
    /**
     * Tab 2, refreshed by ServicesCategoriesTask.
     */
    Fragment servicesFragment;

    /**
     * Replaces each tab's default view with a TextView inflated from store_custom_tab. It must run
     * after setupWithViewPager has created the three tabs, because getTabAt returns null for a
     * missing index and the setCustomView calls would then throw. The labels match the titles
     * given in setupViewPager. The tab listener in onCreate later casts these custom views back to
     * TextView.
     */
    private void setupTabs() {
        // Index 0
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        tabOne.setText("  اخبار  ");
        tabOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabOne.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // Tab 0 keeps the background it was inflated with. The selection listener clears or sets
        // it once any tab is selected.
        tabLayout.getTabAt(0).setCustomView(tabOne);

        // Index 1
        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        tabTwo.setText("  سازمان  ");
        tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTwo.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // Tabs 1 and 2 start with no background; the border drawable reaches them only through
        // onTabSelected.
        tabTwo.setBackground(null);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        // Index 2
        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.store_custom_tab, null);
        tabThree.setText("  خدمات  ");
        tabThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabThree.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tabThree.setBackground(null);
        tabLayout.getTabAt(2).setCustomView(tabThree);
    }

    /**
     * Adds the fragments in the order news, organization categories, services. That order fixes
     * positions 0, 1 and 2, which setupTabs, the tab listener and the all-category button all
     * index into directly. Each fragment is also kept in a field so the network tasks can refresh
     * it.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        newsFragment = new OrganizationFragment();
        newsFragment.setArguments(fragmentArgs);
        pagerAdapter.addFragment(newsFragment, "اخبار");

        menuFragment = new OrganizationCategoriesFragment();
        menuFragment.setArguments(fragmentArgs);
        pagerAdapter.addFragment(menuFragment, "سازمان");

        servicesFragment = new StoreFragment();
        servicesFragment.setArguments(fragmentArgs);
        pagerAdapter.addFragment(servicesFragment, "خدمات");

        // The adapter must be set before setupWithViewPager. TabLayout then builds one tab per
        // page from getCount and getPageTitle.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists filled by addFragment, so index i of each
     * list belongs to the same page. The page count is the size of the fragment list.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position no addFragment call filled throws IndexOutOfBoundsException from the
            // list.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFragment rather than building a new fragment.
            return fragments.get(position);
        }

        /**
         * The fragment and its title are appended together, which keeps the two lists the same
         * length and aligned.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Builds the ticker lines from two config switches. With firstLaunchMode ON it uses the cached
     * active slogans, then today's holiday events, then the other events. Otherwise, introMode OFF
     * gives only the two event strings, and any other introMode gives only the slogans. For
     * example, ON with two slogans, a holiday string and an empty other-events string yields three
     * lines. Empty event strings are skipped; with no lines at all no ticker starts and the view
     * keeps its current text.
     */
    private void showSlogans() {
        AppSettings settings = AppSettings.getInstance(this);
        settings.refresh();
        // The same day is queried twice, once with true and once with false; each non-empty result
        // is passed through localize before it is added.
        String holidayEvents = settings.getEvents(settings.getToday(), true);
        String otherEvents = settings.getEvents(settings.getToday(), false);

        ArrayList<String> slogans = new ArrayList<>();
        if(AppConfig.firstLaunchMode == AppConfig.FirstLaunchMode.ON) {
            // The cached slogans are copied into a fresh ArrayList so the event strings can be
            // appended to it.
            slogans = new ArrayList<>(new ContentDbWriter(this).getActiveSlogans());

            if(!TextUtils.isEmpty(holidayEvents)) {
                slogans.add(settings.localize(holidayEvents));
            }
            if(!TextUtils.isEmpty(otherEvents)) {
                slogans.add(settings.localize(otherEvents));
            }
        }
        else {
            if (AppConfig.introMode == AppConfig.IntroMode.OFF) {
                if(!TextUtils.isEmpty(holidayEvents)) {
                    slogans.add(settings.localize(holidayEvents));
                }
                if(!TextUtils.isEmpty(otherEvents)) {
                    slogans.add(settings.localize(otherEvents));
                }
            } else {
                slogans = new ArrayList<>(new ContentDbWriter(this).getActiveSlogans());
            }
        }

        String[] slogansArray = slogans.toArray(new String[slogans.size()]);

        if (slogansArray.length > 0) {
            // The measurer gets the same font and text size as sloganView, so the widths it
            // reports fit what the view draws.
            TextWidthMeasurer sloganTextWidthMeasurer = new TextWidthMeasurer(CatalogActivity.this, appTypeface, sloganView.getTextSize());
            TextTicker textTicker = new TextTicker(sloganView, slogansArray, sloganTextWidthMeasurer);
            textTicker.setDuration(60 * 1000);
            textTicker.start();

        }
    }

    /**
     * Leaving takes two presses less than 2000 ms apart. Example: a press at t = 10000 ms finds 0
     * + 2000 not above 10000, so it shows the toast and stores 10000. A second press at 11500
     * finds 12000 > 11500 and calls super. The time is stored after every press, including the one
     * that leaves.
     */
    @Override
    public void onBackPressed() {
        if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.click),
                    Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Sets up every view from cached data and starts no network task; the network work waits for
     * onResume. It also starts ApplicationService when it isn't running, and wires the header
     * icons, the date labels, the banner slider and the pager with its tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);

        Intent intent = getIntent();
        // Defaults to false, so onResume syncs only when the caller put "getData" as true. The
        // calendar icon below passes false to the screens it opens.
        fromGetData = intent.getBooleanExtra("getData", false);
        String getDataStr = "getData: " + fromGetData;
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Start Service
        if (!AppSettings.getInstance(this).isServiceRunning(ApplicationService.class)) {
            // The running-service check skips startService when ApplicationService is already up,
            // so it gets no extra start request from each new instance.
            startService(new Intent(getBaseContext(), ApplicationService.class));
        }

        // init object
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each phase may take up to two minutes, so against a slow server a task can wait that
        // long before it returns null.
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);
        httpClient = builder.build();
        // This one ContentDbWriter is shared by onCreate and every task's onPostExecute, all on
        // the main thread. EventsTask, MenusTask and NewsCategoriesTask also call loadUser on it
        // from their background threads.
        cacheStore = new ContentDbWriter(this);

        // set type
        Typeface typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        this.dataHelper = AppSettings.getInstance(this);

        Intent intentF = getIntent();

        ArrayList<Category> newsPagerAdapter = (ArrayList<Category>) cacheStore.loadAllNewsCategories(false);
        ArrayList<Category> menuPagerAdapter = (ArrayList<Category>) cacheStore.loadAllMenus(false);

        // banners.size() is read next, so loadBanners must return a list, empty when nothing is
        // cached.
        banners = cacheStore.loadBanners();
        appTypeface = ResourcesCompat.getFont(this, R.font.vazir_font);
        PosterSlider posterSliderSecondary = (PosterSlider) findViewById(R.id.poster_slider);
        List posterSliders = new ArrayList<>();
        // With cached banners, each poster loads from AppUtils.siteUrl plus the banner's path.
        // With none, two bundled drawables are shown instead, so the slider always gets at least
        // one poster.
        if (banners.size() > 0) {
            for (Banner banner : banners) {
                posterSliders.add(new RemoteImage(AppUtils.siteUrl + banner.getUrl()));
            }
        } else {
            posterSliders.add(new DrawableImage(R.drawable.slider_1));
            posterSliders.add(new DrawableImage(R.drawable.slider_2));
        }
        posterSliderSecondary.setPosters(posterSliders);

        // set type
        Typeface typefaceSKARIM = Typeface.createFromAsset(getAssets(), "SKARIM.TTF");

        // my profile
        ImageView imageViewProfile = (ImageView)findViewById(R.id.profile);
        imageViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CatalogActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        TextView profile = (TextView)findViewById(R.id.profileTitle);
        profile.setTypeface(appTypeface);
        // With the toggle OFF the profile label gets a fixed text; otherwise it keeps the text
        // from the layout.
        if (AppConfig.toggleSwitch == AppConfig.ToggleSwitch.OFF) {
            profile.setText("پیام رسان");
        }

        // setting
        ImageView imageViewSetting = (ImageView)findViewById(R.id.setting);
        // The settings icon opens no screen inside the app; it sends an ACTION_VIEW intent for a
        // fixed web address.
        imageViewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-vendor.example/"));
                startActivity(intent);
            }
        });
        TextView setting = (TextView)findViewById(R.id.settingTitle);
        setting.setTypeface(appTypeface);

        // type
        Typeface typeface_W_KARIM_BOLD = Typeface.createFromAsset(getAssets(), "W_KARIM BOLD.TTF");
        TextView day = (TextView)findViewById(R.id.day);
        // The day number uses the SKARIM face in bold, while the week and month names use the
        // Vazir font.
        day.setTypeface(typefaceSKARIM, Typeface.BOLD);
        TextView week = (TextView)findViewById(R.id.week);
        week.setTypeface(appTypeface, Typeface.NORMAL);
        TextView month = (TextView)findViewById(R.id.month);
        month.setTypeface(appTypeface, Typeface.NORMAL);

        AppSettings settings = AppSettings.getInstance(this);
        settings.refresh();
        Date now = new Date();
        Calendar dateC = settings.toCalendar(now);
        CalendarDate date = new CalendarDate(dateC);
        week.setText(settings.getWeekDayName(date));
        String dateStrNow = settings.formatDate(settings.getToday());
        // formatDate's text is split on spaces from the right. The last word is dropped, then the
        // word before it becomes the month and everything earlier becomes the day. For "a b c",
        // dateStrNowUpLD is "a b", day gets "a" and month gets " b" with its leading space,
        // because that substring starts at the space. The text needs at least two spaces;
        // otherwise lastIndexOf returns -1 and substring(0, -1) throws.
        String dateStrNowUpLD = dateStrNow.substring(0, dateStrNow.lastIndexOf(" "));
        String dateStrUpLD = dateStrNowUpLD.substring(0, dateStrNowUpLD.lastIndexOf(" "));
        String monthUpLD = dateStrNowUpLD.substring(dateStrNowUpLD.lastIndexOf(" "), dateStrNowUpLD.length());
        day.setText(dateStrUpLD);
        month.setText(monthUpLD);
        // slogan
        Typeface typefaceSKARIMBD = Typeface.createFromAsset(getAssets(), "SKARIMBD.TTF");
        // sloganView must be assigned here, before onResume builds a ticker on it.
        sloganView = (TextView) findViewById(R.id.store_slogan);
        sloganView.setTypeface(appTypeface);

        // calendar
        ImageView imageViewCalendar = (ImageView)findViewById(R.id.calendar);
        imageViewCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // With tickerMode STATIC the calendar icon opens UnfoldableDetailsActivity,
                // otherwise CalendarActivity. Both get getData false, so neither is asked to sync.
                if(AppConfig.tickerMode == AppConfig.TickerMode.STATIC) {
                    intent = new Intent(CatalogActivity.this, UnfoldableDetailsActivity.class);
                } else {
                    intent = new Intent(CatalogActivity.this, CalendarActivity.class);
                }
                intent.putExtra("getData", false);
                startActivity(intent);
            }
        });
        TextView dateA = (TextView)findViewById(R.id.calendar_title);
        dateA.setTypeface(appTypeface);

        // contact us
        ImageView imageViewContactUs = (ImageView)findViewById(R.id.contact_us);
        imageViewContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server is asked only when online and the cache lists a pending about_us
                // change; otherwise AboutUsActivity opens at once with cached data. A stored
                // update time makes the URL end in the version code then "/" and that time, asking
                // only for newer data. A null or empty time asks for the full list.
                if (AppUtils.isNetworkConnected(CatalogActivity.this) && cacheStore.getPendingChange("about_us") != null) {
                    String updatedAt = cacheStore.getAboutUsUpdatedAt();
                    if (updatedAt != null && !updatedAt.equals("")) {
                        requestUrl = AppUtils.aboutUsUpdateUrl + AppUtils.appVersionCode + "/" + updatedAt;
                    } else {
                        requestUrl = AppUtils.aboutUsUrl + AppUtils.appVersionCode;
                    }
                    // call AsynTask to perform network operation on separate thread
                    new CatalogActivity.AboutUsTask().execute(requestUrl);
                } else {
                    Intent intentC = new Intent(CatalogActivity.this, AboutUsActivity.class);
                    startActivity(intentC);
                }
            }
        });
        TextView current = (TextView)findViewById(R.id.contact_us_title);
        current.setTypeface(appTypeface);

        // tools
        ImageView imageViewTools = (ImageView)findViewById(R.id.tools);
        imageViewTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CatalogActivity.this, CreateMenu.class);
                startActivity(intent);
            }
        });
        TextView tools = (TextView)findViewById(R.id.tools_title);
        tools.setTypeface(appTypeface);

        // Order matters here: the pager needs its adapter before setupWithViewPager, and setupTabs
        // needs the tabs that call creates.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        // Puts the border drawable on the selected tab's TextView and clears the other two. Each
        // case names the other indices directly, so the listener assumes exactly three tabs.
        // Reselect and unselect need no work because every selection resets all three backgrounds.
        tabLayout.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
                int tabPos = tab.getPosition();
                switch (tabPos) {
                    case 0:
                        ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()).setBackgroundResource(R.drawable.store_tab_background_border);
                        ((TextView) tabLayout.getTabAt(1).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(2).getCustomView()).setBackground(null);
                        break;
                    case 1:
                        ((TextView) tabLayout.getTabAt(0).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(2).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()).setBackgroundResource(R.drawable.store_tab_background_border);
                        break;
                    case 2:
                        ((TextView) tabLayout.getTabAt(0).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(1).getCustomView()).setBackground(null);
                        ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()).setBackgroundResource(R.drawable.store_tab_background_border);
                        break;
                }
            }
        });

        // Tab 1 is selected after the listener is attached, so onTabSelected runs. The middle page
        // opens first with its border, and tabs 0 and 2 lose their backgrounds.
        tabLayout.getTabAt(1).select();
        TextView allCategory = findViewById(R.id.all_category);
        allCategory.setTypeface(appTypeface);
        allCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list for the current tab: 0 goes to AllCategoryActivity, 1 to
                // OnlineActivity, 2 to AllServicesActivity. Any other value, such as -1 when no
                // tab is selected, returns without starting anything.
                int tabPosition = tabLayout.getSelectedTabPosition();
                Intent intenta;
                switch (tabPosition) {
                    case 0:
                        intenta = new Intent(CatalogActivity.this, AllCategoryActivity.class);
                        break;
                    case 1:
                        intenta = new Intent(CatalogActivity.this, OnlineActivity.class);
                        break;
                    case 2:
                        intenta = new Intent(CatalogActivity.this, AllServicesActivity.class);
                        break;
                    default:
                        return;
                }
                startActivity(intenta);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the change sync once per instance, when online and fromGetData is true. In every
        // other case it builds the slogan line from the cache by the same rules as showSlogans. On
        // the sync path the slogans appear later, when ChangesTask calls showSlogans or starts
        // SlogansTask, which calls it.
        if (AppUtils.isNetworkConnected(this) && fromGetData) {
            fromGetData = false;
            // getLatestChange must return a stored change. Its version becomes changeId and the
            // last URL segment; for example, version 15 gives changesUrl + code + "/15".
            changeId = cacheStore.getLatestChange().getVersion();
            requestUrl = AppUtils.changesUrl + AppUtils.appVersionCode + "/" + changeId;
            String resourceStr = "getChanges: " + requestUrl;
            // call AsynTask to perform network operation on separate thread
            new CatalogActivity.ChangesTask().execute(requestUrl);
        } else {
            AppSettings settings = AppSettings.getInstance(this);
            settings.refresh();
            String holidayEvents = settings.getEvents(settings.getToday(), true);
            String otherEvents = settings.getEvents(settings.getToday(), false);

            ArrayList<String> slogans = new ArrayList<>();
            if(AppConfig.firstLaunchMode == AppConfig.FirstLaunchMode.ON) {
                slogans = new ArrayList<>(new ContentDbWriter(this).getActiveSlogans());

                if(!TextUtils.isEmpty(holidayEvents)) {
                    slogans.add(settings.localize(holidayEvents));
                }
                if(!TextUtils.isEmpty(otherEvents)) {
                    slogans.add(settings.localize(otherEvents));
                }
            }
            else {
                if (AppConfig.introMode == AppConfig.IntroMode.OFF) {
                    if(!TextUtils.isEmpty(holidayEvents)) {
                        slogans.add(settings.localize(holidayEvents));
                    }
                    if(!TextUtils.isEmpty(otherEvents)) {
                        slogans.add(settings.localize(otherEvents));
                    }
                } else {
                    slogans = new ArrayList<>(new ContentDbWriter(this).getActiveSlogans());
                }
            }

            String[] slogansArray = slogans.toArray(new String[slogans.size()]);

            if (slogansArray.length > 0) {
                TextWidthMeasurer sloganTextWidthMeasurer = new TextWidthMeasurer(CatalogActivity.this, appTypeface, sloganView.getTextSize());
                TextTicker textTicker = new TextTicker(sloganView, slogansArray, sloganTextWidthMeasurer);
                textTicker.setDuration(60 * 1000);
                textTicker.start();

            }
        }
    }

    /**
     * Fetches the about-us data with a GET and saves it when the status is true. onPostExecute
     * opens AboutUsActivity in every outcome (empty body, parse failure or false status), so the
     * click always reaches the screen and only the freshness of its data differs.
     */
    public class AboutUsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;
            // The try-with-resources closes the response after the body is read. Any failure,
            // including a null body, makes doInBackground return null.
            try (Response response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute()) {
                response = response1.body().string();
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {

            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    AboutUsLists aboutUsLists = gson.fromJson(json, AboutUsLists.class);
                    if (aboutUsLists != null && aboutUsLists.getStatus()) {
                        // store to cache
                        cacheStore.saveAboutUs(aboutUsLists);
                    }
                    startActivity(new Intent(CatalogActivity.this, AboutUsActivity.class));
                } catch (Exception e) {
                    startActivity(new Intent(CatalogActivity.this, AboutUsActivity.class));
                }
            } else {
                startActivity(new Intent(CatalogActivity.this, AboutUsActivity.class));
            }
        }
    }

    /**
     * On a true status, saves the slogans and records the slogan change with getInformation 1. In
     * every outcome it then calls showSlogans, so when ChangesTask finds a pending slogan change
     * this task is what shows the slogan line.
     */
    public class SlogansTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            try (Response response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute()) {
                response = response1.body().string();
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    Slogans slogans = gson.fromJson(json, Slogans.class);
                    if (slogans != null && slogans.getStatus()) {
                        // store to cache
                        cacheStore.saveSlogans(slogans);
                        Change change = new Change();
                        // This table name is the key ChangesTask passes to getPendingChange to
                        // start this task. The other tasks follow the same pattern with their own
                        // keys.
                        change.setTableName("slogan");
                        change.setGetInformation(1);
                        cacheStore.updateChangeInformation(change);
                    }

                    showSlogans();
                } catch (Exception e) {
                    showSlogans();
                }
            } else {
                showSlogans();
            }
        }
    }

    /**
     * Saves the reply through saveSeasons and records the change under default_image, the key
     * ChangesTask used to start it. A failed request, an unparsable body or a false status leaves
     * both the cache and the change record as they were, and nothing here retries.
     */
    public class SeasonsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            try (Response response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute()) {
                response = response1.body().string();
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    Seasons seasons = gson.fromJson(json, Seasons.class);
                    if (seasons != null && seasons.getStatus()) {
                        // store to cache
                        cacheStore.saveSeasons(seasons);
                        Change change = new Change();
                        change.setTableName("default_image");
                        change.setGetInformation(1);
                        cacheStore.updateChangeInformation(change);
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Same flow for splash data: on a true status it saves the splashes and records the splash
     * change. Nothing on this screen is refreshed afterwards.
     */
    public class SplashesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            try (Response response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute()) {
                response = response1.body().string();
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    Splashes splashes = gson.fromJson(json, Splashes.class);
                    if (splashes != null && splashes.getStatus()) {
                        // store to cache
                        cacheStore.saveSplashes(splashes);
                        Change change = new Change();
                        change.setTableName("splash");
                        change.setGetInformation(1);
                        cacheStore.updateChangeInformation(change);
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Started when the package table has a pending change. A true status saves the version,
     * records the package change and shows the update dialog without comparing version numbers,
     * unlike the cached path in ChangesTask. A failed request or a false status shows nothing.
     */
    public class ApplicationVersionTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            try (Response response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute()) {
                response = response1.body().string();
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();
                try {
                    final ApplicationVersion version = gson.fromJson(json, ApplicationVersion.class);
                    if (version != null && version.getStatus()) {
                        // store to cache
                        cacheStore.saveAppVersion(version);
                        Change change = new Change();
                        change.setTableName("package");
                        change.setGetInformation(1);
                        cacheStore.updateChangeInformation(change);
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(CatalogActivity.this)
                                .setTitle("بروزسانی برنامه");
                        alertDialog.setMessage(version.getDescription());
                        // The positive button opens the version's URL with ACTION_VIEW and
                        // finishes this activity. The negative button registers the device, so the
                        // device is registered each time the update is declined.
                        alertDialog.setPositiveButton("بارگذاری",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        alertDialog.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestUrl = AppUtils.deviceUrl + AppUtils.appVersionCode;
                                new DeviceRegistrationTask().execute(requestUrl);
                            }
                        });
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.show();
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Posts a JSON Device built from deviceName, two empty strings, the build brand and the
     * Android ID to the device URL. onPostExecute ignores the reply, so a failed post goes
     * unnoticed and nothing records that registration happened. ChangesTask starts it again
     * whenever changeId is 0, and the update dialog starts it on every decline.
     */
    public class DeviceRegistrationTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = null;

            try {
                // deviceId and brand are written to fields from the background thread before the
                // request body is built from them.
                deviceId = AppUtils.getAndroidId(CatalogActivity.this);
                brand = Build.BRAND;
                try (Response response1 = httpClient.newCall(new Request.Builder().url(urls[0]).
                        post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(new Device(deviceName, "", "", brand, deviceId)))).build()).execute()) {
                    response = response1.body().string();
                }
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {}
    }

    /**
     * Fetches events, sending the user's token while it is valid, then saves them and records the
     * events change in the form ChangesTask checks.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {
        /**
         * Picks GET or POST from the stored user. With no user, an unparsable expiry or an expiry
         * already passed it sends a plain GET. While the expiry is still ahead it POSTs a
         * UserToken holding the access token. The response from either branch is read once and
         * closed.
         */
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            Response response1;
            try {
                User user = cacheStore.loadUser();
                if (user != null) {
                    // The pattern has no time zone, so the expiry is read in the device's default
                    // zone and compared with the current moment.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date sysDate = null;
                    try {
                        sysDate = formatter.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // An expiry string that fails to parse leaves sysDate null and counts as
                    // expired.
                    if (sysDate == null || currentDate.compareTo(sysDate) > 0) {
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                    } else if (currentDate.compareTo(sysDate) < 0) {
                        // the user's token is sent along until its date has passed
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                        RequestBody body = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).post(body).build()).execute();
                    } else if (currentDate.compareTo(sysDate) == 0) {
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                    } else {
                        return null;
                    }
                } else {
                    response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                }
                // The response from whichever branch ran is closed here once its body is read. If
                // execute throws, there is no response to close, and the outer catch returns null.
                try (Response openResponse = response1) {
                    response = openResponse.body().string();
                }
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    Events events = gson.fromJson(json, Events.class);
                    if (events != null && events.getStatus()) {
                        // store to cache
                        cacheStore.saveEvents(events);
                        User user = cacheStore.loadUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();
                            Date sysDate = null;
                            try {
                                sysDate = formatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(sysDate == null || currentDate.compareTo(sysDate) > 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else if (currentDate.compareTo(sysDate) < 0) {
                                Change change = new Change();
                                change.setTableName("events");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                cacheStore.updateChangeSubscribers(change);
                            } else if (currentDate.compareTo(sysDate) == 0) {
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
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Fetches the calendar data with a plain GET; the token is never sent for this table.
     */
    public class CalendarsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            try (Response response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute()) {
                response = response1.body().string();
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    Calendars calendars = gson.fromJson(json, Calendars.class);
                    if (calendars != null && calendars.getStatus()) {
                        // store to cache
                        cacheStore.insertCalendars(calendars);
                    } else {
                        // An unsuccessful reply deletes the stored calendar.
                        cacheStore.deleteCalendar();
                    }
                    Change change = new Change();
                    change.setTableName("calendars");
                    change.setGetInformation(1);
                    cacheStore.updateChangeInformation(change);
                } catch (Exception e) {}
            }
            dataHelper.refresh();
        }
    }

    /**
     * Fetches menus with the same token-based GET or POST as EventsTask, and records the change
     * under menu with the same subscriber rule.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            Response response1;
            try {
                User user = cacheStore.loadUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date sysDate = null;
                    try {
                        sysDate = formatter.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (sysDate == null || currentDate.compareTo(sysDate) > 0) {
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                    } else if (currentDate.compareTo(sysDate) < 0) {
                        // the user's token is sent along until its date has passed
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                        RequestBody body = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).post(body).build()).execute();
                    } else if (currentDate.compareTo(sysDate) == 0) {
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                    } else {
                        return null;
                    }
                } else {
                    response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                }
                try (Response openResponse = response1) {
                    response = openResponse.body().string();
                }
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    Menus menus = gson.fromJson(json, Menus.class);
                    if (menus != null && menus.getStatus()) {
                        // store to cache
                        cacheStore.saveMenus(menus);
                        User user = cacheStore.loadUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();
                            Date sysDate = null;
                            try {
                                sysDate = formatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(sysDate == null || currentDate.compareTo(sysDate) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else if (currentDate.compareTo(sysDate) < 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                cacheStore.updateChangeSubscribers(change);
                            } else if (currentDate.compareTo(sysDate) == 0) {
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
                        menuFragment.onResume();
                    }
                    // This return skips the refresh at the end, so on a true status the fragment
                    // gets exactly one onResume call, the one above.
                    return;
                } catch (Exception e) {}
            }
            menuFragment.onResume();
        }
    }

    /**
     * A true status saves the banners; a parsed reply with a false status calls resetData instead.
     * Neither path updates the slider, which onCreate filled, and neither records a banners
     * change.
     */
    public class BannersTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            try (Response response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute()) {
                response = response1.body().string();
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    Banners banners = gson.fromJson(json, Banners.class);
                    if (banners != null && banners.getStatus()) {
                        // store to cache
                        cacheStore.saveBanners(banners);
                    } else {
                        cacheStore.resetData();
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Uses the same save-or-resetData rule as BannersTask, also with no change recorded.
     * servicesFragment.onResume is called in every outcome, so tab 2 is always told to resume once
     * the task ends.
     */
    public class ServicesCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            try (Response response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute()) {
                response = response1.body().string();
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    ServicesCategories servicesCategories = gson.fromJson(json, ServicesCategories.class);
                    if (servicesCategories != null && servicesCategories.getStatus()) {
                        // store to cache
                        cacheStore.saveServicesCategories(servicesCategories);
                    } else {
                        cacheStore.resetData();
                    }
                    servicesFragment.onResume();
                } catch (Exception e) {
                    servicesFragment.onResume();
                }
            } else {
                servicesFragment.onResume();
            }
        }
    }

    /**
     * Uses the same token-based GET or POST as EventsTask, with the same subscriber bookkeeping
     * under news_cat. newsFragment.onResume is called in every outcome, including a false status
     * and an empty reply.
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String response = null;

            Response response1;
            try {
                User user = cacheStore.loadUser();
                if (user != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    Date sysDate = null;
                    try {
                        sysDate = formatter.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (sysDate == null || currentDate.compareTo(sysDate) > 0) {
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                    } else if (currentDate.compareTo(sysDate) < 0) {
                        // the user's token is sent along until its date has passed
                        Gson gson = new Gson();
                        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                        RequestBody body = RequestBody.create(JSON, gson.toJson(new UserToken(user.getAccessToken())));
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).post(body).build()).execute();
                    } else if (currentDate.compareTo(sysDate) == 0) {
                        response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                    } else {
                        return null;
                    }
                } else {
                    response1 = httpClient.newCall(new Request.Builder().url(args[0]).build()).execute();
                }
                try (Response openResponse = response1) {
                    response = openResponse.body().string();
                }
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();
                try {
                    NewsCategories newsCategories = gson.fromJson(json, NewsCategories.class);
                    if (newsCategories != null && newsCategories.getStatus()) {
                        // store to cache
                        cacheStore.saveNewsCategories(newsCategories);
                        User user = cacheStore.loadUser();
                        if (user != null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentDate = new Date();
                            Date sysDate = null;
                            try {
                                sysDate = formatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(sysDate == null || currentDate.compareTo(sysDate) > 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                cacheStore.updateChangeInformation(change);
                            } else if (currentDate.compareTo(sysDate) < 0) {
                                Change change = new Change();
                                change.setTableName("news_cat");
                                change.setGetInformation(1);
                                change.setSubscribers(1);
                                cacheStore.updateChangeSubscribers(change);
                            } else if (currentDate.compareTo(sysDate) == 0) {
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
                    }
                    newsFragment.onResume();
                } catch (Exception e) {
                    newsFragment.onResume();
                }
            } else {
                newsFragment.onResume();
            }
        }
    }

    /**
     * Fetches the changes since changeId, stores them, then decides from the cache which follow-up
     * tasks to start. Each follow-up uses execute, which on API 11 and later runs AsyncTasks one
     * at a time on a shared serial executor. Their downloads therefore happen in the order they
     * are started here, and each onPostExecute comes back to the main thread.
     */
    public class ChangesTask extends AsyncTask<String, Void, String> {
        /**
         * Created anew in each doInBackground; a task object is used for one run, since AsyncTask
         * allows a single execute per instance.
         */
        private HttpClientFactory apiClient;

        @Override
        protected String doInBackground(String... args) {
            String response = null;

            try {
                apiClient = new HttpClientFactory();
                try (Response response1 = apiClient.getClient().newCall(new Request.Builder().url(args[0]).build()).execute()) {
                    response = response1.body().string();
                }
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();

                try {
                    Changes changes = gson.fromJson(json, Changes.class);
                    if (changes != null && changes.getStatus()) {
                        // store to cache
                        cacheStore.insertChanges(changes);
                    }
                } catch (Exception e) {}
            }

            // With a pending package change, the server is asked for the newest version, passing
            // this app's version code and name. Otherwise the cached version decides whether the
            // dialog appears.
            if (cacheStore.getPendingChange("package") != null) {
                requestUrl = AppUtils.versionUrl + AppUtils.appVersionCode + "/" + AppUtils.getVersionName(CatalogActivity.this);

                // call AsynTask to perform network operation on separate thread
                new ApplicationVersionTask().execute(requestUrl);
            } else {
                // getApplicationVersion may return null when no version has been saved; then no
                // dialog appears.
                final ApplicationVersion version = cacheStore.getApplicationVersion();
                // The versions are compared part by part as numbers. For example, "1.10" sorts
                // after "1.9", so the dialog appears for that upgrade.
                if (version != null && AppUtils.compareVersions(version.getAppVersion(), AppUtils.getVersionName(CatalogActivity.this)) > 0) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(CatalogActivity.this)
                            .setTitle("بروزسانی برنامه");
                    alertDialog.setMessage(version.getDescription());
                    alertDialog.setPositiveButton("بارگذاری", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                            startActivity(intent);
                            finish();
                        }
                    });
                    alertDialog.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestUrl = AppUtils.deviceUrl + AppUtils.appVersionCode;
                            new DeviceRegistrationTask().execute(requestUrl);
                        }
                    });
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
            }

            // With changeId 0, as read in onResume, the device is registered on this pass in
            // addition to any registration from the update dialog's decline button.
            if (changeId == 0) {
                requestUrl = AppUtils.deviceUrl + AppUtils.appVersionCode;
                // call AsynTask to perform network operation on separate thread
                new DeviceRegistrationTask().execute(requestUrl);
            }

            // A pending slogan change hands the slogan line to SlogansTask, which calls
            // showSlogans when it finishes. Without one, the line is shown now from the cache.
            // Either way showSlogans runs once for this pass.
            if (cacheStore.getPendingChange("slogan") != null) {
                String slogan = "Slogan: " + cacheStore.getPendingChange("slogan").getTableName();
                String updatedAt = cacheStore.getSloganUpdatedAt();
                // An update time makes the request incremental, e.g. updateSloganUrl + code + "/"
                // + updatedAt; a null or empty time asks for the full list. The same rule picks
                // the URL for every table below except calendars.
                if (updatedAt != null && !updatedAt.equals("")) {
                    requestUrl = AppUtils.updateSloganUrl + AppUtils.appVersionCode + "/" + updatedAt;
                } else {
                    requestUrl = AppUtils.slogansUrl + AppUtils.appVersionCode;
                }
                // call AsynTask to perform network operation on separate thread
                new SlogansTask().execute(requestUrl);
            } else {
                showSlogans();
            }

            // Default images are fetched by SeasonsTask, which records the change under this same
            // key.
            if (cacheStore.getPendingChange("default_image") != null) {
                String updatedAt = cacheStore.getDefaultImageUpdatedAt();
                if (updatedAt != null && !updatedAt.equals("")) {
                    requestUrl = AppUtils.updateDefaultImageUrl + AppUtils.appVersionCode + "/" + updatedAt;
                } else {
                    requestUrl = AppUtils.seasonsUrl + AppUtils.appVersionCode;
                }
                // call AsynTask to perform network operation on separate thread
                new SeasonsTask().execute(requestUrl);
            }

            // Splash data follows the same rule and is handled by SplashesTask.
            if (cacheStore.getPendingChange("splash") != null) {
                String updatedAt = cacheStore.getSplashUpdatedAt();
                if (updatedAt != null && !updatedAt.equals("")) {
                    requestUrl = AppUtils.updateSplashUrl + AppUtils.appVersionCode + "/" + updatedAt;
                } else {
                    requestUrl = AppUtils.splashUrl + AppUtils.appVersionCode;
                }
                // call AsynTask to perform network operation on separate thread
                new SplashesTask().execute(requestUrl);
            }

            // Events follow the token state. While the stored expiry is ahead, the pending record
            // is looked up with getPendingChangeWithSubscribers, matching the subscribers flag
            // EventsTask writes. With no user, an expired token or an unparsable expiry,
            // getPendingChange is used. Every branch builds the URL the same way and starts
            // EventsTask.
            User user = cacheStore.loadUser();
            if (user != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date sysDate = null;
                try {
                    sysDate = formatter.parse(user.getExpireToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(sysDate == null || currentDate.compareTo(sysDate) > 0) {

                    if (cacheStore.getPendingChange("events") != null) {
                        String updatedAt = cacheStore.getEventsUpdatedAt();
                        if (updatedAt != null && !updatedAt.equals("")) {
                            requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + updatedAt;
                        } else {
                            requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                        }
                        // call AsynTask to perform network operation on separate thread
                        new EventsTask().execute(requestUrl);
                    }


                } else if (currentDate.compareTo(sysDate) < 0) {

                    if (cacheStore.getPendingChangeWithSubscribers("events") != null) {
                        String updatedAt = cacheStore.getEventsUpdatedAt();
                        if (updatedAt != null && !updatedAt.equals("")) {
                            requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + updatedAt;
                        } else {
                            requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                        }
                        // call AsynTask to perform network operation on separate thread
                        new EventsTask().execute(requestUrl);
                    }


                } else if (currentDate.compareTo(sysDate) == 0) {

                    if (cacheStore.getPendingChange("events") != null) {
                        String updatedAt = cacheStore.getEventsUpdatedAt();
                        if (updatedAt != null && !updatedAt.equals("")) {
                            requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + updatedAt;
                        } else {
                            requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                        }
                        // call AsynTask to perform network operation on separate thread
                        new EventsTask().execute(requestUrl);
                    }


                } else {

                    if (cacheStore.getPendingChange("events") != null) {
                        String updatedAt = cacheStore.getEventsUpdatedAt();
                        if (updatedAt != null && !updatedAt.equals("")) {
                            requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + updatedAt;
                        } else {
                            requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                        }
                        // call AsynTask to perform network operation on separate thread
                        new EventsTask().execute(requestUrl);
                    }


                }
            } else {

                if (cacheStore.getPendingChange("events") != null) {
                    String updatedAt = cacheStore.getEventsUpdatedAt();
                    if (updatedAt != null && !updatedAt.equals("")) {
                        requestUrl = AppUtils.updateEventsUrl + AppUtils.appVersionCode + "/" + updatedAt;
                    } else {
                        requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                    }
                    // call AsynTask to perform network operation on separate thread
                    new EventsTask().execute(requestUrl);
                }
            }

            // Calendars take their update time from the stored calendar instead of a separate
            // string. With no stored calendar the full URL is used; otherwise its getUpdatedAt
            // value ends the URL, even when that value is empty.
            if (cacheStore.getPendingChange("calendars") != null) {
                models.Calendar calendar = cacheStore.getCalendar();
                if (calendar == null) {
                    requestUrl = AppUtils.calendarsUrl + AppUtils.appVersionCode;
                } else {
                    requestUrl = AppUtils.updateCalendarsUrl + AppUtils.appVersionCode + "/" + calendar.getUpdatedAt();
                }
                // call AsynTask to perform network operation on separate thread
                new CalendarsTask().execute(requestUrl);
            }

            // A pending services_category change starts ServicesCategoriesTask, which calls
            // servicesFragment.onResume when it ends.
            if (cacheStore.getPendingChange("services_category") != null) {
                String updatedAt = cacheStore.getServicesCategoryUpdatedAt();
                if (updatedAt != null && !updatedAt.equals("")) {
                    requestUrl = AppUtils.updateServicesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                } else {
                    requestUrl = AppUtils.servicesUrl + AppUtils.appVersionCode;
                }
                // call AsynTask to perform network operation on separate thread
                new ServicesCategoriesTask().execute(requestUrl);
            }

            // A pending banners change starts BannersTask; the slider keeps the banners it was
            // given in onCreate.
            if (cacheStore.getPendingChange("banners") != null) {
                String updatedAt = cacheStore.getBannerUpdateTime();
                if (updatedAt != null && !updatedAt.equals("")) {
                    requestUrl = AppUtils.bannersUpdateUrl + AppUtils.appVersionCode + "/" + updatedAt;
                } else {
                    requestUrl = AppUtils.bannersUrl + AppUtils.appVersionCode;
                }
                // call AsynTask to perform network operation on separate thread
                new BannersTask().execute(requestUrl);
            }

            // A pending news_cat change starts NewsCategoriesTask. The lookup here doesn't depend
            // on the token, although the task posts the token while it is valid.
            if (cacheStore.getPendingChange("news_cat") != null) {
                String updatedAt = cacheStore.getNewsCategoryUpdatedAt();
                if (updatedAt != null && !updatedAt.equals("")) {
                    requestUrl = AppUtils.updateNewsCategoriesUrl + AppUtils.appVersionCode + "/" + updatedAt;
                } else {
                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                }
                // call AsynTask to perform network operation on separate thread
                new NewsCategoriesTask().execute(requestUrl);
            }

            // Menu is checked last, so MenusTask is the last follow-up started. Like news_cat, its
            // lookup ignores the subscriber flag that MenusTask writes for a valid token.
            if (cacheStore.getPendingChange("menu") != null) {
                String updatedAt = cacheStore.getMenuUpdatedAt();
                if (updatedAt != null && !updatedAt.equals("")) {
                    requestUrl = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                } else {
                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                }
                // call AsynTask to perform network operation on separate thread
                new MenusTask().execute(requestUrl);
            }
        }
    }
}
