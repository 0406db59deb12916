package ir.galnelia.mahdi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

import calendar.CalendarConverter;
import calendar.CalendarDate;
import calendar.CalendarDateSpan;
import calendar.CalendarDay;
import calendar.IslamicDate;
import ir.sellaren.AppConfig;
import prayertimes.CalculationMethod;
import prayertimes.Location;
import prayertimes.PrayerTimeInfo;

/**
 * The calendar's settings and its date text: today in the three calendars, names of days and
 * months, Persian digits, the place and calculation method of the prayer times and the lunar
 * offset. Settings live in the preferences file "calendar_settings".
 */
public class AppSettings {

    static final String[] PERSIAN_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    static final String[] GREGORIAN_MONTHS = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
            "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
    static final String[] ISLAMIC_MONTHS = {"محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی", "جمادی‌الاول",
            "جمادی‌الثانی", "رجب", "شعبان", "رمضان", "شوال", "ذی‌القعده", "ذی‌الحجه"};
    /** Indexed by java.util.Calendar.DAY_OF_WEEK (1 = Sunday). */
    static final String[] WEEK_DAYS = {"", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    private static AppSettings instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("calendar_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Today in the Persian calendar. */
    public CalendarDay getToday() {
        return CalendarConverter.gregorianToShamsi(new CalendarDate(Calendar.getInstance()));
    }

    /** Days the lunar calendar is moved by, to follow the moon sighting. */
    public int getIslamicOffset() {
        return prefs.getInt("islamicOffset", 0);
    }

    public CalculationMethod getCalculationMethod() {
        return CalculationMethod.valueOf(prefs.getString("calculationMethod", CalculationMethod.TEHRAN.name()));
    }

    /** The place of the prayer times: the build's city unless one was chosen. */
    public Location getLocation() {
        if (prefs.contains("latitude")) {
            return new Location(prefs.getFloat("latitude", 0), prefs.getFloat("longitude", 0));
        }
        return AppConfig.city == AppConfig.CityName.TEHRAN ? new Location(35.6892, 51.3890) : new Location(34.0917, 49.6892);
    }

    public String getCityName(boolean localized) {
        if (prefs.contains("cityName")) {
            return prefs.getString("cityName", "");
        }
        boolean tehran = AppConfig.city == AppConfig.CityName.TEHRAN;
        return localized ? (tehran ? "تهران" : "اراک") : (tehran ? "Tehran" : "Arak");
    }

    /** Writes the digits of a text in Persian. */
    public String localize(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            result.append(c >= '0' && c <= '9' ? (char) ('۰' + c - '0') : c);
        }
        return result.toString();
    }

    public String getMonthName(CalendarDay day) {
        return PERSIAN_MONTHS[day.getMonth() - 1];
    }

    public String getWeekDayName(CalendarDate date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK)];
    }

    /** A date of any of the three calendars as "day month year" with Persian digits. */
    public String formatDate(CalendarDateSpan date) {
        String[] months = date instanceof CalendarDay ? PERSIAN_MONTHS
                : date instanceof IslamicDate ? ISLAMIC_MONTHS : GREGORIAN_MONTHS;
        return localize(date.getDayOfMonth() + " " + months[date.getMonth() - 1] + " " + date.getYear());
    }

    /** A prayer time as HH:MM with Persian digits. */
    public String formatTime(PrayerTimeInfo time) {
        return localize(String.format(java.util.Locale.US, "%02d:%02d", time.getHour(), time.getMinute()));
    }
}
