/*
 * Wraps one SQLite database with two tables: reminder rows and the colours picked before. Reminder
 * rows are flattened by values and rebuilt by read, and the weekday flags travel as a string of 0s
 * and 1s. getLastId and the colour methods ignore the instance's kind. Instances are cheap; Helper
 * opens the database on first read or write, and close releases it.
 */
package fold.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the reminders the app notifies about: the server's messages and the user's cheque,
 * medicine and meeting reminders, in one table of one database, keyed by id and kind: a reminder
 * and a server message with the same id keep a row each. An instance reads and writes the rows of
 * its own kind; the kind is also the action of its alarms, so their PendingIntents differ.
 */
public class NotificationDatabase {

    private static final String TABLE = "notification";
    private final Helper helper;
    /**
     * Written into every row this instance adds and matched in every reminder query, so a row is
     * found only through an instance of the same kind.
     */
    final String kind;

    private NotificationDatabase(Context context, String kind) {
        // Uses the application context, so the helper does not hold on to an activity.
        this.helper = new Helper(context.getApplicationContext());
        this.kind = kind;
    }

    /** The server's messages. */
    public static NotificationDatabase getInstance(Context context) {
        return getInstance(context, "message");
    }

    /** The reminders of one kind: "check", "medicine" or "meeting". */
    public static NotificationDatabase getInstance(Context context, String kind) {
        return new NotificationDatabase(context, kind);
    }

    public NotificationData findNotification(int id) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "id = ? AND kind = ?", new String[]{String.valueOf(id), kind}, null, null, null);
        // Null when no row of this kind has the id; the cursor is closed either way.
        NotificationData data = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        return data;
    }

    public boolean notificationExists(int id) {
        return findNotification(id) != null;
    }

    /** Adds the reminder under this instance's kind, replacing a stored one with the same id. */
    public void addNotification(NotificationData data) {
        // values leaves out id and kind, so they are added here. With the (id, kind) key,
        // CONFLICT_REPLACE overwrites only a row of the same kind and id.
        ContentValues values = values(data);
        values.put("id", data.getNotificationId());
        values.put("kind", kind);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveNotification(NotificationData data) {
        // Changes an existing row only. Nothing is added when no row of this kind has the id, and
        // id and kind themselves never change.
        helper.getWritableDatabase().update(TABLE, values(data), "id = ? AND kind = ?", new String[]{String.valueOf(data.getNotificationId()), kind});
    }

    /**
     * Type 1 lists the reminders still to be shown (shown fewer times than asked, or forever),
     * type 2 the finished ones, in order of their time.
     */
    public List<NotificationData> getNotifications(int type) {
        // Active means shown fewer times (timeout) than asked (importance), or expanded_text
        // holding 'true'. IFNULL makes a null expanded_text count as not 'true'.
        String active = "(timeout < importance OR IFNULL(expanded_text, '') = 'true')";
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null,
                "kind = ? AND " + (type == 2 ? "NOT " : "") + active, new String[]{kind}, null, null, "ticker");
        List<NotificationData> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(read(cursor));
        }
        cursor.close();
        return list;
    }

    public int getLastId() {
        // MAX runs over every kind, so this is the largest id in the whole table; the aggregate
        // always returns one row.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT MAX(id) FROM " + TABLE, null);
        int id = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return id;
    }

    /** The colours picked before, newest first. */
    public int[] getColours() {
        // date is compared as text, so newest first holds only while its format sorts as text
        // does.
        Cursor cursor = helper.getReadableDatabase().query("colour", new String[]{"colour"}, null, null, null, null, "date DESC");
        // Sized from the row count before reading, so every slot gets filled.
        int[] colours = new int[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            colours[i] = cursor.getInt(0);
        }
        cursor.close();
        return colours;
    }

    public void addColour(ir.sellaren.calendar.debug.core.models.CheckColour colour) {
        ContentValues values = new ContentValues();
        values.put("colour", colour.getColour());
        values.put("date", colour.getDate());
        // colour is the table's key, so picking a colour again replaces its row with the new date
        // and moves it to the front of getColours.
        helper.getWritableDatabase().insertWithOnConflict("colour", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void close() {
        helper.close();
    }

    /**
     * Columns shared by add and save; id and kind are left out so save cannot change a row's key.
     */
    private static ContentValues values(NotificationData data) {
        ContentValues values = new ContentValues();
        values.put("title", data.getTitle());
        values.put("message", data.getMessage());
        values.put("subtitle", data.getSubtitle());
        values.put("summary", data.getSummary());
        values.put("ticker", data.getTicker());
        values.put("priority", data.getPriority());
        values.put("visibility", data.getVisibility());
        values.put("importance", data.getImportance());
        values.put("timeout", data.getTimeout());
        values.put("expanded_text", data.getExpandedText());
        values.put("image", data.getImage());
        values.put("color", data.getColor());
        // One character per weekday flag, e.g. {true, false, true} gives "101"; null options give
        // an empty string.
        StringBuilder options = new StringBuilder();
        if (data.getOptions() != null) {
            for (boolean day : data.getOptions()) {
                options.append(day ? '1' : '0');
            }
        }
        values.put("options", options.toString());
        values.put("check_number", data.getCheckNumber());
        values.put("transaction_type", data.getTransactionType());
        values.put("image_file_name", data.getImageFileName());
        return values;
    }

    private static NotificationData read(Cursor c) {
        // Always yields seven flags: null, short or missing text leaves the rest false, and
        // characters past the seventh are ignored.
        String options = c.getString(c.getColumnIndexOrThrow("options"));
        boolean[] days = new boolean[7];
        for (int i = 0; options != null && i < options.length() && i < 7; i++) {
            days[i] = options.charAt(i) == '1';
        }
        return new NotificationData()
                .setNotificationId(c.getInt(c.getColumnIndexOrThrow("id")))
                .setTitle(c.getString(c.getColumnIndexOrThrow("title")))
                .setMessage(c.getString(c.getColumnIndexOrThrow("message")))
                .setSubtitle(c.getString(c.getColumnIndexOrThrow("subtitle")))
                .setSummary(c.getString(c.getColumnIndexOrThrow("summary")))
                .setTicker(c.getString(c.getColumnIndexOrThrow("ticker")))
                .setPriority(c.getInt(c.getColumnIndexOrThrow("priority")))
                .setVisibility(c.getInt(c.getColumnIndexOrThrow("visibility")))
                .setImportance(c.getInt(c.getColumnIndexOrThrow("importance")))
                .setTimeout(c.getInt(c.getColumnIndexOrThrow("timeout")))
                .setExpandedText(c.getString(c.getColumnIndexOrThrow("expanded_text")))
                .setImage(c.getString(c.getColumnIndexOrThrow("image")))
                .setColor(c.getString(c.getColumnIndexOrThrow("color")))
                .setOptions(days)
                .setCheckNumber(c.getString(c.getColumnIndexOrThrow("check_number")))
                .setTransactionType(c.getString(c.getColumnIndexOrThrow("transaction_type")))
                .setImageFileName(c.getString(c.getColumnIndexOrThrow("image_file_name")));
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Version 1; onCreate runs only when the database file does not exist yet.
            super(context, "notifications.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite key lets one id exist once per kind.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER, kind TEXT, title TEXT, message TEXT,"
                    + " subtitle TEXT, summary TEXT, ticker TEXT, priority INTEGER, visibility INTEGER,"
                    + " importance INTEGER, timeout INTEGER, expanded_text TEXT, image TEXT, color TEXT,"
                    + " options TEXT, check_number TEXT, transaction_type TEXT, image_file_name TEXT, PRIMARY KEY (id, kind))");
            db.execSQL("CREATE TABLE colour (colour INTEGER PRIMARY KEY, date TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
