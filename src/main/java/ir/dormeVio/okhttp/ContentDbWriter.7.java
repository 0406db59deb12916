package ir.dormeVio.okhttp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.testcalendar.NewsActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import models.News;
import models.NewsContents;
import models.NewsGalleries;
import models.Notification;
import models.NotificationSchedules;
import models.Notifications;
import models.RSS;

// Saves news, RSS and notification payloads into local tables, reads the last update time
// of a menu, and opens a category's list screen.
public class ContentDbWriter {

    Context context;

    SQLiteDatabase database;

    Cursor cursor;

    List<ContentRecord> items2;

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so text can be spliced
     * into the SQL. A null value becomes the quoted text 'null', not SQL NULL.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // Rows with a deleted_at value are removed, all others are inserted or replaced;
    // the newest timestamp seen is stored in update_table.
    public void saveContents(NewsContents out) {
        // Each block runs only for a non-empty array, so a null or empty list leaves its tables,
        // its update_table row and the preference flag untouched.
        if (out.a() != null && out.a().length > 0) {
            String query = "";
            StringBuilder values = new StringBuilder();
            StringBuilder del = new StringBuilder();
            News[] news = out.a();
            boolean do_del = true;
            boolean apnd = true;
            String maxUpdatedTime = "";

            // A record with an empty or null deletion time is kept and goes into one multi-row
            // insert. Any other record only adds its id to one delete condition.
            for(News tmpNews: news){
                // This test decides the row's fate, so the deletion time appended later in the row
                // is always empty text or the quoted text 'null'.
                if(tmpNews.e() == null || tmpNews.e().equals("")) {
                    // The first row opens with "(" and later rows with ",(", giving "(..),(..)"
                    // for the single VALUES clause.
                    if (apnd) {
                        values.append("(");
                        apnd = false;
                    } else
                        values.append(",(");
                    // Unquoted fields are spliced as written, so they must already be numeric
                    // literals. The column order must match the insert list below.
                    values.append(tmpNews.f());
                    values.append(",");
                    values.append(tmpNews.a());
                    values.append(",");
                    values.append(quote(tmpNews.m()));
                    values.append(",");
                    values.append(quote(tmpNews.l()));
                    values.append(",");
                    values.append(quote(tmpNews.g()));
                    values.append(",");
                    values.append(quote(tmpNews.b()));
                    values.append(",");
                    values.append(tmpNews.j());
                    values.append(",");
                    values.append(quote(tmpNews.k()));
                    values.append(",");
                    values.append(quote(tmpNews.h()));
                    values.append(",");
                    values.append(tmpNews.d());
                    values.append(",");
                    values.append(quote(tmpNews.c()));
                    values.append(",");
                    values.append(quote(tmpNews.n()));
                    values.append(",");
                    values.append(quote(tmpNews.e()));
                    values.append(")");
                    // The first timestamp is taken without parsing. Later ones replace it only if
                    // they parse as "yyyy-MM-dd HH:mm:ss" and are later. For example, "2020-01-02
                    // 10:00:00" replaces "2020-01-01 23:59:59".
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpNews.n());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpNews.n();
                            }
                        } catch (ParseException e) {
                            // An unparsable timestamp is skipped and the current maximum is kept.
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpNews.n();
                    }
                    apnd = false;
                    // Galleries are handled only for kept news and are written right away, inside
                    // the news loop. Their inserts therefore run before the news insert below.
                    if(tmpNews.i() != null && tmpNews.i().length > 0){
                        StringBuilder values2 = new StringBuilder();
                        StringBuilder del2 = new StringBuilder();
                        boolean do_del2 = true;
                        boolean apnd2 = true;
                        String maxUpdatedTime2 = "";

                        // The same keep-or-delete rule applies, keyed on the gallery's deletion
                        // time.
                        for(NewsGalleries tmpNewsGallery: tmpNews.i()){
                            if(tmpNewsGallery.b() == null || tmpNewsGallery.b().equals("")) {
                                if (apnd2) {
                                    values2.append("(");
                                    apnd2 = false;
                                } else
                                    values2.append(",(");
                                values2.append(tmpNewsGallery.c());
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.f()));
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.h()));
                                values2.append(",");
                                values2.append(tmpNewsGallery.d());
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.e()));
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.a()));
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.g()));
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.b()));
                                values2.append(")");
                                if (!maxUpdatedTime2.equals("")) {
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    try {
                                        Date inputDate = inputFormat.parse(tmpNewsGallery.g());
                                        if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime2))) {
                                            maxUpdatedTime2 = tmpNewsGallery.g();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    maxUpdatedTime2 = tmpNewsGallery.g();
                                }
                                apnd2 = false;
                            } else {
                                // Builds "id = 5 or id = 9" for the delete's WHERE clause.
                                if (do_del2) {

                                    do_del2 = false;
                                } else
                                    del2.append(" or ");
                                del2.append("id = ");
                                del2.append(tmpNewsGallery.c());
                                if (!maxUpdatedTime2.equals("")) {
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    try {
                                        // For deleted records the deletion time takes part in the
                                        // maximum, so a deletion can move the stored update time
                                        // forward.
                                        Date inputDate = inputFormat.parse(tmpNewsGallery.b());
                                        if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime2))) {
                                            maxUpdatedTime2 = tmpNewsGallery.b();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    maxUpdatedTime2 = tmpNewsGallery.b();
                                }
                            }
                        }

                        String query2 = "insert or replace into news_galleries (id,thumbnail,url,newsGallery_id,newsGallery_type,created_at,updated_at,deleted_at) values " + values2 + ";";
                        String delete2 = "delete from news_galleries where " + del2 + ";";
                        String log2 = "Query: " + query2;
                        // Runs only when a row was collected, because "values ;" is not valid SQL.
                        if (!values2.toString().equals(""))
                            try {
                                // Any failure is printed and dropped, and the delete and the
                                // timestamp update still run.
                                database.execSQL(query2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = "Query Error: " + e;
                            }

                        // The delete runs after the insert, so an id in both lists ends up
                        // removed.
                        if (!del2.toString().equals(""))
                            try {
                                database.execSQL(delete2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = "Query Error: " + e;
                            }
                        // Runs once per news item, so the stored 'news_galleries' time is the
                        // maximum from the last news item that had galleries, not from all of
                        // them.
                        if (!maxUpdatedTime2.equals("")) {
                            // Insert or replace updates the row in place only if table_name is a
                            // unique key.
                            String upd2 = "insert or replace into update_table (table_name, updated_at) values ('news_galleries', ?)";
                            try {
                                // The time is bound as a parameter rather than spliced into the
                                // text.
                                database.execSQL(upd2, new Object[] {maxUpdatedTime2});
                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = "Query Error: " + e;
                            }
                        }
                    }
                } else {
                    // Builds the news delete condition the same way, from ids of records that have
                    // a deletion time.
                    if (do_del) {

                        do_del = false;
                    } else
                        del.append(" or ");
                    del.append("id = ");
                    del.append(tmpNews.f());
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpNews.e());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpNews.e();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpNews.e();
                    }
                }
            }

            // The column order here must match the order of the appends in the loop.
            query = "insert or replace into news (id,cat_id,title,summary,image,content,packageId,source,link" +
                    ",creatorId,created_at,updated_at,deleted_at) values " + values + ";";
            String delete = "delete from news where " + del + ";";

            String log = "Query: " + query;
            // With no kept rows, no insert is sent.
            if (!values.toString().equals(""))
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }

            // Runs after the insert, so deletions take effect last.
            if (!del.toString().equals(""))
                try {
                    database.execSQL(delete);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }

            // Records the newest kept or deleted time seen in this batch for the news table.
            if (!maxUpdatedTime.equals("")) {
                String upd = "insert or replace into update_table (table_name, updated_at) values ('news', ?)";
                try {
                    database.execSQL(upd, new Object[] {maxUpdatedTime});
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }
            }

            // Clear the pending-update flag
            SharedPreferences sharedPreferences = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Written with apply, so the change is saved in the background.
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }


        if (out.b() != null && out.b().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder del = new StringBuilder();
            RSS[] rss = out.b();
            boolean do_del = true;
            boolean apnd = true;
            String maxUpdatedTime = "";
            for(RSS tmpRss: rss){
                // RSS records follow the same rule: those with an empty deletion time are upserted
                // and the rest are deleted by id.
                if(tmpRss.d() == null || tmpRss.d().equals("")) {
                    if (apnd) {
                        values.append("(");
                        apnd = false;
                    } else
                        values.append(",(");
                    // The unquoted fields must be numeric, and the order must match the rss column
                    // list below.
                    values.append(tmpRss.f());
                    values.append(",");
                    values.append(tmpRss.a());
                    values.append(",");
                    values.append(tmpRss.h());
                    values.append(",");
                    values.append(quote(tmpRss.i()));
                    values.append(",");
                    values.append(quote(tmpRss.g()));
                    values.append(",");
                    values.append(quote(tmpRss.e()));
                    values.append(",");
                    values.append(tmpRss.c());
                    values.append(",");
                    values.append(quote(tmpRss.b()));
                    values.append(",");
                    values.append(quote(tmpRss.j()));
                    values.append(",");
                    values.append(quote(tmpRss.d()));
                    values.append(")");
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpRss.j());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpRss.j();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpRss.j();
                    }
                    apnd = false;
                } else {
                    if (do_del) {

                        do_del = false;
                    } else
                        del.append(" or ");
                    del.append("id = ");
                    del.append(tmpRss.f());
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpRss.d());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpRss.d();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpRss.d();
                    }
                }
            }

            // Ten columns, in the same order as the appends above.
            String query = "insert or replace into rss (id,cat_id,packageId,title,link,des,creatorId" +
                    ",created_at,updated_at,deleted_at) values " + values + ";";
            String delete = "delete from rss where " + del + ";";

            String log = "Query: " + query;
            if (!values.toString().equals(""))
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }

            if (!del.toString().equals(""))
                try {
                    database.execSQL(delete);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }

            if (!maxUpdatedTime.equals("")) {
                String upd = "insert or replace into update_table (table_name, updated_at) values ('rss', ?)";
                try {
                    database.execSQL(upd, new Object[] {maxUpdatedTime});
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }
            }

            // Clear the pending-update flag
            SharedPreferences sharedPreferences = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    /**
     * Returns the updated_at of the first matching needful_link row. It returns null when there is
     * no row or when the query fails.
     */
    public String getUpdatedAt(String menuId){
        try {
            String query = "select updated_at From needful_link where menuId = ?";
            Cursor cursor = database.rawQuery(query, new String[] {menuId});
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        }catch (Exception ignored){ }
        return null;
    }

    public void saveNotifications(Notifications out) {
        if (out.a() != null && out.a().length > 0) {
            String query = "";
            StringBuilder values = new StringBuilder();
            StringBuilder del = new StringBuilder();
            Notification[] notification = out.a();
            boolean do_del = true;
            boolean apnd = true;
            String maxUpdatedTime = "";

            for(Notification tmpNotification: notification){
                // Notifications follow the same keep-or-delete rule, keyed on their deletion time.
                if(tmpNotification.c() == null || tmpNotification.c().equals("")) {
                    if (apnd) {
                        values.append("(");
                        apnd = false;
                    } else
                        values.append(",(");
                    // Fourteen values, matched in order to the notification column list below. The
                    // unquoted ones must be numeric.
                    values.append(tmpNotification.f());
                    values.append(",");
                    values.append(tmpNotification.j());
                    values.append(",");
                    values.append(quote(tmpNotification.n()));
                    values.append(",");
                    values.append(quote(tmpNotification.d()));
                    values.append(",");
                    values.append(quote(tmpNotification.g()));
                    values.append(",");
                    values.append(quote(tmpNotification.l()));
                    values.append(",");
                    values.append(quote(tmpNotification.e()));
                    values.append(",");
                    values.append(tmpNotification.k());
                    values.append(",");
                    values.append(tmpNotification.h());
                    values.append(",");
                    values.append(quote(tmpNotification.m()));
                    values.append(",");
                    values.append(tmpNotification.b());
                    values.append(",");
                    values.append(quote(tmpNotification.a()));
                    values.append(",");
                    values.append(quote(tmpNotification.o()));
                    values.append(",");
                    values.append(quote(tmpNotification.c()));
                    values.append(")");
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpNotification.o());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpNotification.o();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpNotification.o();
                    }
                    apnd = false;
                } else {
                    if (do_del) {

                        do_del = false;
                    } else
                        del.append(" or ");
                    del.append("id = ");
                    del.append(tmpNotification.f());
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpNotification.c());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpNotification.c();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpNotification.c();
                    }
                }
                // Unlike galleries, schedules are processed for deleted notifications too. Each
                // notification's schedules are written right away with their own statements.
                if(tmpNotification.i() != null && tmpNotification.i().length > 0){
                    StringBuilder values2 = new StringBuilder();
                    StringBuilder del2 = new StringBuilder();
                    boolean do_del2 = true;
                    boolean apnd2 = true;
                    String maxUpdatedTime2 = "";

                    for(NotificationSchedules tmpNotificationSchedule: tmpNotification.i()){
                        if(tmpNotificationSchedule.b() == null || tmpNotificationSchedule.b().equals("")) {
                            if (apnd2) {
                                values2.append("(");
                                apnd2 = false;
                            } else
                                values2.append(",(");
                            // Nine values, matched in order to the notif_schedule columns.
                            values2.append(tmpNotificationSchedule.d());
                            values2.append(",");
                            values2.append(tmpNotificationSchedule.f());
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.g()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.h()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.c()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.e()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.a()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.i()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.b()));
                            values2.append(")");
                            if (!maxUpdatedTime2.equals("")) {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date inputDate = inputFormat.parse(tmpNotificationSchedule.i());
                                    if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime2))) {
                                        maxUpdatedTime2 = tmpNotificationSchedule.i();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                maxUpdatedTime2 = tmpNotificationSchedule.i();
                            }
                            apnd2 = false;
                        } else {
                            if (do_del2) {

                                do_del2 = false;
                            } else
                                del2.append(" or ");
                            // Schedule deletions are keyed on their own id, not on the
                            // notification's id.
                            del2.append("id = ");
                            del2.append(tmpNotificationSchedule.d());
                            if (!maxUpdatedTime2.equals("")) {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date inputDate = inputFormat.parse(tmpNotificationSchedule.b());
                                    if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime2))) {
                                        maxUpdatedTime2 = tmpNotificationSchedule.b();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                maxUpdatedTime2 = tmpNotificationSchedule.b();
                            }
                        }
                    }

                    String query2 = "insert or replace into notif_schedule (id,notificationId,send_date,time,gdate,msg_id,created_at,updated_at,deleted_at) values " + values2 + ";";
                    String delete2 = "delete from notif_schedule where " + del2 + ";";
                    String log2 = "Query: " + query2;
                    if (!values2.toString().equals(""))
                        try {
                            database.execSQL(query2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg = "Query Error: " + e;
                        }

                    if (!del2.toString().equals(""))
                        try {
                            database.execSQL(delete2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg = "Query Error: " + e;
                        }
                    // Runs once per notification with schedules, so the last one processed sets
                    // the stored 'notif_schedule' time.
                    if (!maxUpdatedTime2.equals("")) {
                        String upd2 = "insert or replace into update_table (table_name, updated_at) values ('notif_schedule', ?)";
                        try {
                            database.execSQL(upd2, new Object[] {maxUpdatedTime2});
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg = "Query Error: " + e;
                        }
                    }
                }
            }

            // Runs after all schedule statements. The column order must match the appends above.
            query = "insert or replace into notification (id,packageId,title,description,image,startDate,endDate,sendType,notifType" +
                    ",subscriberGroupId,creatorId,created_at,updated_at,deleted_at) values " + values + ";";
            String delete = "delete from notification where " + del + ";";

            String log = "Query: " + query;
            if (!values.toString().equals(""))
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }

            // Runs after the insert, so a listed id is removed even if it was just inserted.
            if (!del.toString().equals(""))
                try {
                    database.execSQL(delete);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }

            // Stores the newest time seen across all notifications in this batch.
            if (!maxUpdatedTime.equals("")) {
                String upd = "insert or replace into update_table (table_name, updated_at) values ('notification', ?)";
                try {
                    database.execSQL(upd, new Object[] {maxUpdatedTime});
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "Query Error: " + e;
                }
            }
        }
    }

    // Opens the list screen if the category has news, or else RSS items.
    public void openCategory(String categoryId) {
        try {
            String sql = " SELECT news.id,news.title,news.summary,news.created_at FROM news" +
                    " where news.cat_id=?";
            // The result is kept in the shared cursor field, which replaces any earlier cursor.
            cursor = database.rawQuery(sql, new String[] {categoryId});
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Only the row count is used. The selected columns are not read here.
        if (cursor.getCount() > 0) {
            Intent i = new Intent(context, NewsActivity.class);
            // The screen receives only the category id under the "CategoryId" key.
            i.putExtra("CategoryId", categoryId);
            context.startActivity(i);
        }
        else {
            try {
                String sql = " SELECT rss.id,rss.title,rss.created_at FROM rss" +
                        " where rss.cat_id=?";
                cursor = database.rawQuery(sql, new String[] {categoryId});
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // If neither table has rows for the category, nothing is opened.
            if (cursor.getCount() > 0) {
                Intent i = new Intent(context, NewsActivity.class);
                i.putExtra("CategoryId", categoryId);
                context.startActivity(i);
            }
        }
    }
}
