/*
 * onCreate registers one receiver for minute ticks and for date, time and time-zone changes, and
 * onDestroy removes it. onStartCommand draws at once and returns START_STICKY, so the system
 * recreates the service after killing it. update computes the weekday, the Persian date and its
 * Gregorian and Islamic equivalents once, writes them into all three widget layouts and into the
 * DashClock data in AppCache, then compares today with shownDay, the only state kept between
 * updates.
 */
package ir.galnelia.mahdi.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.apps.dashclock.api.ExtensionData;

import alarm.AlarmRestorer;
import calendar.CalendarConverter;
import calendar.CalendarDate;
import calendar.CalendarDay;
import ir.galnelia.mahdi.Widget1x1;
import ir.galnelia.mahdi.Widget2x2;
import ir.galnelia.mahdi.Widget4x1;
import ir.galnelia.mahdi.util.AppCache;
import ir.galnelia.mahdi.util.AppSettings;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * Keeps the date text of the home-screen widgets and of the DashClock extension current: it draws
 * them when started and again at each minute's tick when the widgets asked for a refresh or the day
 * changed; on a day change it also sends the local "day-passed" broadcast. When started it also
 * sets the prayer alarm for the next athan.
 */
public class ApplicationService extends Service {

    /**
     * Null until the first update; update broadcasts "day-passed" only when this is non-null, so
     * the first draw never sends it.
     */
    private CalendarDay shownDay;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws when AppCache's refresh flag is set or today differs from the last drawn
            // day; otherwise the tick does nothing.
            if (AppCache.getInstance(context).isRefresh() || !AppSettings.getInstance(context).getToday().isSameDay(shownDay)) {
                update();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        update();
        AlarmRestorer.restore(this);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void update() {
        AppSettings settings = AppSettings.getInstance(this);
        CalendarDay today = settings.getToday();
        CalendarDate civil = CalendarConverter.shamsiToGregorian(today);
        String weekDay = settings.getWeekDayName(civil);
        String persian = settings.formatDate(today);
        // The Islamic date is derived from the Gregorian one using the offset from settings, so
        // that offset shifts only this part of the text.
        String others = settings.formatDate(civil) + " - " + settings.formatDate(CalendarConverter.gregorianToIslamic(civil, settings.getIslamicOffset()));

        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Parallel arrays: index i pairs a widget provider class with its layout, so a new widget
        // size needs an entry at the same index in both.
        Class<?>[] widgets = {Widget1x1.class, Widget2x2.class, Widget4x1.class};
        int[] layouts = {R.layout.widget1x1, R.layout.widget2x2, R.layout.widget4x1};
        for (int i = 0; i < widgets.length; i++) {
            RemoteViews views = new RemoteViews(getPackageName(), layouts[i]);
            views.setTextViewText(R.id.widget_week_day, weekDay);
            views.setTextViewText(R.id.widget_date, persian);
            views.setTextViewText(R.id.widget_other_dates, others);
            // Without a launch intent the widgets get no click action but are still updated.
            if (open != null) {
                views.setOnClickPendingIntent(R.id.widget_root, android.app.PendingIntent.getActivity(this, 0, open, android.app.PendingIntent.FLAG_IMMUTABLE));
            }
            // Every placed instance of this provider receives the same views; when none is placed
            // the id array is empty and nothing is drawn.
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, widgets[i])), views);
        }

        AppCache.getInstance(this).setValue(new ExtensionData().visible(true).icon(R.drawable.ic_pray)
                .status(settings.localize(String.valueOf(today.getDayOfMonth())) + " " + settings.getMonthName(today))
                .expandedTitle(weekDay + " " + persian).expandedBody(others).clickIntent(open));

        // Must run before shownDay is overwritten; otherwise the comparison always sees the same
        // day and the broadcast never fires.
        if (shownDay != null && !shownDay.isSameDay(today)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("day-passed"));
        }
        shownDay = today;
    }
}
