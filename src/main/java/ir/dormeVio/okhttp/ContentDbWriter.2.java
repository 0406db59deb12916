package ir.dormeVio.okhttp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import fold.utils.FileDownloadTask;
import ir.dormeVio.okhttp.Modles.SettingsRecord;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.testcalendar.Contact2;
import ir.dormeVio.testcalendar.MyContentActivity;
import java.util.ArrayList;
import java.util.List;
import models.Calendar;
import models.Calendars;
import models.Change;
import models.Changes;

/**
 * Reads and writes the local content tables through database and uses context for downloads,
 * activities and toasts. Neither field is set in this class, so both must be assigned before any
 * method runs.
 */
public class ContentDbWriter {

    List<Contact2> calendarItems = new ArrayList<>();
    List<ContentRecord> items2;
    SQLiteDatabase database;
    Cursor cursor;
    Context context;
    public static String currentFrameId;

    /**
     * Returns contact entries of form type '0' for the menu, or an empty list when there are none.
     */
    public List<SettingsRecord> loadContactUs(String menuId) {
        Cursor cursor = database.rawQuery("SELECT contact_us.id," +
                "contact_us.value,contact_us_type.name,contact_us_type.itemKind " +
                "FROM contact_us join contact_us_type " +
                "on contact_us.contactUsTypeId=contact_us_type.id " +
                "where contact_us.menuId=? and contact_us.formType='0' " +
                "order by CAST(contact_us.rank as INTEGER) DESC", new String[]{String.valueOf(menuId)});
        List<SettingsRecord> items = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                SettingsRecord usRecord = new SettingsRecord();
                usRecord.setId(cursor.getString(0));
                usRecord.setValue(cursor.getString(1));
                usRecord.setName(cursor.getString(2));
                usRecord.setItemKind(cursor.getString(3));
                items.add(usRecord);
            } while (cursor.moveToNext());
        }
        return items;
    }


    /**
     * Stores the single calendar and starts downloading its file. Nothing happens when the
     * response holds no calendar.
     */
    public void insertCalendars(Calendars calendars) {
        if (calendars.getCalendar() != null) {
            StringBuilder queryValues = new StringBuilder();
            Calendar calendar = calendars.getCalendar();
            queryValues.append("(?,?,?,?,?,?,?,?)");
            // The id is always 1, so "insert or replace" keeps one calendar row that each call
            // overwrites. String.valueOf stores a null field as the text "null".
            Object[] insertArgs = new Object[]{
                    1,
                    calendar.getPackageId(),
                    String.valueOf(calendar.getName()),
                    String.valueOf(calendar.getFile()),
                    calendar.getCreatorId(),
                    String.valueOf(calendar.getCreatedAt()),
                    String.valueOf(calendar.getUpdatedAt()),
                    String.valueOf(calendar.getDeletedAt())};
            String INSERT = "insert or replace into calendar (id,packageId,name,file,creatorId,created_at,updated_at,deleted_at) values " + queryValues + ";";

            if (!queryValues.toString().equals("")) {
                try {
                    database.execSQL(INSERT, insertArgs);
                    String fileAddress = calendar.getFile();
                    // Keeps the text after the last slash, e.g. "/files/cal/2024.pdf" gives
                    // "2024.pdf", which is the name the downloaded file is saved under.
                    String fileName = calendar.getFile().substring(fileAddress.lastIndexOf('/') + 1, fileAddress.length());
                    FileDownloadTask fdt = new FileDownloadTask(context, fileName);
                    // The download starts only after the insert succeeds, because a failed execSQL
                    // jumps straight to the catch.
                    fdt.execute("https://appserver.example" + calendar.getFile());
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns updated_at from the first matching row. It returns null when no row matches or when
     * the query throws.
     */
    public String getContactUsUpdatedAt(String menuId) {
        try {
            Cursor cursor = database.rawQuery("select updated_at From contact_us where menuId = ?", new String[]{menuId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Writes every change in one statement. A null or empty array writes nothing.
     */
    public void insertChanges(Changes changes) {
        if (changes.getChanges() != null) {
            if (changes.getChanges().length > 0) {
                StringBuilder queryValues = new StringBuilder();
                Change[] changeItems = changes.getChanges();
                List<Object> insertArgs = new ArrayList<>();
                boolean first = true;
                for (Change change : changeItems) {
                    // Adds one placeholder group per change, with getInformation fixed at 0. For
                    // two changes this builds "(?,?,0),(?,?,0)" with four arguments, so the
                    // argument list must grow in step with the groups.
                    queryValues.append(first ? "(" : ",(").append("?,?,").append(0).append(")");
                    insertArgs.add(String.valueOf(change.getTableName()));
                    insertArgs.add(change.getVersion());
                    first = false;
                }
                String INSERT = "insert or replace into changes (tableName,version,getInformation) values " + queryValues + ";";

                if (!queryValues.toString().equals("")) {
                    try {
                        database.execSQL(INSERT, insertArgs.toArray());
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Opens MyContentActivity for the menu id only if it has at least one content row of
     * multimedia type 1. Otherwise it shows a "nothing to display" toast.
     */
    public void openContent(String id) {
        try {
            String GET_TODAY_MEALS = "select * from (Select content.id as contentId,frame.id as myId," +
                    " content.multimediaTypeId,content.comment_status, CASE" +
                    " content.multimediaTypeId WHEN '1' THEN content.id ELSE 1 END CustomerGroup From frame left JOIN content " +
                    "ON content.frameId=frame.id where frame.menuId=? ) a" +
                    " where (a.multimediaTypeId = 1 )";
            cursor = database.rawQuery(GET_TODAY_MEALS, new String[]{String.valueOf(id)});
        } catch (final Exception error) {
            error.printStackTrace();
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Intent myIntent = new Intent(context, MyContentActivity.class);
            myIntent.putExtra("mContent", id);
            // comment_status is read from the first matching row only.
            myIntent.putExtra("commentStatus", cursor.getString(cursor.getColumnIndex("comment_status")));
            context.startActivity(myIntent);
        } else {
            Toast.makeText(context, "اطلاعاتی برای نمایش موجود نمیباشد", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Updates only the getInformation flag of the row for this change's table. A null change is
     * ignored.
     */
    public void updateChangeInformation(Change change) {
        if (change != null) {
            StringBuilder querySetValues = new StringBuilder();
            querySetValues.append("getInformation = ?");
            String UPDATE = "update changes set " + querySetValues + " where tableName = ?;";

            if (!querySetValues.toString().equals("")) {
                try {
                    database.execSQL(UPDATE, new Object[]{change.getGetInformation(), String.valueOf(change.getTableName())});
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }


    /**
     * Rebuilds the list on every call, so earlier results are dropped.
     */
    public List<Contact2> loadContents(String id) {
        calendarItems = new ArrayList<>();
        String GET_TODAY_CALENDAR = "select * from (Select content.id as content_id,content.title," +
                "content.multimediaTypeId," +
                "content.tableTypeId,content.frameId,content.textually,content.name," +
                "content.summary,content.fileLocation,content.rank_status,content.comment_status," +
                "frame.id as frame_id,frame.rankAvg," +
                "frame.rankCount,frame.frameNumber,frame.menuId,frame.id as myId," +
                "attachments.thumbnail,attachments.url,attachments.label," +
                "attachments.tableName , CASE content.multimediaTypeId" +
                " WHEN '1' THEN content.id ELSE 1 END CustomerGroup From frame " +
                "left JOIN content ON content.frameId=frame.id" +
                " left join attachments ON content.id=attachments.attachment_id where frame.menuId=?) a where (a.tableName ='content' OR a.multimediaTypeId = 1 )";

        try {
            cursor = database.rawQuery(GET_TODAY_CALENDAR, new String[]{String.valueOf(id)});
        } catch (final Exception error) {
            error.printStackTrace();
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Contact2 calendarItem = new Contact2();
                calendarItem.setMyId(cursor.getString(cursor.getColumnIndex("myId")));
                calendarItem.setMultimediaTypeId(cursor.getString(cursor.getColumnIndex("multimediaTypeId")));
                calendarItem.setFrameId(cursor.getString(cursor.getColumnIndex("frameId")));
                // This is shared static state. After the loop it holds the frameId of the last row
                // read, or stays unchanged when there are no rows.
                currentFrameId = cursor.getString(cursor.getColumnIndex("frameId"));
                calendarItem.setTextually(cursor.getString(cursor.getColumnIndex("textually")));
                calendarItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                calendarItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                calendarItem.setFileLocation(cursor.getString(cursor.getColumnIndex("fileLocation")));
                calendarItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                calendarItem.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                calendarItem.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                calendarItem.setRankAvg(cursor.getString(cursor.getColumnIndex("rankAvg")));
                calendarItem.setRankCount(cursor.getString(cursor.getColumnIndex("rankCount")));
                calendarItem.setMenuId(cursor.getString(cursor.getColumnIndex("menuId")));
                calendarItem.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                calendarItem.setRankStatus(cursor.getString(cursor.getColumnIndex("rank_status")));
                calendarItem.setCommentStatus(cursor.getString(cursor.getColumnIndex("comment_status")));
                calendarItems.add(calendarItem);
                cursor.moveToNext();
            }
        }

        return this.calendarItems;

    }

    public void updateChangeSubscribers(Change change) {
        if (change != null) {
            StringBuilder querySetValues = new StringBuilder();
            // The placeholder order must match the argument order below: getInformation,
            // subscribers, then tableName.
            querySetValues.append("getInformation = ?, subscribers = ?");
            String UPDATE = "update changes set " + querySetValues + " where tableName = ?;";

            if (!querySetValues.toString().equals("")) {
                try {
                    database.execSQL(UPDATE, new Object[]{change.getGetInformation(), change.getSubscribers(), String.valueOf(change.getTableName())});
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Same rule as getContactUsUpdatedAt, applied to the frame table: the first row's updated_at,
     * or null.
     */
    public String getFrameUpdatedAt(String menuId) {
        try {
            Cursor cursor = database.rawQuery("select updated_at From frame where menuId = ?", new String[]{menuId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        } catch (Exception e) {

        }
        return null;
    }


}
