package ir.dormeVio.okhttp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import ir.galnelia.mahdi.calendar.CalendarEvent;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import models.Event;
import models.EventProduction;
import models.EventProductions;
import models.EventProductiveShift;
import models.EventProductiveType;
import models.Events;

/**
 * Mirrors server sync payloads into local SQLite tables and reads calendar events back; database
 * and context must be set before any method is called.
 */
public class ContentDbWriter {
    SQLiteDatabase database;
    Cursor cursor;
    Context context;
    List<ContentRecord> items2;


    /**
     * Returns only the first matching eventType 1 row for the date, or null if none. Special mode
     * also accepts rows with a positive subscriberGroupId, while normal mode keeps only group 0.
     */
    public CalendarEvent findEvent(int year, int month, int day, boolean isSpecial) {
        Cursor cursor;
        if (isSpecial) {
            cursor = database.rawQuery("SELECT * FROM events WHERE events.subscriberGroupId >= 0 AND year = ? AND month = ? AND day = ? AND eventType = ?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day),"1"});
        } else {
            cursor = database.rawQuery("SELECT * FROM events WHERE events.subscriberGroupId = 0 AND year = ? AND month = ? AND day = ? AND eventType = ?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day),"1"});
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Columns are read by position as in the events insert order: 2 is title, 5 holiday, 6
            // to 8 year, month and day. Reordering the table columns breaks this mapping.
            return new CalendarEvent(new calendar.CalendarDay(Integer.parseInt(cursor.getString(6)), Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8))), cursor.getString(2), Boolean.parseBoolean(cursor.getString(5)));
        } else {
            return null;
        }
    }

    // Doubles single quotes so a value can sit inside a SQL string literal.
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    // Rows with a deleted_at are removed, the others are upserted; the newest timestamp is stored in update_table.
    public void saveProductions(EventProductions eventProductions) {
        String lastEventProductiveUpdate = "";
        String lastEventProductiveShiftUpdate = "";
        String lastEventProductiveTypeUpdate = "";
        if (eventProductions.getEventsProductive() != null && eventProductions.getEventsProductive().length > 0) {
            // Both flags are set only when events_productive has rows; a payload with only shift
            // or type changes leaves them untouched.
            SharedPreferences.Editor editor = context.getSharedPreferences("EventsUpdatePrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("getUpdate", true);
            editor.apply();
            editor.putBoolean("getUpdateSpecial", true);
            editor.apply();
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIn = new StringBuilder();
            boolean isFirst = true;
            boolean isFirstDelete = true;
            for (EventProduction eventProduction : eventProductions.getEventsProductive()) {
                // A row with a non-empty deletedAt goes into the delete clause, for example "id =
                // 4 or id = 9", and is never upserted.
                if (eventProduction.getDeletedAt() != null && !eventProduction.getDeletedAt().equals("")) {
                    if (!isFirstDelete) {
                        deleteIn.append(" or ");
                    }
                    deleteIn.append("id = ").append(eventProduction.getId());
                    isFirstDelete = false;
                    // The running maximum starts from whichever row comes first, deleted or not,
                    // so deletion times also advance the stored update time.
                    if (lastEventProductiveUpdate.equals("")) {
                        lastEventProductiveUpdate = eventProduction.getDeletedAt();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            // requireNonNull throws if parse returns null. A ParseException here
                            // is caught and the row's timestamp is ignored.
                            if (Objects.requireNonNull(sdf.parse(eventProduction.getDeletedAt())).after(sdf.parse(lastEventProductiveUpdate))) {
                                lastEventProductiveUpdate = eventProduction.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (isFirst) {
                        values.append("(");
                    } else {
                        values.append(",(");
                    }
                    // Values are written in the exact column order of the insert statement below.
                    // Text fields are quoted and escaped, while numeric getters are appended raw.
                    values.append(eventProduction.getId())
                            .append(",").append(eventProduction.getPackageId())
                            .append(",").append("'").append(escapeSql(eventProduction.getTitle())).append("',")
                            .append("'").append(escapeSql(eventProduction.getType())).append("',")
                            .append(eventProduction.getHoliday())
                            .append(",").append(eventProduction.getYear())
                            .append(",").append("'").append(escapeSql(eventProduction.getMonth())).append("',")
                            .append("'").append(escapeSql(eventProduction.getDay())).append("',")
                            .append(eventProduction.getShiftId())
                            .append(",").append("'").append(escapeSql(eventProduction.getSubscriberGroupId())).append("',")
                            .append(eventProduction.getCreatorId())
                            .append(",").append("'").append(escapeSql(eventProduction.getCreatedAt())).append("',")
                            .append("'").append(escapeSql(eventProduction.getUpdatedAt())).append("',")
                            .append("'").append(escapeSql(eventProduction.getDeletedAt())).append("'")
                            .append(")");
                    isFirst = false;
                    if (lastEventProductiveUpdate.equals("")) {
                        lastEventProductiveUpdate = eventProduction.getUpdatedAt();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(eventProduction.getUpdatedAt())).after(sdf.parse(lastEventProductiveUpdate))) {
                                lastEventProductiveUpdate = eventProduction.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // "insert or replace" resolves conflicts on the table's key, so resent rows overwrite
            // older copies instead of duplicating them.
            String insertValues = "insert or replace into events_productive (id,packageId,title,type,holiday,year,month,day,shiftId,subscriberGroupId,creatorId,created_at,updated_at,deleted_at) values " + values + ";";
            String deleteValues = "delete from events_productive where " + deleteIn + ";";
            String s = "Query: " + insertValues;
            // Skipped when every row was a delete, because "values ;" is not valid SQL.
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(insertValues);

                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
            // Skipped when nothing was deleted, because an empty where clause is not valid SQL.
            if (!deleteIn.toString().equals("")) {
                try {
                    database.execSQL(deleteValues);

                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
            // Stores one row per table name in update_table; getLastUpdate later compares these
            // rows.
            if (!lastEventProductiveUpdate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('events_productive', '" + escapeSql(lastEventProductiveUpdate) + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
        }

        // Same flow for shifts, with a separate running maximum. The preference flags are not
        // touched here.
        if (eventProductions.getEventsProductiveShift() != null && eventProductions.getEventsProductiveShift().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIn = new StringBuilder();
            boolean isFirst = true;
            boolean isFirstDelete = true;

            for (EventProductiveShift eventProductiveShift : eventProductions.getEventsProductiveShift()) {
                if (eventProductiveShift.getDeletedAt() != null && !eventProductiveShift.getDeletedAt().equals("")) {
                    if (!isFirstDelete) {
                        deleteIn.append(" or ");
                    }
                    deleteIn.append("id = ").append(eventProductiveShift.getId());
                    isFirstDelete = false;
                    if (lastEventProductiveShiftUpdate.equals("")) {
                        lastEventProductiveShiftUpdate = eventProductiveShift.getDeletedAt();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(eventProductiveShift.getDeletedAt())).after(sdf.parse(lastEventProductiveShiftUpdate))) {
                                lastEventProductiveShiftUpdate = eventProductiveShift.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (isFirst) {
                        values.append("(");
                    } else {
                        values.append(",(");
                    }

                    // Column order must match the events_productive_shift insert below: id,
                    // packageId, title, creatorId and three timestamps.
                    values.append(eventProductiveShift.getId())
                            .append(",").append(eventProductiveShift.getPackageId())
                            .append(",").append("'").append(escapeSql(eventProductiveShift.getTitle())).append("',")
                            .append(eventProductiveShift.getCreatorId())
                            .append(",").append("'").append(escapeSql(eventProductiveShift.getCreatedAt())).append("',")
                            .append("'").append(escapeSql(eventProductiveShift.getUpdatedAt())).append("',")
                            .append("'").append(escapeSql(eventProductiveShift.getDeletedAt())).append("'")
                            .append(")");
                    isFirst = false;
                    if (lastEventProductiveShiftUpdate.equals("")) {
                        lastEventProductiveShiftUpdate = eventProductiveShift.getUpdatedAt();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(eventProductiveShift.getUpdatedAt())).after(sdf.parse(lastEventProductiveShiftUpdate))) {
                                lastEventProductiveShiftUpdate = eventProductiveShift.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            String insertValues = "insert or replace into events_productive_shift (id,packageId,title,creatorId,created_at,updated_at,deleted_at) values " + values + ";";
            String deleteValues = "delete from events_productive_shift where " + deleteIn + ";";
            String s = "Query: " + insertValues;
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(insertValues);

                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
            if (!deleteIn.toString().equals("")) {
                try {
                    database.execSQL(deleteValues);

                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
            if (!lastEventProductiveShiftUpdate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('events_productive_shift', '" + escapeSql(lastEventProductiveShiftUpdate) + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
        }

        // Same flow for types, which adds a quoted color column.
        if (eventProductions.getEventsProductiveType() != null && eventProductions.getEventsProductiveType().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIn = new StringBuilder();
            boolean isFirst = true;
            boolean isFirstDelete = true;
            for (EventProductiveType eventProductiveType : eventProductions.getEventsProductiveType()) {
                if (eventProductiveType.getDeletedAt() != null && !eventProductiveType.getDeletedAt().equals("")) {
                    if (!isFirstDelete) {
                        deleteIn.append(" or ");
                    }
                    deleteIn.append("id = ").append(eventProductiveType.getId());
                    isFirstDelete = false;
                    if (lastEventProductiveTypeUpdate.equals("")) {
                        lastEventProductiveTypeUpdate = eventProductiveType.getDeletedAt();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(eventProductiveType.getDeletedAt())).after(sdf.parse(lastEventProductiveTypeUpdate))) {
                                lastEventProductiveTypeUpdate = eventProductiveType.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (isFirst) {
                        values.append("(");
                    } else {
                        values.append(",(");
                    }

                    // Column order must match the events_productive_type insert below.
                    values.append(eventProductiveType.getId())
                            .append(",").append(eventProductiveType.getPackageId())
                            .append(",").append("'").append(escapeSql(eventProductiveType.getTitle())).append("',")
                            .append("'").append(escapeSql(eventProductiveType.getColor())).append("',")
                            .append(eventProductiveType.getCreatorId())
                            .append(",").append("'").append(escapeSql(eventProductiveType.getCreatedAt())).append("',")
                            .append("'").append(escapeSql(eventProductiveType.getUpdatedAt())).append("',")
                            .append("'").append(escapeSql(eventProductiveType.getDeletedAt())).append("'")
                            .append(")");
                    isFirst = false;
                    if (lastEventProductiveTypeUpdate.equals("")) {
                        lastEventProductiveTypeUpdate = eventProductiveType.getUpdatedAt();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(eventProductiveType.getUpdatedAt())).after(sdf.parse(lastEventProductiveTypeUpdate))) {
                                lastEventProductiveTypeUpdate = eventProductiveType.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
            String insertValues = "insert or replace into events_productive_type (id,packageId,title,color,creatorId,created_at,updated_at,deleted_at) values " + values + ";";
            String deleteValues = "delete from events_productive_type where " + deleteIn + ";";
            String s = "Query: " + insertValues;
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(insertValues);

                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
            if (!deleteIn.toString().equals("")) {
                try {
                    database.execSQL(deleteValues);

                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
            if (!lastEventProductiveTypeUpdate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('events_productive_type', '" + escapeSql(lastEventProductiveTypeUpdate) + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
        }
    }


    // Returns the newest updated_at stored for the productive tables, or null if there is none.
    @SuppressLint("SimpleDateFormat")
    public String getLastUpdate() {
        try {
            String lastUpdateP;
            // Each branch starts from the first table that has a stored row, then keeps a later
            // stored value only if it compares as later.
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"events_productive"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                lastUpdateP = cursor.getString(0);
                cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"events_productive_shift"});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        if (Objects.requireNonNull(sdf.parse(cursor.getString(0))).after(sdf.parse(lastUpdateP))) {
                            lastUpdateP = cursor.getString(0);
                        }
                        cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"events_productive_type"});
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            if (Objects.requireNonNull(sdf.parse(cursor.getString(0))).after(sdf.parse(lastUpdateP))) {
                                lastUpdateP = cursor.getString(0);
                            }
                            return lastUpdateP;
                        } else {
                            return lastUpdateP;
                        }

                    } catch (ParseException e) {
                        return lastUpdateP;
                    }

                } else {
                    return lastUpdateP;
                }
            } else {
                // events_productive has no stored row, so the shift value is the starting point.
                cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"events_productive_shift"});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    lastUpdateP = cursor.getString(0);
                    cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"events_productive_type"});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(cursor.getString(0))).after(sdf.parse(lastUpdateP))) {
                                // Returns early with the type value when it is newer; otherwise it
                                // falls through to return the shift value.
                                return cursor.getString(0);
                            }

                        } catch (ParseException e) {
                            return lastUpdateP;
                        }

                    }
                    return lastUpdateP;
                } else {
                    // Only the type table has a stored row, so its value is returned unparsed.
                    cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"events_productive_type"});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        lastUpdateP = cursor.getString(0);
                        return lastUpdateP;

                    } else {
                        return null;
                    }

                }
            }

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Same upsert, delete and timestamp logic as saveProductions, applied to the events table and
     * recorded under table_name 'events'. getLastUpdate does not read this entry.
     */
    public void saveEvents(Events events) {
        String lastEventProductiveUpdate = "";
        if (events.getEvent() != null && events.getEvent().length > 0) {
            // Both flags are set before any SQL runs, so readers are told to refresh even if every
            // statement below then fails.
            SharedPreferences.Editor editor = context.getSharedPreferences("EventsUpdatePrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("getUpdate", true);
            editor.apply();
            editor.putBoolean("getUpdateSpecial", true);
            editor.apply();
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIn = new StringBuilder();
            boolean isFirst = true;
            boolean isFirstDelete = true;
            for (Event event : events.getEvent()) {
                // A non-empty deletedAt marks the row for deletion; null or "" means upsert.
                if (event.getDeletedAt() != null && !event.getDeletedAt().equals("")) {
                    if (!isFirstDelete) {
                        deleteIn.append(" or ");
                    }
                    deleteIn.append("id = ").append(event.getId());
                    isFirstDelete = false;
                    // The first timestamp seen is taken unparsed. Later ones replace it only if
                    // they parse as later, and a parse failure leaves the current value in place.
                    if (lastEventProductiveUpdate.equals("")) {
                        lastEventProductiveUpdate = event.getDeletedAt();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(event.getDeletedAt())).after(sdf.parse(lastEventProductiveUpdate))) {
                                lastEventProductiveUpdate = event.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (isFirst) {
                        values.append("(");
                    } else {
                        values.append(",(");
                    }
                    values.append(event.getId())
                            .append(",").append(event.getPackageId())
                            .append(",").append("'").append(escapeSql(event.getTitle())).append("',")
                            .append(event.getEventType())
                            .append(",").append("'").append(escapeSql(event.getType())).append("',")
                            .append(event.getHoliday())
                            .append(",").append(event.getYear())
                            .append(",").append("'").append(escapeSql(event.getMonth())).append("',")
                            .append("'").append(escapeSql(event.getDay())).append("',")
                            .append("'").append(escapeSql(event.getSubscriberGroupId())).append("',")
                            .append(event.getCreatorId())
                            .append(",").append("'").append(escapeSql(event.getCreatedAt())).append("',")
                            .append("'").append(escapeSql(event.getUpdatedAt())).append("',")
                            .append("'").append(escapeSql(event.getDeletedAt())).append("'")
                            .append(")");
                    isFirst = false;
                    if (lastEventProductiveUpdate.equals("")) {
                        lastEventProductiveUpdate = event.getUpdatedAt();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(event.getUpdatedAt())).after(sdf.parse(lastEventProductiveUpdate))) {
                                lastEventProductiveUpdate = event.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Builds one multi-row statement, so a single bad row makes the whole insert fail and
            // none of the rows are stored.
            String insertValues = "insert or replace into events (id,packageId,title,eventType,type,holiday,year,month,day,subscriberGroupId,creatorId,created_at,updated_at,deleted_at) values " + values + ";";
            String deleteValues = "delete from events where " + deleteIn + ";";
            String s = "Query: " + insertValues;
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(insertValues);

                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
            // Runs after the insert, so an id sent both live and deleted in one batch ends up
            // removed.
            if (!deleteIn.toString().equals("")) {
                try {
                    database.execSQL(deleteValues);

                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
            // Records the newest timestamp even when the insert or delete above failed, because
            // their exceptions are only printed.
            if (!lastEventProductiveUpdate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('events', '" + escapeSql(lastEventProductiveUpdate) + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                    String s1 = "Query Error: " + e;
                }
            }
        }
    }

    public List<CalendarEvent> getEventList() {
        List<CalendarEvent> cED = new ArrayList<>();
        // Unlike findEvent, this reads every eventType 0 row with no subscriber group filter.
        Cursor cursor = database.rawQuery("SELECT * FROM events WHERE eventType = ?", new String[]{"0"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Uses the same positional column mapping as findEvent. A non-numeric year, month
                // or day throws NumberFormatException and aborts the whole list.
                cED.add(new CalendarEvent(new calendar.CalendarDay(Integer.parseInt(cursor.getString(6)), Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8))), cursor.getString(2), Boolean.parseBoolean(cursor.getString(5))));

            } while (cursor.moveToNext());
        }
        return cED;
    }
}
