package ir.sellaren.calendar.debug.notification.activities;

/** The notification tool of the menu: the reminder tabs of the notifications package (cheques). */
public class MainActivity extends ir.sellaren.calendar.debug.check.activities.MainActivity {
}
