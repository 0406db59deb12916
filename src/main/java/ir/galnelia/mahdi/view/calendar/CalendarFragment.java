/*
 * onCreateView builds the calendar screen. It looks up every view, styles them through
 * AppSettings, places the month pager at page 2500 and wires the floating button. Through
 * updateMonthTitle it then jumps to the month chosen in UnfoldableDetailsActivity. Moving between
 * months goes through goToDate, goToToday, scrollByMonths or a swipe; each keeps
 * selectedMonthOffset in step and sends a local broadcast to the month pages, and updateDateViews
 * refills the date, event and prayer-time cards for one Persian day. The static selectedDate,
 * keepSelectedDate, monthTitleView and owghatExpanded are shared across instances, and the
 * ProductionPrefs flag getActive switches both the event source and the floating button.
 */
package ir.galnelia.mahdi.view.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import calendar.CalendarConverter;
import calendar.CalendarDate;
import calendar.CalendarDay;

import fold.activities.ImageActivity;
import fold.activities.UnfoldableDetailsActivity;

import prayertimes.Location;
import prayertimes.PrayerTime;
import prayertimes.PrayerTimeInfo;
import prayertimes.PrayerTimesCalculator;

import ir.sellaren.AppConfig;
import ir.sellaren.TextTicker;
import ir.sellaren.TextWidthMeasurer;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.adapter.CalendarPagerAdapter;
import ir.galnelia.mahdi.adapter.EventListAdapter;
import ir.galnelia.mahdi.util.AppSettings;
import ir.belnedor.MainActivityNotepad;
import ir.dormeVio.okhttp.ContentDbWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import models.User;

/**
 * Calendar screen: a month pager with cards for the selected day's dates, events and prayer times,
 * plus a floating menu button. It also listens for page changes to keep selectedMonthOffset and
 * the month broadcasts in step with the pager.
 */
public class CalendarFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Reassigned on every onCreateView call.
     */
    public View rootView;
    AppBarLayout appBar;
    /**
     * When false, onCreateView resets selectedDate to today. Both fields are static and shared by
     * every instance.
     */
    public static boolean keepSelectedDate = false;
    public static CalendarDay selectedDate;
    /**
     * Static; each onCreateView reassigns it to the newly inflated view.
     */
    public static TextView monthTitleView;
    /**
     * Screen height in pixels, taken from the default display in onCreateView.
     */
    private int screenHeight;
    private Display display;
    private AppSettings calendarUtil;
    private FloatingActionButton dialogMenuButton;
    private Calendar calendar = Calendar.getInstance();
    private Location location;
    private PrayerTimesCalculator prayerTimes;
    /**
     * Static, so the prayer-times card toggle state carries over to new instances of this
     * fragment.
     */
    private static boolean owghatExpanded = true;
    /**
     * Months between today's month and the shown page. Positive values are earlier months, and
     * page = 2500 + offset.
     */
    private int selectedMonthOffset;
    private ViewPager calendarPager;
    private CardView owghatCard;
    private AppCompatImageView moreOwghatIcon;

    /**
     * Cleared at the start of setupDialogMenu and set again before that method returns.
     */
    boolean menuReady = true;

    /**
     * The ProductionPrefs file; its getActive flag decides the floating button's action, where
     * events come from and whether the prayer-times card shows.
     */
    private SharedPreferences preferences;

    private TextView fajrTime;
    private TextView sunriseTime;
    private TextView dhuhrTime;
    private TextView asrTime;
    private TextView sunsetTime;
    private TextView maghribTime;
    private TextView ishaTime;
    private TextView midnightTime;

    private TextView eventTitle;
    private TextView holidayTitle;
    private TextView gregorianDate;
    private TextView islamicDate;
    private TextView shamsiDate;
    private TextView weekDayName;
    private TextView todayLabel;
    private AppCompatImageView todayIcon;
    private CardView todayIconCard;

    private RelativeLayout fajrRow;
    private RelativeLayout sunriseRow;
    private RelativeLayout dhuhrRow;
    private RelativeLayout asrRow;
    private RelativeLayout sunsetRow;
    private RelativeLayout maghribRow;
    private RelativeLayout ishaRow;
    private RelativeLayout midnightRow;

    private CardView eventCard;

    /**
     * Jumps the pager back to the current month and shows today's details. The offset extra
     * carries Integer.MAX_VALUE rather than a month offset; goToDate and onPageSelected only ever
     * send a real offset, so receivers can tell this broadcast apart. A select-day of -1 is
     * outside the 1-based days goToDate sends.
     */
    private void goToToday() {
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        // LocalBroadcastManager delivers only to receivers in this process that are registered for
        // this action.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
        // page 2500 of the pager shows the current month
        if (calendarPager.getCurrentItem() != 2500) {
            calendarPager.setCurrentItem(2500);
        }
        // Must run after setCurrentItem. A page change calls onPageSelected at once, which makes
        // the today controls visible; updateDateViews for today then hides them again.
        updateDateViews(calendarUtil.getToday());
    }
    /**
     * Sets up the shortcut menu on the floating button. Each click builds a fresh dialog from
     * menu_dialog_layout.
     */
    private void setupDialogMenu() {
        menuReady = false;
        Date date = Calendar.getInstance().getTime();
        int hour = date.getHours();
        // Replaces any listener the button had before.
        dialogMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!menuReady) {
                    dialogMenuButton.setEnabled(false);
                }

                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the button is clicked.
                final Dialog menuDialog = new Dialog(requireActivity());
                menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The transparent background removes the dialog frame, so only the content of
                // menu_dialog_layout shows.
                menuDialog.getWindow().setBackgroundDrawable
                        (new ColorDrawable(android.graphics.Color.TRANSPARENT));
                menuDialog.setContentView(R.layout.menu_dialog_layout);
                FloatingActionButton buttonNote = (FloatingActionButton) menuDialog.findViewById(R.id.note_shortcut);
                FloatingActionButton buttonNotif = (FloatingActionButton) menuDialog.findViewById(R.id.notif_shortcut);
                FloatingActionButton buttonMedicine = (FloatingActionButton) menuDialog.findViewById(R.id.medecine_shortcut);
                FloatingActionButton buttonMeeting = (FloatingActionButton) menuDialog.findViewById(R.id.meeting_shortcut);
                FloatingActionButton buttonInstallment = (FloatingActionButton) menuDialog.findViewById(R.id.installment_shortcut);
                FloatingActionButton buttonCheck = (FloatingActionButton) menuDialog.findViewById(R.id.check_shortcut);
                menuDialog.show();
                // The staggered durations make the left and right columns slide in one after
                // another.
                YoYo.with(Techniques.SlideInLeft).duration(300).playOn(buttonNote);
                YoYo.with(Techniques.SlideInLeft).duration(700).playOn(buttonMedicine);
                YoYo.with(Techniques.SlideInLeft).duration(1100).playOn(buttonInstallment);
                YoYo.with(Techniques.SlideInRight).duration(500).playOn(buttonNotif);
                YoYo.with(Techniques.SlideInRight).duration(700).playOn(buttonMeeting);
                YoYo.with(Techniques.SlideInRight).duration(900).playOn(buttonCheck);
                // The codes 1 to 6 must match the cases in setShortcutClick.
                setShortcutClick(buttonNote, 1);
                setShortcutClick(buttonNotif, 2);
                setShortcutClick(buttonMedicine, 3);
                setShortcutClick(buttonMeeting, 4);
                setShortcutClick(buttonInstallment, 5);
                setShortcutClick(buttonCheck, 6);
            }
        });
        menuReady = true;
    }

    /**
     * requireActivity and requireContext throw if the fragment is not attached, so everything
     * below assumes an attached fragment.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        display = requireActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Height in pixels of the default display.
        screenHeight = display.getHeight();
        CalendarFragment calendarFragment = (CalendarFragment) requireActivity().getSupportFragmentManager()
                .findFragmentByTag(CalendarFragment.class.getName());
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_calendar,
                container, false);
        calendarUtil = AppSettings.getInstance(requireContext());
        // Clears the cached event list and rereads showIranTime, so a new view never shows events
        // that were loaded for an earlier one.
        calendarUtil.refresh();
        // Starts at the current month, which matches page 2500 set below.
        selectedMonthOffset = 0;

        monthTitleView = (TextView)rootView.findViewById(R.id.changeviewpager);

        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        NestedScrollView mScrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
        // App bar height is 400dp scaled by the user's font scale. Example: density 2.0 and
        // fontScale 1.15 give 400 * 2.0 * 1.15 = 920 px.
        float fontScale = getResources().getConfiguration().fontScale;
        float density = getResources().getDisplayMetrics().density;
        float appBarBaseHeight = 400 * density;
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                Math.round(appBarBaseHeight * fontScale)
        );
        appBar.setLayoutParams(params);

        // A separate BYekan typeface for the slogan and the first-run dialog; AppSettings keeps
        // its own copy for the card texts.
        Typeface typeface = Typeface.createFromAsset(requireContext().getAssets(), "BYekan.ttf");

        fajrRow = (RelativeLayout) rootView.findViewById(R.id.fajrLayout);
        sunriseRow = (RelativeLayout) rootView.findViewById(R.id.sunriseLayout);
        dhuhrRow = (RelativeLayout) rootView.findViewById(R.id.dhuhrLayout);
        asrRow = (RelativeLayout) rootView.findViewById(R.id.asrLayout);
        sunsetRow = (RelativeLayout) rootView.findViewById(R.id.sunsetLayout);
        maghribRow = (RelativeLayout) rootView.findViewById(R.id.maghribLayout);
        ishaRow = (RelativeLayout) rootView.findViewById(R.id.ishaLayout);
        midnightRow = (RelativeLayout) rootView.findViewById(R.id.midnightLayout);

        // Each value view gets styleValueText and each label styleLabelText; both use BYekan, and
        // labels are also bold.
        gregorianDate = (TextView) rootView.findViewById(R.id.gregorian_date);
        calendarUtil.styleValueText(gregorianDate);
        islamicDate = (TextView) rootView.findViewById(R.id.islamic_date);
        calendarUtil.styleValueText(islamicDate);
        shamsiDate = (TextView) rootView.findViewById(R.id.shamsi_date);
        calendarUtil.styleValueText(shamsiDate);
        weekDayName = (TextView) rootView.findViewById(R.id.week_day_name);
        calendarUtil.styleValueText(weekDayName);
        todayLabel = (TextView) rootView.findViewById(R.id.today);
        todayIcon = (AppCompatImageView) rootView.findViewById(R.id.today_icon);
        todayIconCard = (CardView) rootView.findViewById(R.id.today_icon_card);

        fajrTime = (TextView) rootView.findViewById(R.id.fajr);
        calendarUtil.styleValueText(fajrTime);
        TextView fajrText = (TextView) rootView.findViewById(R.id.fajrText);
        calendarUtil.styleLabelText(fajrText);

        dhuhrTime = (TextView) rootView.findViewById(R.id.dhuhr);
        calendarUtil.styleValueText(dhuhrTime);
        TextView dhuhrText = (TextView) rootView.findViewById(R.id.dhuhrText);
        calendarUtil.styleLabelText(dhuhrText);

        asrTime = (TextView) rootView.findViewById(R.id.asr);
        calendarUtil.styleValueText(asrTime);
        TextView asrText = (TextView) rootView.findViewById(R.id.asrText);
        calendarUtil.styleLabelText(asrText);
        maghribTime = (TextView) rootView.findViewById(R.id.maghrib);
        calendarUtil.styleValueText(maghribTime);
        TextView maghribText = (TextView) rootView.findViewById(R.id.maghribText);
        calendarUtil.styleLabelText(maghribText);
        ishaTime = (TextView) rootView.findViewById(R.id.isgha);
        calendarUtil.styleValueText(ishaTime);
        TextView ishaText = (TextView) rootView.findViewById(R.id.ishaText);
        calendarUtil.styleLabelText(ishaText);
        sunriseTime = (TextView) rootView.findViewById(R.id.sunrise);
        calendarUtil.styleValueText(sunriseTime);
        TextView shurooqText = (TextView) rootView.findViewById(R.id.sunriseText);
        calendarUtil.styleLabelText(shurooqText);
        sunsetTime = (TextView) rootView.findViewById(R.id.sunset);
        calendarUtil.styleValueText(sunsetTime);
        TextView sunsetText = (TextView) rootView.findViewById(R.id.sunsetText);
        calendarUtil.styleLabelText(sunsetText);
        midnightTime = (TextView) rootView.findViewById(R.id.midnight);
        calendarUtil.styleValueText(midnightTime);
        TextView midnightText = (TextView) rootView.findViewById(R.id.midnightText);
        calendarUtil.styleLabelText(midnightText);
        moreOwghatIcon = (AppCompatImageView) rootView.findViewById(R.id.more_owghat);
        eventTitle = (TextView) rootView.findViewById(R.id.event_title);
        calendarUtil.styleValueText(eventTitle);
        holidayTitle = (TextView) rootView.findViewById(R.id.holiday_title);
        calendarUtil.styleValueText(holidayTitle);
        owghatCard = (CardView) rootView.findViewById(R.id.owghat);
        eventCard = (CardView) rootView.findViewById(R.id.cardEvent);

        calendarPager = (ViewPager) rootView.findViewById(R.id.calendar_pager);


        // Dialog Menu
        dialogMenuButton = (FloatingActionButton) rootView.findViewById(R.id.floating_dialog_menu);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses. The button stays visible only within 10 px of fully expanded.
                if (verticalOffset > -10) {
                    dialogMenuButton.show();
                } else {
                    dialogMenuButton.hide();
                }
            }
        });

        // Read once per view, so a place changed in settings appears only after the view is
        // created again.
        location = calendarUtil.getLocation();
        // If the calculator cannot be built, the exception is printed and prayerTimes stays null.
        try {
            prayerTimes = new PrayerTimesCalculator(calendarUtil.getCalculationMethod());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The child fragment manager ties the month pages to this fragment rather than to the
        // activity.
        calendarPager.setAdapter(new CalendarPagerAdapter(getChildFragmentManager()));
        // Page 2500 is the current month. Higher pages are earlier months and lower pages are
        // later months, as goToDate and onPageSelected compute.
        calendarPager.setCurrentItem(2500);
        // Added after the initial setCurrentItem(2500), so placing the pager at the start fires no
        // onPageSelected and sends no broadcast.
        calendarPager.addOnPageChangeListener(this);

        // All four clicks go to this fragment's onClick.
        owghatCard.setOnClickListener(this);
        todayLabel.setOnClickListener(this);
        todayIcon.setOnClickListener(this);
        todayIconCard.setOnClickListener(this);

        calendarUtil.styleLabelText((TextView) rootView.findViewById(R.id.event_card_title));
        calendarUtil.styleLabelText((TextView) rootView.findViewById(R.id.today));
        calendarUtil.styleLabelText((TextView) rootView.findViewById(R.id.owghat_text));

        preferences = requireContext().getSharedPreferences(
                "ProductionPrefs", Context.MODE_PRIVATE);

        // With "getActive" set, the floating button opens ImageActivity or a list of production
        // days, depending on calendar type. Otherwise it opens the shortcut menu.
        if (preferences.getBoolean("getActive", false)){
            String shiftName = preferences.getString("getShift","");
            // The button icon changes only in FILL style; other styles keep the icon from the
            // layout.
            if (AppConfig.fillStyle == AppConfig.FillStyle.FILL){
                if (AppConfig.calendarType == AppConfig.CalendarType.MASHINSAZI_CALENDAR){
                    dialogMenuButton.setImageResource(R.drawable.msa_c);
                } else {
                    dialogMenuButton.setImageResource(R.drawable.msa);
                }
            }

            if (AppConfig.calendarType == AppConfig.CalendarType.MASHINSAZI_CALENDAR){
                dialogMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(requireContext(), ImageActivity.class);
                        requireContext().startActivity(mIntent);
                    }
                });
            }else {
                dialogMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new database helper and a fresh user load on each click, so the list
                        // always reflects the subscription state at that moment.
                        ContentDbWriter db = new ContentDbWriter(requireContext());
                        User user = db.loadUser();
                        // The stored expiry must match this pattern. The user counts as active
                        // only while that moment is still in the future.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        boolean active = false;
                        // With no stored user, active stays false.
                        if (user != null) {
                            Date expire = null;
                            try {
                                expire = formatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (now.compareTo(expire)<0) {
                                active = true;
                            }
                        }
                        // The list content depends on whether the token is still valid. Each row
                        // needs at least three entries: index 1 becomes the title and index 2 the
                        // subtitle. An empty or null list shows no dialog.
                        List<String[]> list = db.getProductiveTypes(active);

                        if (list != null && list.size() > 0) {
                            String[] titles = new String[list.size()];
                            String[] subtitles = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                titles[i] = list.get(i)[1];
                                subtitles[i] = list.get(i)[2];
                            }
                            EventListAdapter mAdapter = new EventListAdapter(requireActivity(), titles, subtitles);

                            // Clicking an item does nothing; the dialog only lists the days.
                            AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                                    .setTitle("لیست روزها:")
                                    .setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }

                                    }).show();
                        }
                    }
                });
            }
        }else {
            // Without getActive, the button opens the shortcut menu instead.
            setupDialogMenu();
        }

        int owghatHeight = screenHeight / 5;
        LinearLayout.LayoutParams owghatCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owghatHeight);

        // The stored city name, or the build's default in Persian, is added in parentheses to the
        // prayer-times card title.
        String sharedHolidayTitle = calendarUtil.getCityName(true);
        if (!TextUtils.isEmpty(sharedHolidayTitle)) {
            ((TextView) rootView.findViewById(R.id.owghat_text))
                    .append(" (" + calendarUtil.localize(sharedHolidayTitle) + ")");
        }

        // selectedDate must be set before updateMonthTitle runs below, because its case 100 reads
        // selectedDate and its year.
        if (!CalendarFragment.keepSelectedDate) {
            CalendarFragment.selectedDate = calendarUtil.getToday();
        }

        calendarUtil.setActivityTitleAndSubtitle(requireActivity(), "تقویم نمونه", "همگام با شرکت نمونه");

        // Needs monthTitleView and calendarPager, so it must come after both are looked up and the
        // adapter is set.
        this.updateMonthTitle();

        TextView slogan = (TextView) rootView.findViewById(R.id.store_slogan);
        slogan.setTypeface(typeface);
        ContentDbWriter db = new ContentDbWriter(requireContext());
        List<String> sloganList = db.getActiveSlogans();
        // sloganArray ends up holding the active slogans in list order. When there are none, no
        // ticker is created and the slogan view keeps its layout text.
        String[] sloganArray = new String[sloganList.size()];
        // The array passed to toArray already has the list's size, so toArray fills it instead of
        // allocating a new one.
        sloganList = new ArrayList<String>(sloganList);
        sloganArray = sloganList.toArray(sloganArray);
        if (sloganArray.length > 0) {
            // The measurer uses the slogan view's own typeface and text size.
            TextWidthMeasurer textWidthMeasurer = new TextWidthMeasurer(requireContext(), typeface, slogan.getTextSize());
            TextTicker ticker = new TextTicker(slogan, sloganArray, textWidthMeasurer);
            // One full pass of the ticker is set to 60000 ms.
            ticker.setDuration(60000);
            ticker.start();
        }

        // The "firstTime" flag in default preferences is written true right after the dialog is
        // shown, so the location hint appears only until that flag exists.
        boolean hasAlreadyShown = false;
        SharedPreferences navigationDrawerPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        if (navigationDrawerPreferences != null) {
            hasAlreadyShown = navigationDrawerPreferences.getBoolean("firstTime", false);
        }
        if (!hasAlreadyShown) {
            // The custom title view carries the BYekan typeface, which the default dialog title
            // would not have.
            TextView titleTextView = new TextView(requireContext());
            titleTextView.setText("اوقات شرعی");
            titleTextView.setTypeface(typeface);
            // 16 dp converted to pixels, for example 32 px at density 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            titleTextView.setPadding(padding, padding, padding, padding);
            // Not cancelable, so the dialog closes only through its confirm button, whose listener
            // does nothing more.
            AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                    .setCustomTitle(titleTextView)
                    .setMessage("برای مشاهده اوقات شرعی شهر خود در بخش تنظیمات موقعیت خود را انتخاب کنید.")
                    .setCancelable(false)
                    .setPositiveButton("تایید",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();

            // The message and button views can be found here because show() has already built the
            // dialog's views.
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            messageView.setTypeface(typeface);
            Button positiveButton = (Button) alertDialog.findViewById(android.R.id.button1);
            positiveButton.setTypeface(typeface);
            positiveButton.setTextColor(Color.parseColor("#cc4b4c"));
            Button negativeButton = (Button) alertDialog.findViewById(android.R.id.button2);
            negativeButton.setTypeface(typeface);
            negativeButton.setTextColor(Color.parseColor("#4bcc8c"));

            SharedPreferences.Editor editor = navigationDrawerPreferences.edit();
            editor.putBoolean("firstTime", true);
            // commit writes synchronously, so the flag is saved before the method continues.
            editor.commit();
        }

        // For this calendar type, the tint from the layout is removed, so the bottom background
        // image keeps its own colours.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            ImageView bankMelliBackground = (ImageView) rootView.findViewById(R.id.background_calendar_bottom);
            ImageViewCompat.setImageTintList(bankMelliBackground, null);
        }

        return rootView;
    }

    /**
     * Codes 1 to 6 each start one activity. Any other code leaves the button with a listener that
     * does nothing.
     */
    private void setShortcutClick(FloatingActionButton fab, final int shortcut){
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shortcut is captured when the listener is created, so each button keeps its own
                // code.
                switch (shortcut){
                    case 1:
                        startActivity(new Intent(requireActivity().getApplicationContext(), MainActivityNotepad.class));
                        break;
                    case 2:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.notification.activities.MainActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.medicine.activities.MainActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.meeting.activities.MainActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.Installment.activities.MainActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.check.activities.MainActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Returns without touching the card when no location is set. The views then keep whatever they
     * showed before.
     */
    private void showPrayerTimes(CalendarDate date) {
        if(location == null) return;
        // Calendar months are 0-based, hence the -1. The hour and minute come from when this
        // fragment's Calendar was created, because set(y, m, d) leaves them unchanged.
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        Date cal = calendar.getTime();
        // calculate returns a map keyed by PrayerTime; each of the eight entries is formatted as
        // HH:MM with Persian digits.
        Map<PrayerTime, PrayerTimeInfo> times = prayerTimes.calculate(cal, location);
        fajrTime.setText(calendarUtil.formatTime(times.get(PrayerTime.FAJR)));
        sunriseTime.setText(calendarUtil.formatTime(times.get(PrayerTime.SUNRISE)));
        dhuhrTime.setText(calendarUtil.formatTime(times.get(PrayerTime.DHUHR)));
        asrTime.setText(calendarUtil.formatTime(times.get(PrayerTime.ASR)));
        sunsetTime.setText(calendarUtil.formatTime(times.get(PrayerTime.SUNSET)));
        maghribTime.setText(calendarUtil.formatTime(times.get(PrayerTime.MAGHRIB)));
        ishaTime.setText(calendarUtil.formatTime(times.get(PrayerTime.ISHA)));
        midnightTime.setText(calendarUtil.formatTime(times.get(PrayerTime.MIDNIGHT)));
        owghatCard.setVisibility(View.VISIBLE);
    }

    /**
     * Production events are used when "getActive" is set, general events otherwise. All three
     * views are hidden first so text from the previously shown day never lingers. The card shows
     * if either the official or the unofficial event is non-empty.
     */
    private void showEvents(CalendarDay date) {
        // Read on every call, so a change to getActive takes effect the next time a day is shown.
        if(preferences.getBoolean("getActive", false)){
            // Each getProductionEvents call queries the database again, so this branch reads it
            // twice for every day shown.
            String officialEvent = calendarUtil.getProductionEvents(date, true);
            String unofficialEvent = calendarUtil.getProductionEvents(date, false);

            eventCard.setVisibility(View.GONE);
            holidayTitle.setVisibility(View.GONE);
            eventTitle.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(officialEvent)) {
                holidayTitle.setText(calendarUtil.localize(officialEvent));
                holidayTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }
            // Returning early leaves the card as the official step set it.
            if (TextUtils.isEmpty(unofficialEvent)) {
                return;
            }
            eventTitle.setText(calendarUtil.localize(unofficialEvent));
            eventTitle.setVisibility(View.VISIBLE);
            eventCard.setVisibility(View.VISIBLE);
        }
        else {
            // These use the cached event list, which is loaded on the first call after refresh().
            String officialEvent = calendarUtil.getEvents(date, true);
            String unofficialEvent = calendarUtil.getEvents(date, false);

            eventCard.setVisibility(View.GONE);
            holidayTitle.setVisibility(View.GONE);
            eventTitle.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(officialEvent)) {
                holidayTitle.setText(calendarUtil.localize(officialEvent));
                holidayTitle.setVisibility(View.VISIBLE);
                eventCard.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(unofficialEvent)) {
                return;
            }
            eventTitle.setText(calendarUtil.localize(unofficialEvent));
            eventTitle.setVisibility(View.VISIBLE);
            eventCard.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the system calendar's insert screen as an all-day event on the Gregorian equivalent of
     * the given Persian day.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addEventToCalendar(CalendarDay date) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        // ACTION_INSERT on Events.CONTENT_URI opens the calendar app's new-event screen, filled in
        // from the extras.
        intent.setData(CalendarContract.Events.CONTENT_URI);

        CalendarDate civilDate = CalendarConverter.shamsiToGregorian(date);

        // The description joins the day's holidays and its other events, with a newline between
        // them when both exist.
        intent.putExtra(CalendarContract.Events.DESCRIPTION, calendarUtil.getEventDescription(date));
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based. The time of day is the current time, since only the date
        // fields are set.
        calendar.set(civilDate.getYear(), civilDate.getMonth() - 1, civilDate.getDayOfMonth());
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
        // Begin and end are the same instant; the all-day flag is what makes the event span the
        // day.
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);

        // startActivity throws ActivityNotFoundException when no app handles the insert intent.
        startActivity(intent);
    }

    /**
     * Moves the pager and the detail cards to the month of the given day. The offset is counted
     * backwards from today, so later months get negative offsets. Example: today 1402/05, day
     * 1401/11 gives yearDiff 1 and monthDiff -6, so the offset is 6 and the page is 2506.
     */
    public void goToDate(CalendarDay day) {
        CalendarDay today = calendarUtil.getToday();
        int yearDiff = (today.getYear() - day.getYear());
        int monthDiff = (today.getMonth() - day.getMonth());
        this.selectedMonthOffset = yearDiff * 12 + monthDiff;

        // If the page changes, onPageSelected runs here and broadcasts select-day -1. The
        // broadcast below, carrying the real day, is sent afterwards, so the day it names is the
        // last one delivered.
        this.calendarPager.setCurrentItem(this.selectedMonthOffset + 2500);

        // The same action and extras as goToToday and onPageSelected; only the values differ.
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", this.selectedMonthOffset);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", day.getDayOfMonth());
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);

        // Fills the cards for this exact day, not just for its month.
        this.updateDateViews(day);
    }

    /**
     * A positive count moves to a higher page index, and goToDate maps higher pages to months
     * before today's month.
     */
    public void scrollByMonths(int monthsToSkip) {
        // The scroll is animated; onPageSelected then updates the offset and sends the broadcast.
        this.calendarPager.setCurrentItem(this.calendarPager.getCurrentItem() + monthsToSkip, true);
    }

    public int getSelectedMonthOffset() {
        return this.selectedMonthOffset;
    }

    /**
     * Fills the date, event and prayer-time views for the given Persian day.
     */
    public void updateDateViews(CalendarDay day) {
        // formatDate already produces Persian digits, so the extra localize calls here leave that
        // text as it is.
        this.weekDayName.setText(calendarUtil.localize(calendarUtil.getWeekDayName(day)));
        this.shamsiDate.setText(calendarUtil.localize(calendarUtil.formatDate(day)));
        // Computed once and used for the Gregorian text, the Islamic conversion and the prayer
        // times.
        CalendarDate gregorianDate = CalendarConverter.shamsiToGregorian(day);
        this.gregorianDate.setText(calendarUtil.localize(calendarUtil.formatDate(gregorianDate)));
        // The Islamic date is derived from the Gregorian one, shifted by the user's Islamic offset
        // setting.
        this.islamicDate.setText(calendarUtil.localize(calendarUtil.formatDate(
                CalendarConverter.gregorianToIslamic(gregorianDate, calendarUtil.getIslamicOffset()))));
        // For today the "go to today" controls are hidden and the Iran-time note is appended to
        // the weekday name; for any other day they are shown.
        if (this.calendarUtil.getToday().isSameDay(day)) {
            this.todayLabel.setVisibility(View.GONE);
            this.todayIcon.setVisibility(View.GONE);
            this.todayIconCard.setVisibility(View.GONE);

            if (calendarUtil.showIranTime) {
                this.weekDayName.setText(weekDayName.getText() + calendarUtil.localize(" (" +
                        getString(R.string.iran_time) + ")"));
            }
        } else {
            this.todayLabel.setVisibility(View.VISIBLE);
            this.todayIcon.setVisibility(View.VISIBLE);
            this.todayIconCard.setVisibility(View.VISIBLE);
        }
        // showPrayerTimes takes the Gregorian date, because the calculator is given a
        // java.util.Date.
        showPrayerTimes(gregorianDate);
        showEvents(day);

        // Runs after showPrayerTimes and overrides the VISIBLE that method sets, so the
        // "getActive" flag has the last word on the prayer-times card.
        if (preferences.getBoolean("getActive", false)){
            owghatCard.setVisibility(View.GONE);
        } else {
            owghatCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * today_icon_card is registered as a listener but has no case, so clicks on it fall through to
     * default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.today:
            case R.id.today_icon:
                // Both today controls jump back to the current month.
                goToToday();
                break;
            case R.id.owghat:
                // The two branches alternate on each click. While owghatExpanded is true, a click
                // shows all eight rows with the up arrow and clears the flag. While it is false, a
                // click keeps only fajr, sunrise and dhuhr with the down arrow and sets it.
                if (!owghatExpanded) {
                    fajrRow.setVisibility(View.VISIBLE);
                    sunriseRow.setVisibility(View.VISIBLE);
                    dhuhrRow.setVisibility(View.VISIBLE);
                    asrRow.setVisibility(View.GONE);
                    sunsetRow.setVisibility(View.GONE);
                    maghribRow.setVisibility(View.GONE);
                    ishaRow.setVisibility(View.GONE);
                    midnightRow.setVisibility(View.GONE);
                    moreOwghatIcon.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    owghatExpanded = true;
                } else if (owghatExpanded) {
                    fajrRow.setVisibility(View.VISIBLE);
                    sunriseRow.setVisibility(View.VISIBLE);
                    dhuhrRow.setVisibility(View.VISIBLE);
                    asrRow.setVisibility(View.VISIBLE);
                    sunsetRow.setVisibility(View.VISIBLE);
                    maghribRow.setVisibility(View.VISIBLE);
                    ishaRow.setVisibility(View.VISIBLE);
                    midnightRow.setVisibility(View.VISIBLE);
                    moreOwghatIcon.setImageResource(R.drawable.up_arrow);
                    owghatExpanded = false;
                }
                break;
            case R.id.gregorian_date:
            case R.id.islamic_date:
            case R.id.shamsi_date:
                // Copies the shown date text and shows a short toast.
                calendarUtil.copyToClipboard(view);
                break;
            default:
                break;
        }
    }
    /**
     * Runs on swipes and on every setCurrentItem to a different page made after the listener was
     * added in onCreateView.
     */
    @Override
    public void onPageSelected(int position) {
        // Inverse of goToDate: page 2500 is offset 0, so page 2497 is offset -3, three months
        // after today's month.
        this.selectedMonthOffset = position - 2500;

        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", this.selectedMonthOffset);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        // A select-day of -1 tells receivers that no particular day is chosen, unlike the real day
        // that goToDate sends.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);

        // Shown on every page change, even when the pager comes back to page 2500. Only
        // updateDateViews for today hides them again.
        this.todayLabel.setVisibility(View.VISIBLE);
        this.todayIcon.setVisibility(View.VISIBLE);
        this.todayIconCard.setVisibility(View.VISIBLE);
    }

    /**
     * Only page selection matters here; scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Sets the month title and moves the pager from UnfoldableDetailsActivity.selectedMonth.
     * Values 1 to 12 jump to day 1 of that month in today's year. 100 jumps to selectedDate. Any
     * other value leaves both the title and the pager unchanged.
     */
    private void updateMonthTitle() {
        // The local variable shadows the class name, so the calls on the next lines go to this
        // instance.
        AppSettings AppSettings = ir.galnelia.mahdi.util.AppSettings.getInstance(requireContext());
        CalendarDay today = AppSettings.getToday();
        String bottomText = AppSettings.formatDate(today);
        // Keeps the text from the last space onwards, leading space included, so only the last
        // word of formatDay survives.
        bottomText = bottomText.substring(bottomText.lastIndexOf(" "), bottomText.length());

        UnfoldableDetailsActivity unfoldableDetailsActivity = new UnfoldableDetailsActivity();

        // For this calendar type, a current year of 1399 is replaced by 1400 both in the title
        // text and in the year used for the goToDate target.
        if (AppConfig.calendarType == AppConfig.CalendarType.REFAH_BANK_CALENDAR && today.getYear() == 1399) {
            today.setYear(1400);
            // Here bottomText loses its leading space and its Persian digits, because it is set to
            // the ASCII text "1400".
            bottomText = "1400";
        }
        // Each case from 1 to 12 writes the Persian month name and the year to the static title
        // view, then calls goToDate, which broadcasts and refills the cards.
        switch (UnfoldableDetailsActivity.selectedMonth) {
            case 1:
                CalendarFragment.monthTitleView.setText("فروردین  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 1, 1));
                break;
            case 2:
                CalendarFragment.monthTitleView.setText("اردیبهشت  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 2, 1));
                break;
            case 3:
                CalendarFragment.monthTitleView.setText("خرداد  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 3, 1));
                break;
            case 4:
                CalendarFragment.monthTitleView.setText("تیر  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 4, 1));
                break;
            case 5:
                CalendarFragment.monthTitleView.setText("مرداد  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 5, 1));
                break;
            case 6:
                CalendarFragment.monthTitleView.setText("شهریور  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 6, 1));
                break;
            case 7:
                CalendarFragment.monthTitleView.setText("مهر  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 7, 1));
                break;
            case 8:
                CalendarFragment.monthTitleView.setText("آبان  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 8, 1));
                break;
            case 9:
                CalendarFragment.monthTitleView.setText("آذر  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 9, 1));
                break;
            case 10:
                CalendarFragment.monthTitleView.setText("دی  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 10, 1));
                break;
            case 11:
                CalendarFragment.monthTitleView.setText("بهمن  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 11, 1));
                break;
            case 12:
                CalendarFragment.monthTitleView.setText("اسفند  " + bottomText);
                this.goToDate(new CalendarDay(today.getYear(), 12, 1));
                break;
            // Uses the month name and year of selectedDate instead of today's year, so
            // keepSelectedDate and selectedDate must already be set.
            case 100:
                // selectedDate's year is appended as an int, so it shows in ASCII digits, unlike
                // the other cases.
                CalendarFragment.monthTitleView.setText(AppSettings.getMonthName(CalendarFragment.selectedDate) + "  " + CalendarFragment.selectedDate.getYear());
                this.goToDate(CalendarFragment.selectedDate);
        }
    }
}
