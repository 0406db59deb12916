/*
 * Reads the calendar's settings from a private preferences file and turns dates and times into
 * Persian text. Screens get the one instance through getInstance, which builds a new one when the
 * application context differs. Event titles come from ContentDbWriter: general events are loaded
 * once into a cached list and kept until refresh() clears it, while production events are queried
 * from the database on every call. Digits go through localize last, so every formatter and spinner
 * shows Persian numerals. The typeface is loaded from assets on first use and then reused.
 */
package ir.galnelia.mahdi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import calendar.CalendarConverter;
import calendar.CalendarDate;
import calendar.CalendarDateSpan;
import calendar.CalendarDay;
import calendar.IslamicDate;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.galnelia.mahdi.entity.CalendarEvent;
import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import models.User;
import prayertimes.CalculationMethod;
import prayertimes.Location;
import prayertimes.PrayerTimeInfo;

/**
 * The calendar's settings and its date text: today in the three calendars, names of days and
 * months, Persian digits, the place and calculation method of the prayer times and the lunar
 * offset, the day's events (general ones, or the chosen shift's in the production calendar) and
 * the styling of the calendar pages. Settings live in the preferences file "calendar_settings".
 */
public class AppSettings {

    /**
     * Indexed by month minus 1, so month 1 is the first entry; formatDate, getMonthName and the
     * month spinner all depend on this order.
     */
    static final String[] PERSIAN_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    static final String[] GREGORIAN_MONTHS = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
            "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
    static final String[] ISLAMIC_MONTHS = {"محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی", "جمادی‌الاول",
            "جمادی‌الثانی", "رجب", "شعبان", "رمضان", "شوال", "ذی‌القعده", "ذی‌الحجه"};
    /** Indexed by java.util.Calendar.DAY_OF_WEEK (1 = Sunday). */
    static final String[] WEEK_DAYS = {"", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    /** The calendars the date converter converts from, in the order of R.array.calendar_type. */
    public enum CalendarKind { SHAMSI, GREGORIAN, ISLAMIC }

    /**
     * The order matters: getSeason picks an entry by (month - 1) / 3, so Persian months 1 to 3
     * give the first entry and months 10 to 12 the last.
     */
    public enum Season { SPRING, SUMMER, FALL, WINTER }

    /**
     * Replaced rather than reused when a caller passes a context with a different application
     * context.
     */
    private static AppSettings instance;
    private final Context context;
    private final SharedPreferences prefs;
    /** Appends "Iran time" to today's weekday on the calendar page. */
    public boolean showIranTime;
    /** The stored events, read again after refresh(). */
    private List<CalendarEvent> events;
    /**
     * Loaded lazily by getTypeface and kept for the life of this instance.
     */
    private Typeface typeface;

    /**
     * Stores the application context, not the caller's, so the singleton keeps no reference to the
     * activity that created it.
     */
    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("calendar_settings", Context.MODE_PRIVATE);
        showIranTime = prefs.getBoolean("showIranTime", false);
    }

    /**
     * A new instance also rereads showIranTime and starts with no cached events and no typeface.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * Integer.MAX_VALUE lifts the limit on how many running services are returned, and each one is
     * matched by its fully qualified class name.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the default time zone and locale that Calendar.getInstance picks.
     */
    public Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Today in the Persian calendar. */
    public CalendarDay getToday() {
        // Builds today from the device clock and time zone, then converts it to the Persian
        // calendar.
        return CalendarConverter.gregorianToShamsi(new CalendarDate(Calendar.getInstance()));
    }

    /** Days the lunar calendar is moved by, to follow the moon sighting. */
    public int getIslamicOffset() {
        return prefs.getInt("islamicOffset", 0);
    }

    public CalculationMethod getCalculationMethod() {
        // valueOf throws IllegalArgumentException when the stored name matches no constant; the
        // TEHRAN default applies only when the key is absent.
        return CalculationMethod.valueOf(prefs.getString("calculationMethod", CalculationMethod.TEHRAN.name()));
    }

    /** The place of the prayer times: the build's city unless one was chosen. */
    public Location getLocation() {
        // Longitude is read only when latitude exists, so the two keys are expected to be written
        // together; a latitude stored without a longitude gives a longitude of 0.
        if (prefs.contains("latitude")) {
            return new Location(prefs.getFloat("latitude", 0), prefs.getFloat("longitude", 0));
        }
        // With no stored place, TEHRAN builds use the first pair of coordinates and every other
        // city uses the second pair.
        return AppConfig.city == AppConfig.CityName.TEHRAN ? new Location(35.6892, 51.3890) : new Location(34.0917, 49.6892);
    }

    public String getCityName(boolean localized) {
        // A stored name is returned as it is, whatever localized says; localized only chooses
        // between the built-in Persian and Latin names.
        if (prefs.contains("cityName")) {
            return prefs.getString("cityName", "");
        }
        boolean tehran = AppConfig.city == AppConfig.CityName.TEHRAN;
        return localized ? (tehran ? "تهران" : "اراک") : (tehran ? "Tehran" : "Arak");
    }

    /** Writes the digits of a text in Persian. */
    public String localize(String text) {
        // Each ASCII digit is shifted by the same amount from the Persian zero, so '7' becomes '۰'
        // + 7. Every other character, including digits that are already Persian, is copied
        // unchanged. A null text throws NullPointerException.
        StringBuilder result = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            result.append(c >= '0' && c <= '9' ? (char) ('۰' + c - '0') : c);
        }
        return result.toString();
    }

    public String getMonthName(CalendarDay day) {
        // The month must be 1 to 12; any other value throws ArrayIndexOutOfBoundsException.
        return PERSIAN_MONTHS[day.getMonth() - 1];
    }

    public String getWeekDayName(CalendarDate date) {
        // set changes only the date fields, so the weekday comes from the Gregorian date alone;
        // Calendar months are 0-based, hence month - 1.
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK)];
    }

    /** A date of any of the three calendars as "day month year" with Persian digits. */
    public String formatDate(CalendarDateSpan date) {
        // The month names are chosen by the runtime type of the date, so any span that is neither
        // a CalendarDay nor an IslamicDate gets Gregorian names.
        String[] months = date instanceof CalendarDay ? PERSIAN_MONTHS
                : date instanceof IslamicDate ? ISLAMIC_MONTHS : GREGORIAN_MONTHS;
        // Example: a CalendarDay 1402/2/5 gives day 5, the second Persian month name and year
        // 1402, all written with Persian digits.
        return localize(date.getDayOfMonth() + " " + months[date.getMonth() - 1] + " " + date.getYear());
    }

    /** A prayer time as HH:MM with Persian digits. */
    public String formatTime(PrayerTimeInfo time) {
        // Locale.US keeps the formatted digits ASCII so that localize can convert them; hour 7 and
        // minute 5 become 07:05 first.
        return localize(String.format(java.util.Locale.US, "%02d:%02d", time.getHour(), time.getMinute()));
    }

    /** Reads the stored events again, after a sync or a change of user or settings. */
    public void refresh() {
        // Only clears the list; the next getEvents call reloads it from the database.
        events = null;
        showIranTime = prefs.getBoolean("showIranTime", false);
    }

    /** Gives the activity the Persian locale, so its layout runs right to left. */
    public void applyLocale(Activity activity) {
        // Sets both the locale and the layout direction on the activity's current configuration,
        // then writes that configuration back to its resources.
        Locale locale = new Locale("fa");
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }

    /** The shift whose production events the calendar shows, "" when none. */
    public String getShiftId() {
        return prefs.getString("shiftId", "");
    }

    public void setShiftId(String shiftId) {
        // A null shift is stored as "", the same value getShiftId returns by default.
        prefs.edit().putString("shiftId", shiftId == null ? "" : shiftId).apply();
    }

    /** The logged-in user's name, "" when nobody is logged in. */
    public String getUserId() {
        // Loads the stored user again on every call; nothing is cached.
        User user = new ContentDbWriter(context).loadUser();
        return user == null || user.getUserName() == null ? "" : user.getUserName();
    }

    /** True while the stored user's token has not expired. */
    private boolean isSubscribed() {
        User user = new ContentDbWriter(context).loadUser();
        if (user == null || user.getExpireToken() == null) {
            return false;
        }
        try {
            // Locale.US keeps the pattern's digits ASCII. An expiry that fails to parse counts as
            // not subscribed, and so does a missing user or a missing expiry.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(user.getExpireToken()).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The titles of the day's stored events, joined: the holidays when {@code holiday} is true,
     * the other events otherwise.
     */
    public String getEvents(CalendarDay day, boolean holiday) {
        // The list is built once, from the general list plus the calendar events for the
        // subscription state at that moment, and is reused until refresh(); a later change in
        // subscription does not show before then.
        if (events == null) {
            ContentDbWriter db = new ContentDbWriter(context);
            events = new ArrayList<>(db.getEventList());
            events.addAll(db.getCalendarEvents(isSubscribed()));
        }
        List<String> titles = new ArrayList<>();
        for (CalendarEvent event : events) {
            // Both the holiday flag and the day must match, so each event belongs to exactly one
            // of the two calls that getEventDescription makes.
            if (event.isHoliday() == holiday && event.getDay().isSameDay(day)) {
                titles.add(event.getTitle());
            }
        }
        // Titles are joined with a Persian comma and a space; no matches give an empty string.
        return TextUtils.join("، ", titles);
    }

    /**
     * The day's events of the chosen shift (ProductionPrefs "getShift"): the titles of their types
     * (work day, rest day ...) when {@code official} is true, their own titles otherwise.
     */
    public String getProductionEvents(CalendarDay day, boolean official) {
        // Reads the shift from another preferences file and copies it into this one on every call,
        // so getShiftId follows the shift last chosen there.
        String shift = context.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).getString("getShift", "");
        setShiftId(shift);
        ContentDbWriter db = new ContentDbWriter(context);
        boolean subscribed = isSubscribed();
        List<String[]> rows = db.getProductiveEvents(shift, subscribed);
        List<String[]> types = db.getProductiveTypes(subscribed);
        List<String> titles = new ArrayList<>();
        if (rows != null) {
            for (String[] row : rows) {
                // Rows are compared as "year/month/day" text built from indexes 3, 4 and 5. The
                // day's parts have no leading zeros, so a row holding "1402", "5", "7" matches
                // 1402/5/7 but one holding "05" does not.
                if (!(day.getYear() + "/" + day.getMonth() + "/" + day.getDayOfMonth()).equals(row[3] + "/" + row[4] + "/" + row[5])) {
                    continue;
                }
                // Unofficial titles come from index 1 of each row, and duplicates are kept.
                // Official titles come from the type whose index 0 equals the row's index 2; the
                // type's index 1 is used, and each such title is added only once.
                if (!official) {
                    titles.add(row[1]);
                } else if (types != null) {
                    for (String[] type : types) {
                        if (type[0].equals(row[2]) && !titles.contains(type[1])) {
                            titles.add(type[1]);
                        }
                    }
                }
            }
        }
        return TextUtils.join("، ", titles);
    }

    /** The day's holidays and events, for an event added to the system calendar. */
    public String getEventDescription(CalendarDay day) {
        String holidays = getEvents(day, true);
        String others = getEvents(day, false);
        // A newline separates the two parts only when both are non-empty; holidays "A" with no
        // other events give just "A".
        return holidays.isEmpty() || others.isEmpty() ? holidays + others : holidays + "\n" + others;
    }

    public String getWeekDayName(CalendarDay day) {
        return getWeekDayName(CalendarConverter.shamsiToGregorian(day));
    }

    public Season getSeason() {
        // Integer division groups the months in threes: month 7 gives (7 - 1) / 3 = 2, the third
        // season.
        return Season.values()[(getToday().getMonth() - 1) / 3];
    }

    /** The labels of the calendar pages. */
    public void styleLabelText(TextView view) {
        // Uses the shared BYekan typeface with the bold style.
        view.setTypeface(getTypeface(), Typeface.BOLD);
    }

    /** The values (dates, times, events) of the calendar pages. */
    public void styleValueText(TextView view) {
        view.setTypeface(getTypeface());
    }

    private Typeface getTypeface() {
        if (typeface == null) {
            // Loaded once per AppSettings instance, so a new instance from getInstance loads the
            // asset again.
            typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        }
        return typeface;
    }

    /** Shows a title and a subtitle in the activity's toolbar, or its title bar without one. */
    public void setActivityTitleAndSubtitle(FragmentActivity activity, String title, String subtitle) {
        // Looks for a view with the id toolbar; when there is none, the subtitle is dropped.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setSubtitle(subtitle);
        } else {
            activity.setTitle(title);
        }
    }

    /** Copies the text of a date view and says so. */
    public void copyToClipboard(View view) {
        // The view must be a TextView, or the cast throws ClassCastException.
        CharSequence text = ((TextView) view).getText();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("date", text));
        Toast.makeText(context, "کپی شد: " + text, Toast.LENGTH_SHORT).show();
    }

    public String readRawResource(int id) {
        // try-with-resources closes the stream even when reading fails. A read error returns an
        // empty string, not partial text.
        try (InputStream in = context.getResources().openRawResource(id)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the resource in chunks of up to 4096 bytes until read stops returning data.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole resource is decoded as UTF-8 at once, so multi-byte characters split
            // across chunk boundaries still decode whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public CalendarKind calendarTypeFromPosition(int position) {
        // The position must be a valid index into CalendarKind, so the entries of the type spinner
        // must follow its order.
        return CalendarKind.values()[position];
    }

    /**
     * Fills the year (100 years either side of this year), month and day spinners for the calendar
     * chosen in the type spinner, today selected. Returns the year at position 0.
     */
    public int fillDateSpinners(Context context, Spinner typeSpinner, Spinner yearSpinner, Spinner monthSpinner, Spinner daySpinner) {
        // Today is taken once from the civil date and then converted to the chosen calendar; the
        // lunar case also applies the user's offset.
        CalendarDate civil = new CalendarDate(Calendar.getInstance());
        CalendarKind kind = calendarTypeFromPosition(typeSpinner.getSelectedItemPosition());
        CalendarDateSpan today = kind == CalendarKind.GREGORIAN ? civil
                : kind == CalendarKind.ISLAMIC ? CalendarConverter.gregorianToIslamic(civil, getIslamicOffset())
                : CalendarConverter.gregorianToShamsi(civil);
        String[] monthNames = kind == CalendarKind.GREGORIAN ? GREGORIAN_MONTHS
                : kind == CalendarKind.ISLAMIC ? ISLAMIC_MONTHS : PERSIAN_MONTHS;
        // Example: Persian year 1402 gives the years 1302 to 1502, which is 201 entries, with 1402
        // at position 100.
        int firstYear = today.getYear() - 100;
        List<String> years = new ArrayList<>();
        for (int year = firstYear; year <= today.getYear() + 100; year++) {
            years.add(localize(String.valueOf(year)));
        }
        List<String> days = new ArrayList<>();
        // Always offers 31 days, whatever month is selected.
        for (int day = 1; day <= 31; day++) {
            days.add(localize(String.valueOf(day)));
        }
        yearSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, years));
        monthSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, monthNames));
        daySpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, days));
        // Selections are 0-based positions: the year minus firstYear, the month minus 1 and the
        // day minus 1.
        yearSpinner.setSelection(today.getYear() - firstYear);
        monthSpinner.setSelection(today.getMonth() - 1);
        daySpinner.setSelection(today.getDayOfMonth() - 1);
        // Adding a year-spinner position to this value gives the year back; position 100 plus 1302
        // is 1402.
        return firstYear;
    }
}
