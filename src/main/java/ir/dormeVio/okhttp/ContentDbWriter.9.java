package ir.dormeVio.okhttp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import ir.dormeVio.okhttp.Modles.CompetitionGroup;
import ir.dormeVio.okhttp.Modles.CompetitionOption;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.testcalendar.Contact2;
import ir.dormeVio.testcalendar.GalleryActivity;
import ir.dormeVio.testcalendar.GridViewActivity;
import ir.dormeVio.testcalendar.StatusRecord;
import ir.dormeVio.testcalendar.UrlHolder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import models.ApplicationVersion;
import models.Slogan;
import models.Slogans;
import models.Splash;
import models.Splashes;
import models.User;
import models.Users;

public class ContentDbWriter {
    Context context;
    SQLiteDatabase database;
    Cursor cursor;
    List<Contact2> calendarItems = new ArrayList<>();
    List<ContentRecord> items2;
    public List<UrlHolder> items;

    /**
     * فراخوانی نوتیفیکیشن
     *
     * @return List<CompetitionGroup> لیست نوتیفیکیشن هایی که زمان ارسالشان رسیده است
     */
    public List<CompetitionGroup> getDueNotifications(boolean subscribedToGroup) {

        List<CompetitionGroup> notificationEntries = new ArrayList<>();

        String dueNotificationsQuery;
        if (subscribedToGroup)
            dueNotificationsQuery = "select * from notification where notification.subscriberGroupId >= 0 and deleted_at = 'null' order by id DESC";
        else
            dueNotificationsQuery = "select * from notification where notification.subscriberGroupId = 0 and deleted_at = 'null' order by id DESC";

        Cursor notificationCursor = database.rawQuery(dueNotificationsQuery, null);
        if (notificationCursor.getCount() > 0) {
            notificationCursor.moveToFirst();

            do {
                String scheduleQuery = "select * from notif_schedule " +
                        "where notif_schedule.notificationId=" + notificationCursor.getString(notificationCursor.getColumnIndex("id")) + " order by id DESC";
                Cursor scheduleCursor = database.rawQuery(scheduleQuery, null);
                if (scheduleCursor.getCount() > 0) {
                    scheduleCursor.moveToFirst();

                    do {
                        CompetitionOption competitionOptions = new CompetitionOption();
                        competitionOptions.setText(scheduleCursor.getString(scheduleCursor.getColumnIndex("id")));
                        competitionOptions.onTap(scheduleCursor.getString(scheduleCursor.getColumnIndex("notificationId")));
                        competitionOptions.setImageUrl(scheduleCursor.getString(scheduleCursor.getColumnIndex("gdate")));
                        competitionOptions.onLoad(scheduleCursor.getString(scheduleCursor.getColumnIndex("time")));

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        Date currentDate;
                        try {
                            currentDate = sdf.parse(scheduleCursor.getString(scheduleCursor.getColumnIndex("gdate")));
                        } catch (ParseException e) {
                            currentDate = null;
                            e.printStackTrace();
                        }
                        Date date = new Date();

                        if (currentDate != null && currentDate.compareTo(date) <= 0) {

                            CompetitionGroup competitionGroup = new CompetitionGroup();
                            competitionGroup.setCode(notificationCursor.getString(notificationCursor.getColumnIndex("id")));
                            competitionGroup.setName(notificationCursor.getString(notificationCursor.getColumnIndex("description")));
                            competitionGroup.setCategory(notificationCursor.getString(notificationCursor.getColumnIndex("image")));
                            competitionGroup.setSummary(notificationCursor.getString(notificationCursor.getColumnIndex("title")));
                            competitionGroup.setRank(notificationCursor.getString(notificationCursor.getColumnIndex("startDate")));
                            competitionGroup.setDeadline(notificationCursor.getString(notificationCursor.getColumnIndex("endDate")));
                            competitionGroup.setActive(notificationCursor.getString(notificationCursor.getColumnIndex("read")) != null ? notificationCursor.getString(notificationCursor.getColumnIndex("read")).equals("1") : false);

                            notificationEntries.add(competitionGroup);

                        }
                    } while (scheduleCursor.moveToNext());
                }

            } while (notificationCursor.moveToNext());

        }

        return notificationEntries;
    }

    public void saveSlogans(Slogans slogans) {

        if (slogans.getSlogans() != null && slogans.getSlogans().length > 0) {

            List<Object[]> addRows = new ArrayList<>();
            List<Object[]> deleteRows = new ArrayList<>();
            String updatedAtMin = "";

            for (Slogan slogan : slogans.getSlogans()) {

                if (slogan.getDeletedAt() != null && !slogan.getDeletedAt().equals("")) {

                    deleteRows.add(new Object[]{slogan.getId()});

                    if (!updatedAtMin.equals("")) {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(slogan.getDeletedAt())).after(sdf.parse(updatedAtMin)))
                                updatedAtMin = slogan.getDeletedAt();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {

                        updatedAtMin = slogan.getDeletedAt();

                    }

                } else {

                    addRows.add(new Object[]{
                            slogan.getId(),
                            slogan.getPackageId(),
                            String.valueOf(slogan.getTitle()),
                            String.valueOf(slogan.getContent()),
                            String.valueOf(slogan.getStartDate()),
                            String.valueOf(slogan.getEndDate()),
                            slogan.getCreatorId(),
                            String.valueOf(slogan.getCreatedAt()),
                            String.valueOf(slogan.getUpdatedAt()),
                            String.valueOf(slogan.getDeletedAt())});

                    if (!updatedAtMin.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(slogan.getUpdatedAt())).after(sdf.parse(updatedAtMin)))
                                updatedAtMin = slogan.getUpdatedAt();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {

                        updatedAtMin = slogan.getUpdatedAt();
                    }

                }

            }

            String query = "insert or replace into slogan (id," +
                    "packageId,title,content,startDate,endDate,creatorId,created_at,updated_at,deleted_at) values (?,?,?,?,?,?,?,?,?,?);";

            String deletedQuery = "delete from slogan where id = ?;";
            String q = "Query: " + query;

            if (!addRows.isEmpty()) {
                try {
                    executeRows(query, addRows);
                } catch (Exception sql) {
                    sql.printStackTrace();
                    String error = "Query Error: " + sql;
                }
            }

            if (!deleteRows.isEmpty()) {
                try {
                    executeRows(deletedQuery, deleteRows);
                } catch (Exception sql) {
                    sql.printStackTrace();
                    String error = "Query Error: " + sql;
                }
            }

            if (!updatedAtMin.equals("")) {

                String updateTableQuery = "insert or replace into update_table (table_name, updated_at) values ('slogan', ?)";
                try {
                    database.execSQL(updateTableQuery, new Object[]{updatedAtMin});
                } catch (Exception sql) {
                    sql.printStackTrace();
                    String error = "Query Error: " + sql;
                }

            }
        }


    }

    public void updateFrameRank(String rankAvg, String frameId, String rankCount) {

        String q = "UPDATE frame " +
                "SET rankAvg = " + rankAvg + "  " +
                ",rankCount =" + rankCount +
                " WHERE frame.id= " + frameId;

        try {
            database.execSQL(q);
        } catch (Exception sql) {
            sql.printStackTrace();
        }

    }

    public List<CompetitionGroup> getUnsubmittedNotifications(boolean subscribedToGroup) {

        List<CompetitionGroup> notificationEntries = new ArrayList<>();
        String unsentNotificationsQuery;

        if (subscribedToGroup)
            unsentNotificationsQuery = "select * from notification where submit = 0 and notification.subscriberGroupId >= 0 and deleted_at = 'null' order by id DESC";
        else
            unsentNotificationsQuery = "select * from notification where submit = 0 and notification.subscriberGroupId = 0 and deleted_at = 'null' order by id DESC";

        Cursor cursor = database.rawQuery(unsentNotificationsQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {

                CompetitionGroup competitionGroup = new CompetitionGroup();
                competitionGroup.setCode(cursor.getString(cursor.getColumnIndex("id")));
                competitionGroup.setSummary(cursor.getString(cursor.getColumnIndex("title")));
                competitionGroup.setName(cursor.getString(cursor.getColumnIndex("description")));
                competitionGroup.setCategory(cursor.getString(cursor.getColumnIndex("image")));
                competitionGroup.setRank(cursor.getString(cursor.getColumnIndex("startDate")));
                competitionGroup.setDeadline(cursor.getString(cursor.getColumnIndex("endDate")));
                competitionGroup.onRefresh(cursor.getString(cursor.getColumnIndex("sendType")));

                String temp = "Notification Title: " + competitionGroup.getSummary();

                List<CompetitionOption> competitionOptions = new ArrayList<>();
                String scheduleQuery = "select * from notif_schedule " +
                        "where notif_schedule.notificationId=" + competitionGroup.getCode() + " order by id DESC";
                Cursor scheduleCursor = database.rawQuery(scheduleQuery, null);
                if (scheduleCursor.getCount() > 0) {
                    scheduleCursor.moveToFirst();

                    do {
                        CompetitionOption competitionOption = new CompetitionOption();
                        competitionOption.setText(scheduleCursor.getString(scheduleCursor.getColumnIndex("id")));
                        competitionOption.onTap(scheduleCursor.getString(scheduleCursor.getColumnIndex("notificationId")));
                        competitionOption.setImageUrl(scheduleCursor.getString(scheduleCursor.getColumnIndex("gdate")));
                        competitionOption.onLoad(scheduleCursor.getString(scheduleCursor.getColumnIndex("time")));

                        competitionOptions.add(competitionOption);

                    } while (scheduleCursor.moveToNext());
                }

                competitionGroup.setEntries(competitionOptions);
                notificationEntries.add(competitionGroup);

                String query = "update notification set submit = 1 where notification.id=" + competitionGroup.getCode();
                try {
                    database.execSQL( query);
                } catch (Exception sql) {
                    sql.printStackTrace();
                }

            } while (cursor.moveToNext());
        }


        return notificationEntries;
    }


    public void saveSplashes(Splashes splashes) {

        if (splashes.getSplash() != null && splashes.getSplash().length > 0) {

            List<Object[]> addRows = new ArrayList<>();
            List<Object[]> deleteRows = new ArrayList<>();
            String updatedAtMin = "";

            for (Splash splash : splashes.getSplash()) {

                if (splash.getDeletedAt() != null && !splash.getDeletedAt().equals("")) {

                    deleteRows.add(new Object[]{splash.getId()});

                    if (!updatedAtMin.equals("")) {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(splash.getDeletedAt())).after(sdf.parse(updatedAtMin)))
                                updatedAtMin = splash.getDeletedAt();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {

                        updatedAtMin = splash.getDeletedAt();

                    }

                } else {

                    addRows.add(new Object[]{
                            splash.getId(),
                            splash.getPackageId(),
                            String.valueOf(splash.getName()),
                            splash.getCreatorId(),
                            String.valueOf(splash.getCreatedAt()),
                            String.valueOf(splash.getUpdatedAt()),
                            String.valueOf(splash.getDeletedAt())});

                    if (!updatedAtMin.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(sdf.parse(splash.getUpdatedAt())).after(sdf.parse(updatedAtMin)))
                                updatedAtMin = splash.getUpdatedAt();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {

                        updatedAtMin = splash.getUpdatedAt();

                    }

                }

            }

            String query = "insert or replace into splash (id," +
                    "packageId,name,creatorId,created_at,updated_at,deleted_at) values (?,?,?,?,?,?,?);";

            String deletedQuery = "delete from splash where id = ?;";
            String q = "Query: " + query;

            if (!addRows.isEmpty()) {
                try {
                    executeRows(query, addRows);
                } catch (Exception sql) {
                    sql.printStackTrace();
                    String error = "Query Error: " + sql;
                }
            }

            if (!deleteRows.isEmpty()) {
                try {
                    executeRows(deletedQuery, deleteRows);
                } catch (Exception sql) {
                    sql.printStackTrace();
                    String error = "Query Error: " + sql;
                }
            }

            if (!updatedAtMin.equals("")) {

                String updateTableQuery = "insert or replace into update_table (table_name, updated_at) values ('splash', ?)";
                try {
                    database.execSQL(updateTableQuery, new Object[]{updatedAtMin});
                } catch (Exception sql) {
                    sql.printStackTrace();
                    String error = "Query Error: " + sql;
                }

            }
        }


    }

    public List<StatusRecord> openGallery(String menuId) {
        String galleryLog = "Gallery: " + menuId;
        ArrayList<StatusRecord> items = new ArrayList<StatusRecord>();
        try {
            String selectQuery = "SELECT * FROM gallery where gallery.menuId=" + menuId + " order by CAST(rank as INTEGER) DESC";
            cursor = database.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    StatusRecord item = new StatusRecord();
                    item.reserveSlotA(cursor.getString(cursor.getColumnIndex("id")));
                    item.setCode(cursor.getString(cursor.getColumnIndex("galleryType")));
                    item.reserveSlotB(cursor.getString(cursor.getColumnIndex("menuId")));
                    item.setLabel(cursor.getString(cursor.getColumnIndex("albumTitle")));
                    item.setValue(cursor.getString(cursor.getColumnIndex("image")));
                    item.setStatus(cursor.getString(cursor.getColumnIndex("imageTitle")));
                    item.setType(cursor.getString(cursor.getColumnIndex("thumbnail")));
                    items.add(item);

                    cursor.moveToNext();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items.size() > 0) {

            Intent intent;
            if (items.get(0).getCode().equals("picture")) {

                intent = new Intent(this.context, GalleryActivity.class);
                intent.putExtra("LIST", items);
                this.context.startActivity(intent);

            } else if (items.get(0).getCode().equals("video")) {

                intent = new Intent(this.context, GridViewActivity.class);
                intent.putExtra("LIST", items);
                this.context.startActivity(intent);

            }
        }
        return items;
    }

    public String getNotificationUpdatedAt() {

        String updatedAt = null;
        try {
            String query = "select updated_at From update_table where table_name = ?";

            Cursor cursor = database.rawQuery(query, new String[]{"notification"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                updatedAt = cursor.getString(0);
            }

        } catch (Exception e) {
        }
        return updatedAt;
    }

    public void saveUser(Users users) {

        if (users.getUser() != null) {

            User user = users.getUser();
            Object[] userValues = new Object[]{
                    1,
                    String.valueOf(user.getName()),
                    String.valueOf(user.getLastName()),
                    String.valueOf(user.getUserName()),
                    String.valueOf(user.getPhoneNumber()),
                    String.valueOf(user.getAvatar()),
                    String.valueOf(user.getAccessToken()),
                    String.valueOf(user.getExpireToken())};

            String query = "insert or replace into user (id,name,last_name,user_name,phone_number,avatar,access_token,expire_token) values (?,?,?,?,?,?,?,?);";

            String q = "Query: " + query;

            {
                try {
                    database.execSQL(query, userValues);
                } catch (Exception sql) {
                    sql.printStackTrace();
                    String error = "Query Error: " + sql;
                }
            }


        }


    }

    private void executeRows(String sql, List<Object[]> rows) {
        database.beginTransaction();
        try {
            for (Object[] row : rows)
                database.execSQL(sql, row);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public List<StatusRecord> getGalleries(String menuId) {
        List<StatusRecord> items = new ArrayList<>();
        String selectQuery;
        try {
            selectQuery = "SELECT * FROM gallery where gallery.menuId=" + menuId;
            cursor = database.rawQuery(selectQuery, null);
        } catch (Exception e) {
            selectQuery = null;
            e.printStackTrace();
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                StatusRecord item = new StatusRecord();
                item.reserveSlotA(cursor.getString(cursor.getColumnIndex("id")));
                item.setCode(cursor.getString(cursor.getColumnIndex("galleryType")));
                item.reserveSlotB(cursor.getString(cursor.getColumnIndex("menuId")));
                item.setLabel(cursor.getString(cursor.getColumnIndex("albumTitle")));
                item.setValue(cursor.getString(cursor.getColumnIndex("image")));
                item.setStatus(cursor.getString(cursor.getColumnIndex("imageTitle")));
                item.setType(cursor.getString(cursor.getColumnIndex("thumbnail")));
                items.add(item);

                cursor.moveToNext();
            }
        }

        return items;
    }

    public ApplicationVersion getApplicationVersion() {

        try {
            String query = "select * From package where id = ?";

            Cursor cursor = database.rawQuery(query, new String[]{"1"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                ApplicationVersion applicationVersion = new ApplicationVersion();
                try {
                    applicationVersion.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
                    applicationVersion.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    applicationVersion.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cursor.moveToNext();
                return applicationVersion;
            }

        } catch (Exception e) {
        }

        return null;

    }

    public boolean hasUnreadNotifications(boolean subscribedToGroup) {
        String dueNotificationsQuery;
        if (subscribedToGroup)
            dueNotificationsQuery = "select * from notification where notification.subscriberGroupId >= 0 and deleted_at = 'null' and read is null";
        else
            dueNotificationsQuery = "select * from notification where notification.subscriberGroupId = 0 and deleted_at = 'null' and read is null";

        Cursor notificationCursor = database.rawQuery(dueNotificationsQuery, null);
        return notificationCursor.getCount() > 0;
    }

    public void updateCommentSurveyVotes(String likes, String dislikes, String id) {
        String sql = "update comment_survey set likes=" + likes + ", dislikes=" + dislikes + " where comment_survey.id=" + id;
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String[]> getProductiveEvents(String shiftId, boolean subscribedToGroup) {
        Cursor notificationCursor;

        if (subscribedToGroup)
            notificationCursor = database.rawQuery("SELECT id, title, type, year, month, day, shiftId " +
                            "FROM events_productive where shiftId = ?",
                    new String[]{shiftId});
        else
            notificationCursor = database.rawQuery("SELECT id, title, type, year, month, day, shiftId " +
                            "FROM events_productive where events_productive.subscriberGroupId = 0 and shiftId = ?",
                    new String[]{shiftId});
        if (notificationCursor.getCount() > 0) {
            List<String[]> data = new ArrayList<>();

            notificationCursor.moveToFirst();
            do {
                data.add(new String[]{notificationCursor.getString(0), notificationCursor.getString(1)
                        , notificationCursor.getString(2), notificationCursor.getString(3)
                        , notificationCursor.getString(4), notificationCursor.getString(5)
                        , notificationCursor.getString(6)});
            } while (notificationCursor.moveToNext());

            return data;
        }
        return null;
    }

}
