package ir.dormeVio.okhttp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.Toast;

import calendar.CalendarDate;
import calendar.CalendarDay;
import fold.utils.FileDownloadTask;

import ir.sellaren.DatabaseFirstLaunch;
import ir.galnelia.mahdi.entity.CalendarEvent;
import ir.galnelia.mahdi.util.AppSettings;
import ir.dormeVio.okhttp.Modles.AddressRecord;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.CompetitionGroup;
import ir.dormeVio.okhttp.Modles.CompetitionInfo;
import ir.dormeVio.okhttp.Modles.CompetitionOption;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.okhttp.Modles.NameValuePair;
import ir.dormeVio.okhttp.Modles.SettingsRecord;
import ir.dormeVio.okhttp.Modles.SingleValueHolder;
import ir.dormeVio.okhttp.Modles.ValueLabelPair;
import ir.dormeVio.testcalendar.AllCategoryActivty;
import ir.dormeVio.testcalendar.AllChildActivty;
import ir.dormeVio.testcalendar.Category;
import ir.dormeVio.testcalendar.ContentItem;
import ir.dormeVio.testcalendar.CommentItem;
import ir.dormeVio.testcalendar.GalleryActivity;
import ir.dormeVio.testcalendar.GridViewActivity;
import ir.dormeVio.testcalendar.Label;
import ir.dormeVio.testcalendar.MyContentActivity;
import ir.dormeVio.testcalendar.NewsActivity;
import ir.dormeVio.testcalendar.NewsDetails;
import ir.dormeVio.testcalendar.StatusRecord;
import ir.dormeVio.testcalendar.UrlHolder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;

import models.AboutUs;
import models.AboutUsLists;
import models.Agencies;
import models.Agency;
import models.ApplicationVersion;
import models.Attachments;
import models.Banner;
import models.Banners;
import models.Calendar;
import models.Calendars;
import models.Change;
import models.Changes;
import models.City;
import models.Comment;
import models.CommentRank;
import models.Competition;
import models.CompetitionAnswer;
import models.CompetitionQuestion;
import models.Competitions;
import models.Contact;
import models.ContactType;
import models.Contacts;
import models.Content;
import models.Contents;
import models.Event;
import models.EventProduction;
import models.EventProductions;
import models.EventProductiveShift;
import models.EventProductiveType;
import models.Events;
import models.Frame;
import models.FrameRank;
import models.Galleries;
import models.Gallery;
import models.Menu;
import models.Menus;
import models.Needful;
import models.Needfuls;
import models.News;
import models.NewsCategories;
import models.NewsCategory;
import models.NewsContents;
import models.NewsGalleries;
import models.Notification;
import models.NotificationSchedules;
import models.Notifications;
import models.RSS;
import models.Season;
import models.Seasons;
import models.Service;
import models.Services;
import models.ServicesCategories;
import models.ServicesCategory;
import models.Slogan;
import models.Slogans;
import models.Splash;
import models.Splashes;
import models.User;
import models.Users;

/**
 * Local mirror of server content in the SQLite file belcatalog.db. Each save method turns one
 * server batch into a multi-row "insert or replace", an OR-joined delete, and a row in
 * update_table that records the newest timestamp in the batch.
 */
public class ContentDbWriter {

    /**
     * Static, so one value serves every instance. loadComments filters by it, so it must be set
     * before that call.
     */
    public static String currentFrameId;
    public List<UrlHolder> items;
    public static List<Category> entries=new ArrayList<>();
    Cursor cursor;
    Cursor cursor2;
    List<ContentRecord> items2;
    private static String databasePath="";
    private static String databaseName="belcatalog.db";

    Context context;
    DatabaseHelper dbUpdater;
    SQLiteDatabase database;
    private DatabaseFirstLaunch dbHelper;
    List<NameValuePair> bannerList;
    List<ContentItem> contentItems = new ArrayList<>();
    /**
     * loadMenus returns this same list on every call and clears it first, so a list a caller kept
     * from an earlier call is emptied and refilled.
     */
    public List<Category> eventList=new ArrayList<>();
    /**
     * loadNews returns this same list on every call and clears it first, with the same effect on
     * earlier results as eventList.
     */
    List<NewsDetails> calendarEntries=new ArrayList<>();
    String fatherId;
    List<Label> itemsList=new ArrayList<>();

    private static final String QUERY_PRODUCTIVE_TYPES = "SELECT id, title, color FROM events_productive_type";
    private static final String QUERY_PRODUCTIVE_TYPES_EVENTS_COUNT_All = "SELECT Count(*) FROM events_productive where type = ?";
    private static final String QUERY_PRODUCTIVE_TYPES_EVENTS_COUNT_GROUP_0 = "SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0 and type = ?";
    private static final String QUERY_PRODUCTIVE_SHIFTS = "SELECT id, title FROM events_productive_shift";
    private static final String QUERY_PRODUCTIVE_SHIFTS_EVENTS_COUNT_ALL = "SELECT Count(*) FROM events_productive where shiftId = ?";
    private static final String QUERY_PRODUCTIVE_SHIFTS_EVENTS_COUNT_GROUP_0 = "SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0 and shiftId = ?";
    private static final String QUERY_ENTRIES = "SELECT * FROM events WHERE events.subscriberGroupId >= 0 AND eventType = ?";
    private static final String QUERY_ENTRIES_ALL = "SELECT * FROM events WHERE events.subscriberGroupId = 0 AND eventType = ?";

    public ContentDbWriter(Context ctx) {
        context = ctx;
                dbUpdater = new DatabaseHelper(ctx);
        // databasePath is static, so every instance shares it and each constructor call overwrites
        // it. The database name is appended to it when the file is opened.
        if (Build.VERSION.SDK_INT >= 17) {
            databasePath = ctx.getApplicationInfo().dataDir + "/databases/";
        } else {
            databasePath = "/data/data/" + ctx.getPackageName() + "/databases/";
        }
        try {
            dbHelper = new DatabaseFirstLaunch(ctx);
            // The flag is cleared before the old file is deleted and recopied. If a later step
            // throws, the next launch takes the else branch, which calls createDatabase without
            // deleting.
            if (dbHelper.isFirstLaunch()){
                dbHelper.setFirstLaunch(false);


                // On the first launch any existing database file is removed, so createDatabase
                // lays down a fresh copy instead of keeping old data.
                if (Build.VERSION.SDK_INT >= 16) {
                    File db = new File(databasePath + databaseName);
                    if (db.exists()) {
                        SQLiteDatabase.deleteDatabase(db);
                    }
                }
                else {
                    File db = new File(databasePath + databaseName);
                    if (db.exists()) {
                        context.deleteDatabase(db.getAbsolutePath());
                    }
                }
                dbUpdater.createDatabase();
                database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);

            }else {

                dbUpdater.createDatabase();
                database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);

            }



            // This probe throws if the copied file has no content table. The catch below turns
            // that into an Error, so a bad copy fails here rather than at the first real query.
            // The cursor is never read.
            database.rawQuery("SELECT * FROM content", null);
        }

        catch (Exception e) {
            String error_message = "Error: "+e;
            throw new Error("Unable to create database");
        }



    }

    /**
     * Returns the stamp stored by saveBanners under the key 'banner'. Returns null if there is no
     * such row or if any error occurs.
     */
    public String getBannerUpdateTime() {
        try {
            String updatedAt = null;
            Cursor cursor1 = database.rawQuery("select updated_at " +
                            "From update_table where table_name = ?",
                    new String[]{"banner"});
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                updatedAt = cursor1.getString(0);
            }
            return updatedAt;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * With exceptGoogle set, only rows with subscriberGroupId greater than 0 are removed. Rows
     * with 0, a negative value or NULL are kept. Returns false only when execSQL throws.
     */
    public boolean deleteNewsCategories(boolean exceptGoogle) {
        try {
            if (exceptGoogle) {
                database.execSQL("delete From news_cat where " +
                                "subscriberGroupId > ?",
                        new String[]{
                                "0"
                        });
            }
            else {
                database.execSQL("delete From news_cat",
                        new String[]{
                        });
            }
            return true;
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            }
            catch (Exception ex2)
            {}
            return false;
        }
    }

    /**
     * Reads only the row with id 1, by column position. The Calendar constructor relies on the
     * table's first eight columns keeping this order. Returns null when that row is missing or on
     * any error.
     */
    public Calendar getCalendar() {
        try {
            Calendar calendar = null;
            Cursor cursor1 = database.rawQuery("select * " +
                            "From calendar where id = ?",
                    new String[]{"1"});
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                calendar = new Calendar(
                        cursor1.getInt(0),
                        cursor1.getInt(1),
                        cursor1.getString(2),
                        cursor1.getString(3),
                        cursor1.getInt(4),
                        cursor1.getString(5),
                        cursor1.getString(6),
                        cursor1.getString(7)
                );
            }
            return calendar;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Same rule as deleteNewsCategories, applied to the notification table.
     */
    public boolean deleteNotifications(boolean exceptGoogle) {
        try {
            if (exceptGoogle) {
                database.execSQL("delete From notification where " +
                                "subscriberGroupId > ?",
                        new String[]{
                                "0"
                        });
            }
            else {
                database.execSQL("delete From notification",
                        new String[]{
                        });
            }
            return true;
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            }
            catch (Exception ex2)
            {}
            return false;
        }
    }

    /**
     * Only the first matching row with getInformation 0 is returned. The moveToNext call has no
     * effect on the result. Returns null when there is no match or the query fails.
     */
    public Change getPendingChange(String tableName) {
        try {
            Change change = null;
            Cursor cursor1 = database.rawQuery("select * " +
                            "From changes where " +
                            "tableName = ? " +
                        "and getInformation = 0",
                    new String[]{tableName});
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                change = new Change();
                // If a column is missing, getColumnIndex gives -1 and the getter throws. The
                // exception is swallowed, so the Change comes back partly filled.
                try {
                    change.setTableName(cursor1.getString(cursor1.getColumnIndex("tableName")));
                    change.setVersion(cursor1.getInt(cursor1.getColumnIndex("version")));
                    change.setGetInformation(cursor1.getInt(cursor1.getColumnIndex("getInformation")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cursor1.moveToNext();
            }
            return change;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Only the row with id 1 is removed. Returns false only when execSQL throws.
     */
    public boolean deleteUser() {
        try {
            database.execSQL("delete From user where id = ?",
                    new String[]{
                            "1"
                    });
            return true;
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            }
            catch (Exception ex2)
            {}
            return false;
        }
    }

    /**
     * Matches a row when either flag is 0, so a change that still needs its information or its
     * subscribers is returned. The first match wins.
     */
    public Change getPendingChangeWithSubscribers(String tableName) {
        try {
            Change change = null;
            Cursor cursor1 = database.rawQuery("select * " +
                            "From changes where " +
                            "tableName = ? " +
                            "and (getInformation = 0 " +
                            "or subscribers = 0)",
                    new String[]{tableName});
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                change = new Change();
                try {
                    change.setTableName(cursor1.getString(cursor1.getColumnIndex("tableName")));
                    change.setVersion(cursor1.getInt(cursor1.getColumnIndex("version")));
                    change.setGetInformation(cursor1.getInt(cursor1.getColumnIndex("getInformation")));
                    change.setSubscribers(cursor1.getInt(cursor1.getColumnIndex("subscribers")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cursor1.moveToNext();
            }
            return change;
        } catch (Exception ex) {
            return null;
        }
    }

    public void saveAboutUs(AboutUsLists aboutUsLists) {
        // A null or empty list is ignored, so no rows are deleted and the stored timestamp is not
        // touched.
        if (aboutUsLists.getAboutUs()!=null && aboutUsLists.getAboutUs().length>0) {
            String query = "";
            String deleteQuery = "delete from about_us where #";
            String updatedAt = "";
            boolean firstInDelete = true;
            boolean firstInInsert = true;
            StringBuilder insertQueryStringBuilder = new StringBuilder();
            StringBuilder deleteQueryStringBuilder = new StringBuilder();
            for (AboutUs aboutUs : aboutUsLists.getAboutUs()) {
                // A null or empty deletedAt marks a live row. Any other value, even one that fails
                // to parse as a date, sends the id to the delete list.
                if (aboutUs.getDeletedAt()!=null && !aboutUs.getDeletedAt().equals("")) {
                    if (!firstInDelete) {
                        deleteQueryStringBuilder.append(" or ");
                    }
                    deleteQueryStringBuilder.append("id = ");
                    deleteQueryStringBuilder.append(aboutUs.getId());
                    firstInDelete = false;

                    // updatedAt keeps the latest stamp in the batch. The first stamp seen is taken
                    // as is. Later ones replace it only when they parse as "yyyy-MM-dd HH:mm:ss"
                    // and are strictly later. A parse failure leaves the current value in place.
                    if (!updatedAt.equals("")) {
                        // A new formatter is created for each comparison. Parsing uses the default
                        // locale.
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = null;
                        try {
                            date = originalFormat.parse(aboutUs.getDeletedAt());
                            Objects.requireNonNull(date);
                            if (date.after(originalFormat.parse(updatedAt))) {
                                updatedAt = aboutUs.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        updatedAt = aboutUs.getDeletedAt();
                    }
                }
                else {
                    if (firstInInsert) {
                        insertQueryStringBuilder.append("(");
                    }
                    else {
                        insertQueryStringBuilder.append(",(");
                    }
                    insertQueryStringBuilder.append(aboutUs.getId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append("'");
                    // String.valueOf turns a null field into the text "null", which is stored as
                    // is. Single quotes are doubled so the value stays one SQL string literal.
                    insertQueryStringBuilder.append(String.valueOf(aboutUs.getTitle()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(aboutUs.getContent()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(aboutUs.getImage()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append(aboutUs.getPackageId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append(aboutUs.getCreatorId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(aboutUs.getCreatedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(aboutUs.getUpdatedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    // For a live row this is null or empty, so deleted_at is stored as 'null' or
                    // ''.
                    insertQueryStringBuilder.append(String.valueOf(aboutUs.getDeletedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(")");
                    firstInInsert = false;

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = null;
                        try {
                            date = originalFormat.parse(aboutUs.getUpdatedAt());
                            Objects.requireNonNull(date);
                            if (date.after(originalFormat.parse(updatedAt))) {
                                updatedAt = aboutUs.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        updatedAt = aboutUs.getUpdatedAt();
                    }
                }
            }
            // Only rows without a deletion stamp go into this statement, as comma-separated
            // tuples, for example "(3,'a',...),(7,'b',...)". Column order must match the append
            // order in the loop above.
            query = "insert or replace into about_us (id,title,content,image,packageId,creatorId,created_at,updated_at,deleted_at) " +
                    "values " + insertQueryStringBuilder + ";";
            // With deleted ids 3 and 7 the builder holds "id = 3 or id = 7", which gives "delete
            // from about_us where id = 3 or id = 7;". When nothing is deleted this would be "where
            // ;", so the guard below skips it.
            deleteQuery = deleteQuery.replace("#", deleteQueryStringBuilder) + ";";
            String error_message = "Query: "+query;
            // The insert runs before the delete. If one batch holds the same id twice, once live
            // and once deleted, the row ends up removed.
            if (!insertQueryStringBuilder.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }
            if (!deleteQueryStringBuilder.toString().equals("")) {
                try {
                    database.execSQL(deleteQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }
            // The timestamp is stored once per table under the key 'about_us'. It runs even when
            // the insert or delete above failed, because each failure is only printed.
            if (!updatedAt.equals("")) {
                query = "insert or replace into update_table (table_name, updated_at) values " +
                        "('about_us', '"+updatedAt.replace("'", "''")+"')";
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }
        }
    }

    /**
     * max() without GROUP BY always yields exactly one row, so the else branch runs only if the
     * cursor is empty. Any failure also yields version 0.
     */
    public Change getLatestChange() {
        try {
            Change change = new Change();
            Cursor cursor1 = database.rawQuery("select max(version) From changes",
                    new String[]{});
            if (cursor1.getCount()>0) {
                cursor1.moveToFirst();
                try {
                    change.setVersion(cursor1.getInt(0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cursor1.moveToNext();
            }
            else {
                change.setVersion(0);
            }
            return change;
        } catch (Exception ex) {
            Change change = new Change();
            change.setVersion(0);
            return change;
        }
    }

    public void saveAgencies(Agencies agencies) {
        // A null or empty agency array skips every write, including the nested cities and the
        // preference change.
        if (agencies.getAgency()!=null && agencies.getAgency().length>0) {
            String query = "";
            String deleteQuery = "delete from agency where #";
            String updatedAt = "";
            boolean firstInDelete = true;
            boolean firstInInsert = true;
            StringBuilder insertQueryStringBuilder = new StringBuilder();
            StringBuilder deleteQueryStringBuilder = new StringBuilder();
            for (Agency agency : agencies.getAgency()) {
                if (agency.getDeletedAt()!=null && !agency.getDeletedAt().equals("")) {
                    if (!firstInDelete) {
                        deleteQueryStringBuilder.append(" or ");
                    }
                    deleteQueryStringBuilder.append("id = ");
                    deleteQueryStringBuilder.append(agency.getId());
                    firstInDelete = false;

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = null;
                        try {
                            date = originalFormat.parse(agency.getDeletedAt());
                            Objects.requireNonNull(date);
                            if (date.after(originalFormat.parse(updatedAt))) {
                                updatedAt = agency.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        updatedAt = agency.getDeletedAt();
                    }
                }
                else {
                    if (firstInInsert) {
                        insertQueryStringBuilder.append("(");
                    }
                    else {
                        insertQueryStringBuilder.append(",(");
                    }
                    insertQueryStringBuilder.append(agency.getId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append(agency.getRank());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append(agency.getMenuId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append(agency.getCityId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append(agency.getPackageId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getAgencyName()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getName()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getFamily()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getCode()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append(agency.getCreatorId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getCreatedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getUpdatedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getDeletedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getAddr()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getTels()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getSite()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getTelegram()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getInstagram()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(agency.getEmail()).replace("'", "''"));
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(")");
                    firstInInsert = false;

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = null;
                        try {
                            date = originalFormat.parse(agency.getUpdatedAt());
                            Objects.requireNonNull(date);
                            if (date.after(originalFormat.parse(updatedAt))) {
                                updatedAt = agency.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        updatedAt = agency.getUpdatedAt();
                    }
                }
                // The nested city is written right away, once per agency and before the agency
                // batch. Its update_table entry is overwritten by each agency that has a city, so
                // the last city processed wins, not the newest stamp.
                if (agency.getCity()!=null) {
                    String innerInsertQuery = "";
                    String innerDeleteQuery = "delete from city where #";
                    String innerUpdatedAt = "";
                    StringBuilder innerInsertQueryStringBuilder = new StringBuilder();
                    StringBuilder innerDeleteQueryStringBuilder = new StringBuilder();
                    City city = agency.getCity();
                    // A city holds one record, so no " or " joining is needed. Its stamp is taken
                    // without any date comparison.
                    if (city.getDeletedAt()!=null && !city.getDeletedAt().equals("")) {
                        innerDeleteQueryStringBuilder.append("id = ");
                        innerDeleteQueryStringBuilder.append(city.getId());
                        innerUpdatedAt = city.getDeletedAt();
                    }
                    else {
                        innerInsertQueryStringBuilder.append("(");
                        innerInsertQueryStringBuilder.append(city.getId());
                        innerInsertQueryStringBuilder.append(",");
                        innerInsertQueryStringBuilder.append(city.getFatherId());
                        innerInsertQueryStringBuilder.append(",");
                        innerInsertQueryStringBuilder.append("'");
                        innerInsertQueryStringBuilder.append(String.valueOf(city.getName()).replace("'", "''"));
                        innerInsertQueryStringBuilder.append("',");
                        innerInsertQueryStringBuilder.append(city.getCreatorId());
                        innerInsertQueryStringBuilder.append(",");
                        innerInsertQueryStringBuilder.append("'");
                        innerInsertQueryStringBuilder.append(String.valueOf(city.getCreatedAt()).replace("'", "''"));
                        innerInsertQueryStringBuilder.append("',");
                        innerInsertQueryStringBuilder.append("'");
                        innerInsertQueryStringBuilder.append(String.valueOf(city.getUpdatedAt()).replace("'", "''"));
                        innerInsertQueryStringBuilder.append("',");
                        innerInsertQueryStringBuilder.append("'");
                        innerInsertQueryStringBuilder.append(String.valueOf(city.getDeletedAt()).replace("'", "''"));
                        innerInsertQueryStringBuilder.append("'");
                        innerInsertQueryStringBuilder.append(")");
                        innerUpdatedAt = city.getUpdatedAt();
                    }
                    innerInsertQuery = "insert or replace into city (id,fatherId,name,creatorId,created_at,updated_at,deleted_at) " +
                            "values " + innerInsertQueryStringBuilder + ";";
                    innerDeleteQuery = innerDeleteQuery.replace("#", innerDeleteQueryStringBuilder) + ";";
                    String error_message = "Query: "+innerInsertQuery;
                    if (!innerInsertQueryStringBuilder.toString().equals("")) {
                        try {
                            database.execSQL(innerInsertQuery);
                        } catch (Exception e) {
                            e.printStackTrace();
                            error_message = "Query Error: "+e;
                        }
                    }
                    if (!innerDeleteQueryStringBuilder.toString().equals("")) {
                        try {
                            database.execSQL(innerDeleteQuery);
                        } catch (Exception e) {
                            e.printStackTrace();
                            error_message = "Query Error: "+e;
                        }
                    }
                    if (!innerUpdatedAt.equals("")) {
                        innerInsertQuery = "insert or replace into update_table (table_name, updated_at) values " +
                                "('city', '"+innerUpdatedAt.replace("'", "''")+"')";
                        try {
                            database.execSQL(innerInsertQuery);
                        } catch (Exception e) {
                            e.printStackTrace();
                            error_message = "Query Error: "+e;
                        }
                    }
                }
            }
            // Nineteen columns. The order must match the appends from getId through getEmail in
            // the loop.
            query = "insert or replace into agency (id,rank,menuId,cityId,packageId,agencyName,name,family,code,creatorId,created_at,updated_at,deleted_at,addr,tels,site,telegram,instagram,email) " +
                    "values " + insertQueryStringBuilder + ";";
            deleteQuery = deleteQuery.replace("#", deleteQueryStringBuilder) + ";";
            String error_message = "Query: "+query;
            if (!insertQueryStringBuilder.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }
            if (!deleteQueryStringBuilder.toString().equals("")) {
                try {
                    database.execSQL(deleteQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }
            if (!updatedAt.equals("")) {
                query = "insert or replace into update_table (table_name, updated_at) values " +
                        "('agency', '"+updatedAt.replace("'", "''")+"')";
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }

            // The getUpdate preference is cleared only when the agency list was non-empty. An
            // empty or null list leaves it untouched.
            SharedPreferences.Editor editor = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("getUpdate",false);
            editor.apply();
        }
    }

    /**
     * Returns updated_at of the first competition row for this menuId, or null when there is none
     * or the query fails.
     */
    public String getCompetitionUpdateTime(String menuId) {
        try {
            String updatedAt = null;
            Cursor cursor1 = database.rawQuery("select updated_at " +
                            "From competition where menuId = ?",
                    new String[]{menuId});
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                updatedAt = cursor1.getString(0);
            }
            return updatedAt;
        } catch (Exception ex) {
            return null;
        }
    }

    public void saveBanners(Banners banners) {
        // A null or empty slider array writes nothing, not even the update_table row.
        if (banners.getSliders()!=null && banners.getSliders().length>0) {
            String query = "";
            String deleteQuery = "delete from banner where #";
            String updatedAt = "";
            boolean firstInDelete = true;
            boolean firstInInsert = true;
            StringBuilder insertQueryStringBuilder = new StringBuilder();
            StringBuilder deleteQueryStringBuilder = new StringBuilder();
            for (Banner banner : banners.getSliders()) {
                if (banner.getDeletedAt()!=null && !banner.getDeletedAt().equals("")) {
                    if (!firstInDelete) {
                        deleteQueryStringBuilder.append(" or ");
                    }
                    deleteQueryStringBuilder.append("id = ");
                    deleteQueryStringBuilder.append(banner.getId());
                    firstInDelete = false;

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = null;
                        try {
                            date = originalFormat.parse(banner.getDeletedAt());
                            Objects.requireNonNull(date);
                            if (date.after(originalFormat.parse(updatedAt))) {
                                updatedAt = banner.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        updatedAt = banner.getDeletedAt();
                    }
                }
                else {
                    if (firstInInsert) {
                        insertQueryStringBuilder.append("(");
                    }
                    else {
                        insertQueryStringBuilder.append(",(");
                    }
                    insertQueryStringBuilder.append(banner.getId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append(banner.getPackageId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(banner.getTitle()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(banner.getUrl()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append(banner.getRank());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append(banner.getCreatorId());
                    insertQueryStringBuilder.append(",");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(banner.getCreatedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(banner.getUpdatedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("',");
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(String.valueOf(banner.getDeletedAt()).replace("'", "''"));
                    insertQueryStringBuilder.append("'");
                    insertQueryStringBuilder.append(")");
                    firstInInsert = false;

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = null;
                        try {
                            date = originalFormat.parse(banner.getUpdatedAt());
                            Objects.requireNonNull(date);
                            if (date.after(originalFormat.parse(updatedAt))) {
                                updatedAt = banner.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        updatedAt = banner.getUpdatedAt();
                    }
                }
            }
            // Same pattern as saveAboutUs, with nine columns in the order id, packageId, title,
            // url, rank, creatorId, and the three timestamps.
            query = "insert or replace into banner (id,packageId,title,url,rank,creatorId,created_at,updated_at,deleted_at) " +
                    "values " + insertQueryStringBuilder + ";";
            deleteQuery = deleteQuery.replace("#", deleteQueryStringBuilder) + ";";
            String error_message = "Query: "+query;
            if (!insertQueryStringBuilder.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }
            if (!deleteQueryStringBuilder.toString().equals("")) {
                try {
                    database.execSQL(deleteQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }
            if (!updatedAt.equals("")) {
                query = "insert or replace into update_table (table_name, updated_at) values " +
                        "('banner', '"+updatedAt.replace("'", "''")+"')";
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = "Query Error: "+e;
                }
            }
        }
    }

    /*
     * Reads and writes the local content tables through database and uses context for downloads,
     * activities and toasts. Neither field is set in this class, so both must be assigned before any
     * method runs.
     */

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
                    fdt.execute(AppUtils.siteUrl + calendar.getFile());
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
    public List<ContentItem> loadContents(String id) {
        contentItems = new ArrayList<>();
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
                ContentItem contentItem = new ContentItem();
                contentItem.setMyId(cursor.getString(cursor.getColumnIndex("myId")));
                contentItem.setMultimediaTypeId(cursor.getString(cursor.getColumnIndex("multimediaTypeId")));
                contentItem.setFrameId(cursor.getString(cursor.getColumnIndex("frameId")));
                // This is shared static state. After the loop it holds the frameId of the last row
                // read, or stays unchanged when there are no rows.
                currentFrameId = cursor.getString(cursor.getColumnIndex("frameId"));
                contentItem.setTextually(cursor.getString(cursor.getColumnIndex("textually")));
                contentItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                contentItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                contentItem.setFileLocation(cursor.getString(cursor.getColumnIndex("fileLocation")));
                contentItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                contentItem.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                contentItem.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                contentItem.setRankAvg(cursor.getString(cursor.getColumnIndex("rankAvg")));
                contentItem.setRankCount(cursor.getString(cursor.getColumnIndex("rankCount")));
                contentItem.setMenuId(cursor.getString(cursor.getColumnIndex("menuId")));
                contentItem.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                contentItem.setRankStatus(cursor.getString(cursor.getColumnIndex("rank_status")));
                contentItem.setCommentStatus(cursor.getString(cursor.getColumnIndex("comment_status")));
                contentItems.add(contentItem);
                cursor.moveToNext();
            }
        }

        return this.contentItems;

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

    public void saveCompetitions(Competitions competitions) {
        if (competitions.getCompetition() != null && competitions.getCompetition().length > 0) {

            StringBuilder competitionValues = new StringBuilder();
            StringBuilder competitionDeleteID = new StringBuilder();
            String last_update = "";
            boolean first_competition = true;
            boolean first_competition_delete = true;
            for (Competition competition : competitions.getCompetition()) {
                if (competition.getDeletedAt() != null && !competition.getDeletedAt().equals("")) {
                    if (!first_competition_delete) competitionDeleteID.append(" or ");
                    competitionDeleteID.append("id = ").append(competition.getId());
                    if (!last_update.equals("")) {
                        SimpleDateFormat rawLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(rawLocal.parse(competition.getDeletedAt())).after(rawLocal.parse(last_update)))
                                last_update = competition.getDeletedAt();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        last_update = competition.getDeletedAt();
                    }
                    first_competition_delete = false;
                } else {
                    if (first_competition) competitionValues.append("(");
                    else competitionValues.append(",(");
                    competitionValues.append(competition.getId()).append(",");
                    competitionValues.append(competition.getCType()).append(",");
                    competitionValues.append(competition.getMenuId()).append(",");
                    competitionValues.append(competition.getPackageId()).append(",");
                    competitionValues.append("'").append(competition.getName()).append("',");
                    competitionValues.append("'").append(competition.getStartDate()).append("',");
                    competitionValues.append("'").append(competition.getEndDate()).append("',");
                    competitionValues.append("'").append(competition.getStartTime()).append("',");
                    competitionValues.append("'").append(competition.getEndTime()).append("',");
                    competitionValues.append(competition.getStatus()).append(",");
                    competitionValues.append(competition.getCreatorId()).append(",");
                    competitionValues.append("'").append(competition.getCreatedAt()).append("',");
                    competitionValues.append("'").append(competition.getUpdatedAt()).append("',");
                    competitionValues.append("'").append(competition.getDeletedAt()).append("'");
                    competitionValues.append(")");
                    if (!last_update.equals("")) {
                        SimpleDateFormat rawLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(rawLocal.parse(competition.getUpdatedAt())).after(rawLocal.parse(last_update)))
                                last_update = competition.getUpdatedAt();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        last_update = competition.getUpdatedAt();
                    }
                    first_competition = false;
                }
                if (competition.getCompetitionQuestions() != null && competition.getCompetitionQuestions().length > 0) {

                    StringBuilder compQuestionValues = new StringBuilder();
                    StringBuilder compQuestionDeleteID = new StringBuilder();
                    String last_update_compQuestion = "";
                    boolean first_compQuestion = true;
                    boolean first_compQuestion_delete = true;
                    for (CompetitionQuestion compQuestion : competition.getCompetitionQuestions()) {
                        if (compQuestion.getDeletedAt() != null && !compQuestion.getDeletedAt().equals("")) {
                            if (!first_compQuestion_delete) compQuestionDeleteID.append(" or ");
                            compQuestionDeleteID.append("id = ").append(compQuestion.getId());
                            if (!last_update_compQuestion.equals("")) {
                                SimpleDateFormat rawLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    if (Objects.requireNonNull(rawLocal.parse(compQuestion.getDeletedAt())).after(rawLocal.parse(last_update_compQuestion)))
                                        last_update_compQuestion = compQuestion.getDeletedAt();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                last_update_compQuestion = compQuestion.getDeletedAt();
                            }
                            first_compQuestion_delete = false;
                        } else {
                            if (first_compQuestion)
                                compQuestionValues.append("(");
                            else
                                compQuestionValues.append(",(");
                            compQuestionValues.append(compQuestion.getId()).append(",");
                            compQuestionValues.append(compQuestion.getCompetitionId()).append(",");
                            compQuestionValues.append("'").append(compQuestion.getQuestion()).append("',");
                            compQuestionValues.append("'").append(compQuestion.getImage()).append("',");
                            compQuestionValues.append(compQuestion.getCreatorId()).append(",");
                            compQuestionValues.append("'").append(compQuestion.getCreatedAt()).append("',");
                            compQuestionValues.append("'").append(compQuestion.getUpdatedAt()).append("',");
                            compQuestionValues.append("'").append(compQuestion.getDeletedAt()).append("'");
                            compQuestionValues.append(")");
                            if (!last_update_compQuestion.equals("")) {
                                SimpleDateFormat rawLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    if (Objects.requireNonNull(rawLocal.parse(compQuestion.getUpdatedAt())).after(rawLocal.parse(last_update_compQuestion)))
                                        last_update_compQuestion = compQuestion.getUpdatedAt();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                last_update_compQuestion = compQuestion.getUpdatedAt();
                            }
                            first_compQuestion = false;
                        }
                        if (compQuestion.getCompetitionAnswers() != null && compQuestion.getCompetitionAnswers().length > 0) {

                            StringBuilder answerValues = new StringBuilder();
                            StringBuilder answerDeleteID = new StringBuilder();
                            String last_update_answer = "";
                            boolean first_answer = true;
                            boolean first_answer_delete = true;
                            for (CompetitionAnswer answer : compQuestion.getCompetitionAnswers()) {
                                if (answer.getDeletedAt() != null && !answer.getDeletedAt().equals("")) {
                                    if (!first_answer_delete) answerDeleteID.append(" or ");
                                    answerDeleteID.append("id = ").append(answer.getId());
                                    if (!last_update_answer.equals("")) {
                                        SimpleDateFormat rawLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            if (Objects.requireNonNull(rawLocal.parse(answer.getDeletedAt())).after(rawLocal.parse(last_update_answer)))
                                                last_update_answer = answer.getDeletedAt();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        last_update_answer = answer.getDeletedAt();
                                    }
                                    first_answer_delete = false;
                                } else {
                                    if (first_answer)
                                        answerValues.append("(");
                                    else
                                        answerValues.append(",(");
                                    answerValues.append(answer.getId()).append(",");
                                    answerValues.append(answer.getCompetitionQuestionId()).append(",");
                                    answerValues.append("'").append(answer.getCorrectId()).append("',");
                                    answerValues.append("'").append(answer.getAnswer()).append("',");
                                    answerValues.append(answer.getCreatorId()).append(",");
                                    answerValues.append("'").append(answer.getCreatedAt()).append("',");
                                    answerValues.append("'").append(answer.getUpdatedAt()).append("',");
                                    answerValues.append("'").append(answer.getDeletedAt()).append("'");
                                    answerValues.append(")");
                                    if (!last_update_answer.equals("")) {
                                        SimpleDateFormat rawLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            if (Objects.requireNonNull(rawLocal.parse(answer.getUpdatedAt())).after(rawLocal.parse(last_update_answer)))
                                                last_update_answer = answer.getUpdatedAt();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        last_update_answer = answer.getUpdatedAt();
                                    }
                                    first_answer = false;
                                }
                            }
                            String insertSQLstring2 = "insert or replace into competition_answer (id,competitionQuestionId,correctId,answer,creatorId,created_at,updated_at,deleted_at) values " + answerValues + ";";
                            String deleteSQLstring2 = "delete from competition_answer where " + answerDeleteID + ";";
                            String log2 = "Query: " + insertSQLstring2;
                            if (!answerValues.toString().equals("")) {
                                try {
                                    database.execSQL(insertSQLstring2);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    String message = "Query Error: " + ex;
                                }
                            }
                            if (!answerDeleteID.toString().equals("")) {
                                try {
                                    database.execSQL(deleteSQLstring2);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    String message = "Query Error: " + ex;
                                }
                            }
                            if (!last_update_answer.equals("")) {
                                try {
                                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('competition_answer', '" + last_update_answer + "')");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    String message = "Query Error: " + ex;
                                }
                            }
                        }
                    }
                    String insertSQLstring1 = "insert or replace into competition_question (id,competitionId,question,image,creatorId,created_at,updated_at,deleted_at) values " + compQuestionValues + ";";
                    String deleteSQLstring1 = "delete from competition_question where " + compQuestionDeleteID + ";";
                    String log1 = "Query: " + insertSQLstring1;
                    if (!compQuestionValues.toString().equals("")) {
                        try {
                            database.execSQL(insertSQLstring1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String message = "Query Error: " + ex;
                        }
                    }
                    if (!compQuestionDeleteID.toString().equals("")) {
                        try {
                            database.execSQL(deleteSQLstring1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String message = "Query Error: " + ex;
                        }
                    }
                    if (!last_update_compQuestion.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('competition_question', '" + last_update_compQuestion + "')");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String message = "Query Error: " + ex;
                        }
                    }
                }
            }
            String insertSQLstring = "insert or replace into competition (id,cType,menuId,packageId,name,StartDate,endDate,startTime,endTime,status,creatorId,created_at,updated_at,deleted_at) values " + competitionValues + ";";
            String deleteSQLstring = "delete from competition where " + competitionDeleteID + ";";
            String log = "Query: " + insertSQLstring;
            if (!competitionValues.toString().equals("")) {
                try {
                    database.execSQL(insertSQLstring);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = "Query Error: " + ex;
                }
            }
            if (!competitionDeleteID.toString().equals("")) {
                try {
                    database.execSQL(deleteSQLstring);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = "Query Error: " + ex;
                }
            }
            if (!last_update.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('competition', '" + last_update + "')");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = "Query Error: " + ex;
                }
            }
            final SharedPreferences prefs
                    = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    public TreeMap<String, List<AddressRecord>> loadForms(String menuId) {
        TreeMap<String, List<AddressRecord>> forms = new TreeMap<>();
        bannerList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT id,title,text FROM form where menuId=" + menuId, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                List<AddressRecord> items = new ArrayList<>();
                NameValuePair tmpFirst = new NameValuePair();
                tmpFirst.setKey(cursor.getString(0));
                tmpFirst.setValue(cursor.getString(1));
                tmpFirst.reset(cursor.getString(2));
                bannerList.add(tmpFirst);
                Cursor cursor1 = database.rawQuery("SELECT form_structure.id,form_structure.lable,form_structure.formTypeId,form_structure.formId,form_type.type,form_type.value,form_structure._size,form_structure._extention,form_structure._email,form_structure._minLength,form_structure._maxLength,form_structure._required  FROM form_structure join form_type on form_structure.formTypeId=form_type.id  where form_structure.formId=" + cursor.getString(0), null);
                if (cursor1.getCount() > 0) {
                    cursor1.moveToFirst();
                    do {
                        AddressRecord item = new AddressRecord();
                        item.setId(cursor1.getString(0));
                        item.setTitle(cursor1.getString(1));
                        item.refresh(cursor1.getString(2));
                        item.logout(cursor1.getString(3));
                        item.setType(cursor1.getString(4));
                        item.notifyChanged(cursor1.getString(5));
                        item.setMaxFileSize(cursor1.getString(6));
                        item.clearCache(cursor1.getString(7));
                        item.setEmailFlag(cursor1.getString(8));
                        item.validate(cursor1.getString(9));
                        item.setMaxLength(cursor1.getString(10));
                        item.setRequired(cursor1.getString(11));
                        items.add(item);
                    } while (cursor1.moveToNext());
                }
                forms.put(cursor.getString(0), items);
            } while (cursor.moveToNext());
        }
        return forms;
    }

    public void saveContacts(Contacts contacts) {
        if (contacts.getContactUs() != null && contacts.getContactUs().length > 0) {

            StringBuilder contactValues = new StringBuilder();
            StringBuilder contactDeleteID = new StringBuilder();
            String last_update = "";
            boolean first_contact = true;
            boolean first_contact_delete = true;
            for (Contact contact : contacts.getContactUs()) {
                if (contact.getDeletedAt() != null && !contact.getDeletedAt().equals("")) {
                    if (!first_contact_delete) contactDeleteID.append(" or ");
                    contactDeleteID.append("id = ").append(contact.getId());
                    if (!last_update.equals("")) {
                        SimpleDateFormat rawLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(rawLocal.parse(contact.getDeletedAt())).after(rawLocal.parse(last_update)))
                                last_update = contact.getDeletedAt();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        last_update = contact.getDeletedAt();
                    }
                    first_contact_delete = false;
                } else {
                    if (first_contact) contactValues.append("(");
                    else contactValues.append(",(");
                    contactValues.append(contact.getId()).append(",");
                    contactValues.append(contact.getRank()).append(",");
                    contactValues.append(contact.getMenuId()).append(",");
                    contactValues.append(contact.getContactUsTypeId()).append(",");
                    contactValues.append(contact.getPackageId()).append(",");
                    contactValues.append("'").append(contact.getValue()).append("',");
                    contactValues.append(contact.getFormType()).append(",");
                    contactValues.append(contact.getCreatorId()).append(",");
                    contactValues.append("'").append(contact.getCreatedAt()).append("',");
                    contactValues.append("'").append(contact.getUpdatedAt()).append("',");
                    contactValues.append("'").append(contact.getDeletedAt()).append("'");
                    contactValues.append(")");
                    if (!last_update.equals("")) {
                        SimpleDateFormat rawLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            if (Objects.requireNonNull(rawLocal.parse(contact.getUpdatedAt())).after(rawLocal.parse(last_update)))
                                last_update = contact.getUpdatedAt();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        last_update = contact.getUpdatedAt();
                    }
                    first_contact = false;
                }
                if (contact.getContactUsType() != null) {
                    ContactType contactType = contact.getContactUsType();
                    StringBuilder contactUS_typeValues = new StringBuilder();
                    StringBuilder contactUS_typeDeleteID = new StringBuilder();
                    String last_update_contactUS_type;
                    if (contactType.getDeletedAt() != null && !contactType.getDeletedAt().equals("")) {
                        contactUS_typeDeleteID.append("id = ").append(contactType.getId());
                        last_update_contactUS_type = contactType.getDeletedAt();
                    } else {
                        contactUS_typeValues.append("(");
                        contactUS_typeValues.append(contactType.getId()).append(",");
                        contactUS_typeValues.append("'").append(contactType.getName()).append("',");
                        contactUS_typeValues.append("'").append(contactType.getType()).append("',");
                        contactUS_typeValues.append("'").append(contactType.getItemKind()).append("',");
                        contactUS_typeValues.append(contactType.getCreatorId()).append(",");
                        contactUS_typeValues.append("'").append(contactType.getCreatedAt()).append("',");
                        contactUS_typeValues.append("'").append(contactType.getUpdatedAt()).append("',");
                        contactUS_typeValues.append("'").append(contactType.getDeletedAt()).append("'");
                        contactUS_typeValues.append(")");
                        last_update_contactUS_type = contactType.getUpdatedAt();
                    }
                    String insertSQLstring1 = "insert or replace into contact_us_type (id,name,type,itemKind,creatorId,created_at,updated_at,deleted_at) values " + contactUS_typeValues + ";";
                    String deleteSQLstring1 =
                            "delete from contact_us_type where " + contactUS_typeDeleteID +
                                    ";";
                    String log1 = "Query: " + insertSQLstring1;
                    if (!contactUS_typeValues.toString().equals("")) {
                        try {
                            database.execSQL(insertSQLstring1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String message = "Query Error: " + ex;
                        }
                    }
                    if (!contactUS_typeDeleteID.toString().equals("")) {
                        try {
                            database.execSQL(deleteSQLstring1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String message = "Query Error: " + ex;
                        }
                    }
                    if (!last_update_contactUS_type.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('contact_us_type', '" + last_update_contactUS_type + "')");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String message = "Query Error: " + ex;
                        }
                    }
                }
            }
            String insertSQLstring = "insert or replace into contact_us (id,rank,menuId,contactUsTypeId,packageId,value,formType,creatorId,created_at,updated_at,deleted_at) values " + contactValues + ";";
            String deleteSQLstring = "delete from contact_us where " + contactDeleteID + ";";
            String log = "Query: " + insertSQLstring;
            if (!contactValues.toString().equals("")) {
                try {
                    database.execSQL(insertSQLstring);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = "Query Error: " + ex;
                }
            }
            if (!contactDeleteID.toString().equals("")) {
                try {
                    database.execSQL(deleteSQLstring);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = "Query Error: " + ex;
                }
            }
            if (!last_update.equals("")) {
                try {
                    database.execSQL(
                            "insert or replace into update_table (table_name, updated_at) values ('contact_us', '" + last_update + "')");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = "Query Error: " + ex;
                }
            }
            final SharedPreferences prefs
                    = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    public List<NameValuePair> getForms() {
        return bannerList;
    }

    /*
     * Writes one server sync payload into the local SQLite tables. The database and context fields
     * must be set before syncContents runs; nothing shown assigns them, and cursor and contentRecords
     * are not read here.
     */

    /**
     * Renders any value, null included, as an escaped single-quoted SQL literal. String.valueOf
     * turns null into the four letters "null", so a missing date is stored as the text 'null' and
     * never as SQL NULL.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Writes the given frames with their contents, attachments, comments and ranks to the local database:
     * live rows are inserted or replaced, rows with a deletion date are deleted, and the newest date
     * of each table is stored in update_table.
     */
    public void syncContents(Contents contents) {
        // A null or empty frame array writes nothing and leaves the getUpdate preference
        // untouched.
        if (contents.getFrames() != null && contents.getFrames().length > 0) {
            StringBuilder rows = new StringBuilder();

            //region Frame Update
            StringBuilder frame_sql_search = new StringBuilder();
            // Holds the newest updated_at or deleted_at among all frames, kept as the original
            // string. An empty string means no frame has been seen yet, so the first frame's date
            // is taken without parsing.
            String updateDate = "";
            // vv stays true until the first live frame row is added, so only later rows get a
            // leading comma; vv2 does the same for the " or " between delete conditions.
            boolean vv = true;
            boolean vv2 = true;
            Frame[] frames = contents.getFrames();
            for (Frame listItem : frames) {
                // A null or empty deletedAt marks a live frame, which is upserted. Any other value
                // marks a frame for deletion by id.
                if (listItem.getDeletedAt() == null || listItem.getDeletedAt().equals("")) {
                    if (vv)
                        rows.append("(");
                    else
                        rows.append(",").append("(");
                    // Numeric fields are appended unquoted, so the column order here has to match
                    // the insert column list further down, one for one.
                    rows.append(listItem.getId())
                            .append(",")
                            .append(listItem.getMenuId())
                            .append(",")
                            .append(listItem.getPackageId())
                            .append(",")
                            .append(listItem.getFrameNumber())
                            .append(",")
                            .append(listItem.getRankAvg())
                            .append(",")
                            .append(listItem.getRankCount())
                            .append(",")
                            .append(listItem.getCreatorId())
                            .append(",")
                            .append(quote(listItem.getCreatedAt())).append(",")
                            .append(quote(listItem.getUpdatedAt())).append(",")
                            .append(quote(listItem.getDeletedAt()))
                            .append(")");
                    // A new formatter is built for every item. Dates that do not match this
                    // pattern are only logged, and the running maximum stays as it was.
                    SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    if (!updateDate.equals("")) {
                        try {
                            // Keeps the later of the two dates. For example, "2020-01-02 00:00:00"
                            // replaces "2020-01-01 23:59:59". A null date makes parse throw
                            // NullPointerException, which this catch does not handle.
                            if (ff.parse(listItem.getUpdatedAt()).after(ff.parse(updateDate))) {
                                updateDate = listItem.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else updateDate = listItem.getUpdatedAt();
                    vv = false;
                } else {
                    if (!vv2)
                        frame_sql_search.append(" or ");
                    vv2 = false;

                    // Builds a condition such as "id = 3 or id = 7" for a single delete statement.
                    frame_sql_search.append("id = ")
                            .append(listItem.getId());

                    SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    if (!updateDate.equals("")) {
                        try {
                            // A deletion also counts toward the frame high-water mark, so deleted
                            // rows move the stored update date forward as well.
                            if (ff.parse(listItem.getDeletedAt()).after(ff.parse(updateDate))) {
                                updateDate = listItem.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else updateDate = listItem.getDeletedAt();
                }
                //region Contents Update
                if (listItem.getContents() != null && listItem.getContents().length > 0) {
                    StringBuilder con_sql_search = new StringBuilder();
                    StringBuilder rows1 = new StringBuilder();
                    boolean firstInInsert = true;
                    boolean firstInDelete = true;

                    // The content high-water mark is local to one frame. Each frame with contents
                    // overwrites the 'content' row in update_table, so the last frame processed
                    // wins, not the newest date overall.
                    String conUpdaDate = "";
                    for (Content con_listItem : listItem.getContents()) {
                        // The test is inverted compared with the other tables, but the rule is the
                        // same: a non-empty deletedAt means delete.
                        if (con_listItem.getDeletedAt() != null && !con_listItem.getDeletedAt().equals("")) {
                            if (!firstInDelete)
                                con_sql_search.append(" or ");

                            con_sql_search.append("id = ").append(con_listItem.getId());

                            firstInDelete = false;
                            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            if (!conUpdaDate.equals("")) {
                                try {
                                    if (ff.parse(con_listItem.getDeletedAt()).after(ff.parse(conUpdaDate))) {
                                        conUpdaDate = con_listItem.getDeletedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else conUpdaDate = con_listItem.getDeletedAt();
                        } else {
                            if (firstInInsert)
                                rows1.append("(");
                            else
                                rows1.append(",").append("(");
                            rows1.append(con_listItem.getId())
                                    .append(",")
                                    .append(con_listItem.getMultimediaTypeId())
                                    .append(",")
                                    .append(con_listItem.getTableTypeId())
                                    .append(",")
                                    .append(con_listItem.getFrameId())
                                    .append(",")
                                    .append(con_listItem.getPackageId())
                                    .append(",")
                                    .append(quote(con_listItem.getTextually())).append(",")
                                    .append(quote(con_listItem.getName())).append(",")
                                    .append(quote(con_listItem.getTitle())).append(",")
                                    .append(quote(con_listItem.getFileLocation())).append(",")
                                    .append(quote(con_listItem.getSummary())).append(",")
                                    .append(con_listItem.getCreatorId())
                                    .append(",")
                                    .append(quote(con_listItem.getCreatedAt())).append(",")
                                    .append(quote(con_listItem.getUpdatedAt())).append(",")
                                    .append(quote(con_listItem.getDeletedAt())).append(",")
                                    .append(con_listItem.getCommentStatus())
                                    .append(",")
                                    .append(con_listItem.getRankStatus())
                                    .append(")");
                            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            if (!conUpdaDate.equals("")) {
                                try {
                                    if (ff.parse(con_listItem.getUpdatedAt()).after(ff.parse(conUpdaDate))) {
                                        conUpdaDate = con_listItem.getUpdatedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else conUpdaDate = con_listItem.getUpdatedAt();
                            firstInInsert = false;
                        }
                        // Attachments are synced per content item, and their update_table row is
                        // overwritten the same way on each pass.
                        if (con_listItem.getAttachmentsTrashed() != null && con_listItem.getAttachmentsTrashed().length > 0) {
                            StringBuilder attachSearch = new StringBuilder();
                            StringBuilder attachRows = new StringBuilder();
                            boolean attachUpdate = true;
                            boolean attachNew = true;
                            String attachUpdateDate = "";
                            for (Attachments listItem3 : con_listItem.getAttachmentsTrashed()) {
                                if (listItem3.getDeletedAt() == null || listItem3.getDeletedAt().equals("")) {
                                    if (attachNew)
                                        attachRows.append("(");
                                    else
                                        attachRows.append(",").append("(");
                                    attachRows.append(listItem3.getId())
                                            .append(",")
                                            .append(listItem3.getMultimediaTypeId())
                                            .append(",")
                                            .append(quote(listItem3.getLabel())).append(",")
                                            .append(quote(listItem3.getTableName())).append(",")
                                            .append(quote(listItem3.getThumbnail())).append(",")
                                            .append(quote(listItem3.getUrl())).append(",")
                                            .append(listItem3.getAttachmentId())
                                            .append(",")
                                            .append(quote(listItem3.getAttachmentType())).append(",")
                                            .append(quote(listItem3.getCreatedAt())).append(",")
                                            .append(quote(listItem3.getUpdatedAt())).append(",")
                                            .append(quote(listItem3.getDeletedAt()))
                                            .append(")");
                                    SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    if (!attachUpdateDate.equals("")) {
                                        try {
                                            if (ff.parse(listItem3.getUpdatedAt()).after(ff.parse(attachUpdateDate))) {
                                                attachUpdateDate = listItem3.getUpdatedAt();
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else attachUpdateDate = listItem3.getUpdatedAt();
                                    attachNew = false;
                                } else {
                                    if (!attachUpdate)
                                        attachSearch.append(" or ");
                                    attachUpdate = false;

                                    attachSearch.append("id = ")
                                            .append(listItem3.getId());

                                    SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    if (!attachUpdateDate.equals("")) {
                                        try {
                                            if (ff.parse(listItem3.getDeletedAt()).after(ff.parse(attachUpdateDate))) {
                                                attachUpdateDate = listItem3.getDeletedAt();
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else attachUpdateDate = listItem3.getDeletedAt();
                                }
                            }
                            // Both statements are built every time, but each one runs only when
                            // its builder is non-empty; otherwise "values ;" or "where ;" would be
                            // invalid SQL.
                            String attachSql = "insert or replace into attachments (id,multimediaTypeId,label,tableName,thumbnail,url,attachment_id,attachment_type,created_at,updated_at,deleted_at) values " + attachRows + ";";
                            String attachSqlDelete = "delete from attachments where " + attachSearch + ";";
                            String attachQueryStr = "Query: " + attachSql;
                            // Each statement has its own try/catch, so a failed insert does not
                            // stop the delete or the date update, and nothing is rolled back.
                            if (!attachRows.toString().equals("")) {
                                try {
                                    database.execSQL(attachSql);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String attachErrorStr = "Query Error: " + e;
                                }
                            }
                            if (!attachSearch.toString().equals("")) {
                                try {
                                    database.execSQL(attachSqlDelete);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String attachErrorStr = "Query Error: " + e;
                                }
                            }
                            if (!attachUpdateDate.equals("")) {
                                try {
                                    // update_table is written with insert or replace keyed by
                                    // table_name, so the stored date is replaced even when it is
                                    // older than the one already there.
                                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('attachments', " + quote(attachUpdateDate) + ")");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String qryErrStr = "Query Error: " + e;
                                }
                            }
                        }
                    }
                    // Content rows are flushed once per frame, after that frame's attachments have
                    // been written.
                    String sql = "insert or replace into content (id,multimediaTypeId,tableTypeId,frameId,packageId,textually,name,title,fileLocation,summary,creatorId,created_at,updated_at,deleted_at,comment_status,rank_status) values " + rows1 + ";";
                    String del_sql_conCon = "delete from content where " + con_sql_search + ";";
                    String queryStr = "Query: " + sql;
                    if (!rows1.toString().equals("")) {
                        try {
                            database.execSQL(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                    if (!con_sql_search.toString().equals("")) {
                        try {
                            database.execSQL(del_sql_conCon);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                    if (!conUpdaDate.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('content', " + quote(conUpdaDate) + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                }

                //endregion

                //region Comment Update
                if (listItem.getPublishedComments() != null && listItem.getPublishedComments().length > 0) {
                    StringBuilder comment_sql_search = new StringBuilder();
                    StringBuilder comment_rows = new StringBuilder();
                    boolean comment_vv = true;
                    boolean comment_vv2 = true;
                    String commentUpdateDate = "";
                    // The same rules apply as for frames: a live comment is upserted, and a
                    // deleted one is collected for a delete by id.
                    for (Comment listItem2 : listItem.getPublishedComments()) {

                        if (listItem2.getDeletedAt() == null || listItem2.getDeletedAt().equals("")) {
                            if (comment_vv)
                                comment_rows.append("(");
                            else
                                comment_rows.append(",").append("(");
                            comment_rows.append(listItem2.getId())
                                    .append(",")
                                    .append(listItem2.getFatherId())
                                    .append(",")
                                    .append(listItem2.getFrameId())
                                    .append(",")
                                    .append(listItem2.getPackageId())
                                    .append(",")
                                    .append(quote(listItem2.getComment())).append(",")
                                    .append(quote(listItem2.getName())).append(",")
                                    .append(quote(listItem2.getFamily())).append(",")
                                    .append(quote(listItem2.getTitle())).append(",")
                                    .append(listItem2.getLikes())
                                    .append(",")
                                    .append(listItem2.getDislikes())
                                    .append(",")
                                    .append(listItem2.getPublishFlag())
                                    .append(",")
                                    .append(listItem2.getCreatorId())
                                    .append(",")
                                    .append(quote(listItem2.getCreatedAt())).append(",")
                                    .append(quote(listItem2.getUpdatedAt())).append(",")
                                    .append(quote(listItem2.getDeletedAt()))
                                    .append(")");
                            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            if (!commentUpdateDate.equals("")) {
                                try {
                                    if (ff.parse(listItem2.getUpdatedAt()).after(ff.parse(commentUpdateDate))) {
                                        commentUpdateDate = listItem2.getUpdatedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else commentUpdateDate = listItem2.getUpdatedAt();
                            comment_vv = false;
                        } else {
                            if (!comment_vv2)
                                comment_sql_search.append(" or ");
                            comment_vv2 = false;

                            comment_sql_search.append("id = ")
                                    .append(listItem2.getId());

                            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            if (!commentUpdateDate.equals("")) {
                                try {
                                    if (ff.parse(listItem2.getDeletedAt()).after(ff.parse(commentUpdateDate))) {
                                        commentUpdateDate = listItem2.getDeletedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else commentUpdateDate = listItem2.getDeletedAt();
                        }

                        //region Ranking Update
                        if (listItem2.getCommentRanks() != null && listItem2.getCommentRanks().length > 0) {
                            StringBuilder comment_rank_search = new StringBuilder();
                            StringBuilder comment_rank_rows = new StringBuilder();
                            boolean ranking_update = true;
                            boolean ranking_new = true;
                            String ranking_update_date = "";
                            for (CommentRank rank_listItem : listItem2.getCommentRanks()) {
                                if (rank_listItem.getDeletedAt() == null || rank_listItem.getDeletedAt().equals("")) {
                                    if (ranking_new)
                                        comment_rank_rows.append("(");
                                    else
                                        comment_rank_rows.append(",").append("(");
                                    comment_rank_rows.append(rank_listItem.getId())
                                            .append(",")
                                            .append(rank_listItem.getCommentSurveyId())
                                            .append(",")
                                            .append(rank_listItem.getVote())
                                            .append(",")
                                            .append(quote(rank_listItem.getMacAddress())).append(",")
                                            .append(rank_listItem.getVoteType())
                                            .append(",")
                                            .append(rank_listItem.getCreatorId())
                                            .append(",")
                                            .append(quote(rank_listItem.getCreatedAt())).append(",")
                                            .append(quote(rank_listItem.getUpdatedAt())).append(",")
                                            .append(quote(rank_listItem.getDeletedAt()))
                                            .append(")");
                                    SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    if (!ranking_update_date.equals("")) {
                                        try {
                                            if (ff.parse(rank_listItem.getUpdatedAt()).after(ff.parse(ranking_update_date))) {
                                                ranking_update_date = rank_listItem.getUpdatedAt();
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else ranking_update_date = rank_listItem.getUpdatedAt();
                                    ranking_new = false;
                                } else {
                                    if (!ranking_update)
                                        comment_rank_search.append(" or ");
                                    ranking_update = false;

                                    comment_rank_search.append("id = ")
                                            .append(rank_listItem.getId());

                                    SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    if (!ranking_update_date.equals("")) {
                                        try {
                                            if (ff.parse(rank_listItem.getDeletedAt()).after(ff.parse(ranking_update_date))) {
                                                ranking_update_date = rank_listItem.getDeletedAt();
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else ranking_update_date = rank_listItem.getDeletedAt();
                                }
                            }
                            String rank_sql = "insert or replace into comment_rank (id,commentSurveyId,vote,macAddress,voteType,creatorId,created_at,updated_at,deleted_at) values " + comment_rank_rows + ";";
                            String rank_del_sql = "delete from comment_rank where " + comment_rank_search + ";";
                            String rank_queryStr = "Query: " + rank_sql;
                            if (!comment_rank_rows.toString().equals("")) {
                                try {
                                    database.execSQL(rank_sql);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String qryErrStr = "Query Error: " + e;
                                }
                            }
                            if (!comment_rank_search.toString().equals("")) {
                                try {
                                    database.execSQL(rank_del_sql);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String qryErrStr = "Query Error: " + e;
                                }
                            }
                            if (!ranking_update_date.equals("")) {
                                try {
                                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('comment_rank', " + quote(ranking_update_date) + ")");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String qryErrStr = "Query Error: " + e;
                                }
                            }
                        }
                        //endregion
                    }
                    // Comment SQL runs after all rank SQL for this frame, and before frame ranks
                    // and frame rows.
                    String comment_sql = "insert or replace into comment_survey (id,fatherId,frameId,packageId,comment,name,family,title,likes,dislikes,publishFlag,creatorId,created_at,updated_at,deleted_at) values " + comment_rows + ";";
                    String comment_del_sql = "delete from comment_survey where " + comment_sql_search + ";";
                    String comment_queryStr = "Query: " + comment_sql;
                    if (!comment_rows.toString().equals("")) {
                        try {
                            database.execSQL(comment_sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                    if (!comment_sql_search.toString().equals("")) {
                        try {
                            database.execSQL(comment_del_sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                    if (!commentUpdateDate.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('comment_survey', " + quote(commentUpdateDate) + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                }
                //endregion

                //region Ranking Update
                if (listItem.getFrameRanks() != null && listItem.getFrameRanks().length > 0) {
                    StringBuilder ranking_search = new StringBuilder();
                    StringBuilder ranking_rows = new StringBuilder();
                    boolean ranking_update = true;
                    boolean ranking_new = true;
                    String ranking_update_date = "";
                    for (FrameRank rank_listItem : listItem.getFrameRanks()) {
                        if (rank_listItem.getDeletedAt() == null || rank_listItem.getDeletedAt().equals("")) {
                            if (ranking_new)
                                ranking_rows.append("(");
                            else
                                ranking_rows.append(",").append("(");
                            ranking_rows.append(rank_listItem.getId())
                                    .append(",")
                                    .append(rank_listItem.getFrameId())
                                    .append(",")
                                    .append(quote(rank_listItem.getHardwareIdentity())).append(",")
                                    .append(rank_listItem.getRank())
                                    .append(",")
                                    .append(rank_listItem.getCreatorId())
                                    .append(",")
                                    .append(quote(rank_listItem.getCreatedAt())).append(",")
                                    .append(quote(rank_listItem.getUpdatedAt())).append(",")
                                    .append(quote(rank_listItem.getDeletedAt()))
                                    .append(")");
                            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            if (!ranking_update_date.equals("")) {
                                try {
                                    if (ff.parse(rank_listItem.getUpdatedAt()).after(ff.parse(ranking_update_date))) {
                                        ranking_update_date = rank_listItem.getUpdatedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else ranking_update_date = rank_listItem.getUpdatedAt();
                            ranking_new = false;
                        } else {
                            if (!ranking_update)
                                ranking_search.append(" or ");
                            ranking_update = false;

                            ranking_search.append("id = ")
                                    .append(rank_listItem.getId());

                            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            if (!ranking_update_date.equals("")) {
                                try {
                                    if (ff.parse(rank_listItem.getDeletedAt()).after(ff.parse(ranking_update_date))) {
                                        ranking_update_date = rank_listItem.getDeletedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else ranking_update_date = rank_listItem.getDeletedAt();
                        }
                    }
                    String rank_sql = "insert or replace into frame_rank (id,frameId,hardwareIdentity,rank,creatorId,created_at,updated_at,deleted_at) values " + ranking_rows + ";";
                    String rank_del_sql = "delete from frame_rank where " + ranking_search + ";";
                    String rank_queryStr = "Query: " + rank_sql;
                    if (!ranking_rows.toString().equals("")) {
                        try {
                            database.execSQL(rank_sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                    if (!ranking_search.toString().equals("")) {
                        try {
                            database.execSQL(rank_del_sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                    if (!ranking_update_date.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('frame_rank', " + quote(ranking_update_date) + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                            String qryErrStr = "Query Error: " + e;
                        }
                    }
                }
                //endregion
            }
            // Frame rows are written last, after every child table for every frame.
            String sql = "insert or replace into frame (id,menuId,packageId,frameNumber,rankAvg,rankCount,creatorId,created_at,updated_at,deleted_at) values " + rows + ";";
            String sql_del = "delete from frame where " + frame_sql_search + ";";
            String queryStr = "Query: " + sql;
            if (!rows.toString().equals("")) {
                try {
                    database.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                    String qryErrStr = "Query Error: " + e;
                }
            }
            if (!frame_sql_search.toString().equals("")) {
                try {
                    database.execSQL(sql_del);
                } catch (Exception e) {
                    e.printStackTrace();
                    String qryErrStr = "Query Error: " + e;
                }
            }
            if (!updateDate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('frame', " + quote(updateDate) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                    String qryErrStr = "Query Error: " + e;
                }
            }
            // The getUpdate flag is cleared only on this path, that is, when at least one frame
            // arrived. It is cleared even if individual statements failed.
            SharedPreferences sp = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean("getUpdate", false);
            spe.apply();
            //endregion
        }
    }

    /*
     * Mirrors server sync payloads into local SQLite tables and reads calendar events back; database
     * and context must be set before any method is called.
     */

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
            return new CalendarEvent(new calendar.CalendarDay(Integer.parseInt(cursor.getString(6)), Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8))), cursor.getString(2), "1".equals(cursor.getString(5)));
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
                cED.add(new CalendarEvent(new calendar.CalendarDay(Integer.parseInt(cursor.getString(6)), Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8))), cursor.getString(2), "1".equals(cursor.getString(5))));

            } while (cursor.moveToNext());
        }
        return cED;
    }

    public void saveGalleries(Galleries galleries) {

        if (galleries.getGallery() != null && galleries.getGallery().length > 0) {
            StringBuilder builderInsert = new StringBuilder();
            StringBuilder builderDelete = new StringBuilder();
            boolean allDelete = true;
            boolean firstDelete = true;
            String lastUpdate = "";
            for (Gallery j : galleries.getGallery()) {
                if (j.getDeletedAt() != null && !j.getDeletedAt().equals("")) {

                    if (!firstDelete) {
                        builderDelete.append(" or ");
                    }
                    builderDelete.append("id = ").append(j.getId());
                    firstDelete = false;

                    if (!lastUpdate.equals("")) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            Date date = fmt.parse(j.getDeletedAt());
                            Objects.requireNonNull(date);
                            if (date.after(fmt.parse(lastUpdate))) {
                                lastUpdate = j.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastUpdate = j.getDeletedAt();
                    }

                } else {

                    builderInsert.append(allDelete ? "(" : ",(");
                    allDelete = false;
                    builderInsert.append(j.getId()).append(",").append(j.getRank()).append(",").append(j.getMenuId()).append(",").append(j.getPackageId()).append(",").append("'")
                            .append(j.getGalleryType()).append("',").append("'")
                            .append(j.getAlbumTitle()).append("',").append("'")
                            .append(j.getImage()).append("',").append("'")
                            .append(j.getImageTitle()).append("',")
                            .append("'").append(j.getThumbnail()).append("',").append(j.getCreatorId()).append(",") .append("'")
                            .append(j.getCreatedAt()).append("',").append("'")
                            .append(j.getUpdatedAt()).append("',").append("'")
                            .append(j.getDeletedAt()).append("'")
                            .append(")");

                    if (!lastUpdate.equals("")) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            Date date = fmt.parse(j.getUpdatedAt());
                            Objects.requireNonNull(date);
                            if (date.after(fmt.parse(lastUpdate))) {
                                lastUpdate = j.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastUpdate = j.getUpdatedAt();
                    }
                }
            }


            String query = "insert or replace into gallery (id,rank,menuId,packageId,galleryType,albumTitle,image,imageTitle,thumbnail,creatorId,created_at,updated_at,deleted_at) values " + builderInsert + ";";
            String queryDelete = "delete from gallery where " + builderDelete + ";";

            if (!builderInsert.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            if (!builderDelete.toString().equals("")) {
                try {
                    database.execSQL(queryDelete);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (!lastUpdate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('gallery', '" + lastUpdate + "')");

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }



            SharedPreferences.Editor editor = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    public String getEventsUpdatedAt() {

        String updated_at = null;

        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"events"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                updated_at = cursor.getString(0);
            }
        } catch (Exception e) {

        }

        return updated_at;
    }

    /*     ******************************************************************
     *     *                                                                *
     *     *     *************   Save menu's data into sqLite  **************
     *     *                               And                              *
     *     *                  Deleted some of menu's items                  *
     *     *                                                                *
     *     ******************************************************************       */

    public void saveMenus(Menus menus) {
        if (menus.getMenus() != null && menus.getMenus().length > 0) {
            StringBuilder builderInsert = new StringBuilder();
            StringBuilder builderDelete = new StringBuilder();
            boolean allDelete = true;
            boolean firstDelete = true;
            String lastUpdate = "";
            for (Menu j : menus.getMenus()) {
                if (j.getDeletedAt() != null && !j.getDeletedAt().equals("")) {

                    if (!firstDelete) {
                        builderDelete.append(" or ");
                    }
                    builderDelete.append("id = ").append(j.getId());
                    firstDelete = false;

                    if (!lastUpdate.equals("")) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            Date date = fmt.parse(j.getDeletedAt());
                            Objects.requireNonNull(date);
                            if (date.after(fmt.parse(lastUpdate))) {
                                lastUpdate = j.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastUpdate = j.getDeletedAt();
                    }

                } else {

                    builderInsert.append(allDelete ? "(" : ",(");
                    allDelete = false;
                    builderInsert.append(j.getId()).append(",")
                            .append(j.getFatherId()).append(",")
                            .append(j.getPackageId()).append(",")
                            .append(j.getBlockId()).append(",")
                            .append(j.getTableTypeId()).append(",")
                            .append(j.getContainerId()).append(",")
                            .append(j.getShortcutId()).append(",")
                            .append(j.getTranslatrId()).append(",")
                            .append("'").append(j.getName()).append("',")
                            .append("'").append(j.getTextually()).append("',")
                            .append(j.getWeight()).append(",")
                            .append("'").append(j.getPartNumber()).append("',")
                            .append("'").append(j.getIcon()).append("',")
                            .append("'").append(j.getHasSummary()).append("',")
                            .append("'").append(j.getSubscriberGroupId()).append("',")
                            .append(j.getCreatorId()).append(",")
                            .append("'").append(j.getCreatedAt()).append("',")
                            .append("'").append(j.getUpdatedAt()).append("',")
                            .append("'").append(j.getDeletedAt()).append("',")
                            .append(j.getRank()).append(",")
                            .append(j.getMdisplay())
                            .append(")");

                    if (!lastUpdate.equals("")) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            Date date = fmt.parse(j.getUpdatedAt());
                            Objects.requireNonNull(date);
                            if (date.after(fmt.parse(lastUpdate))) {
                                lastUpdate = j.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastUpdate = j.getUpdatedAt();
                    }
                }
            }


            String query = "insert or replace into menu (id,fatherId,packageId,blockId,tableTypeId,containerId,shortcutId,translatrId,name,textually,weight,partNumber,icon,hasSummary,subscriberGroupId,creatorId,created_at,updated_at,deleted_at,rank,mdisplay) values " + builderInsert + ";";
            String queryDelete = "delete from menu where " + builderDelete + ";";

            if (!builderInsert.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            if (!builderDelete.toString().equals("")) {
                try {
                    database.execSQL(queryDelete);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (!lastUpdate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('menu', '" + lastUpdate + "')");

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }


            SharedPreferences.Editor editor = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    public String getGalleryUpdatedAtByMenu(String menuId) {

        try {
            Cursor cursor = database.rawQuery("select updated_at From gallery where menuId = ?", new String[]{menuId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void saveNeedfulLinks(Needfuls needfuls) {
        if (needfuls.getNeedful() != null && needfuls.getNeedful().length > 0) {
            StringBuilder builderInsert = new StringBuilder();
            StringBuilder builderDelete = new StringBuilder();
            boolean allDelete = true;
            boolean firstDelete = true;
            String lastUpdate = "";
            for (Needful j : needfuls.getNeedful()) {
                if (j.getDeletedAt() != null && !j.getDeletedAt().equals("")) {

                    if (!firstDelete) {
                        builderDelete.append(" or ");
                    }
                    builderDelete.append("id = ").append(j.getId());
                    firstDelete = false;

                    if (!lastUpdate.equals("")) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            Date date = fmt.parse(j.getDeletedAt());
                            Objects.requireNonNull(date);
                            if (date.after(fmt.parse(lastUpdate))) {
                                lastUpdate = j.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastUpdate = j.getDeletedAt();
                    }

                } else {

                    builderInsert.append(allDelete ? "(" : ",(");
                    allDelete = false;
                    builderInsert.append(j.getId()).append(",")
                            .append(j.getRank()).append(",")
                            .append(j.getMenuId()).append(",")
                            .append(j.getPackageId()).append(",")
                            .append("'").append(j.getTitle()).append("',")
                            .append("'").append(j.getLinkTitle()).append("',")
                            .append("'").append(j.getLink()).append("',")
                            .append(j.getCreatorId()).append(",")
                            .append("'").append(j.getCreatedAt()).append("',")
                            .append("'").append(j.getUpdatedAt()).append("',")
                            .append("'").append(j.getDeletedAt()).append("'")
                            .append(")");

                    if (!lastUpdate.equals("")) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            Date date = fmt.parse(j.getUpdatedAt());
                            Objects.requireNonNull(date);
                            if (date.after(fmt.parse(lastUpdate))) {
                                lastUpdate = j.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastUpdate = j.getUpdatedAt();
                    }
                }
            }


            String query = "insert or replace into needful_link (id,rank,menuId,packageId,title,link_title,link,creatorId,created_at,updated_at,deleted_at) values " + builderInsert + ";";
            String queryDelete = "delete from needful_link where " + builderDelete + ";";

            if (!builderInsert.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            if (!builderDelete.toString().equals("")) {
                try {
                    database.execSQL(queryDelete);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (!lastUpdate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('needful_link', '" + lastUpdate + "')");

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }



            SharedPreferences.Editor editor = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    /*     ****************************************************************
     *     *                                                              *
     *     *          Get menu's last update time from sqLite             *
     *     *                                                              *
     *     ****************************************************************       */

    public String getMenuUpdatedAt() {

        String updated_at = null;

        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"menu"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                updated_at = cursor.getString(0);
            }
        } catch (Exception e) {

        }

        return updated_at;
    }

    public void saveNewsCategories(NewsCategories newsCategories) {
        if (newsCategories.getNewsCat() != null && newsCategories.getNewsCat().length > 0) {
            StringBuilder builderInsert = new StringBuilder();
            StringBuilder builderDelete = new StringBuilder();
            boolean allDelete = true;
            boolean firstDelete = true;
            String lastUpdate = "";
            for (NewsCategory j : newsCategories.getNewsCat()) {
                if (j.getDeletedAt() != null && !j.getDeletedAt().equals("")) {

                    if (!firstDelete) {
                        builderDelete.append(" or ");
                    }
                    builderDelete.append("id = ").append(j.getId());
                    firstDelete = false;

                    if (!lastUpdate.equals("")) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            Date date = fmt.parse(j.getDeletedAt());
                            Objects.requireNonNull(date);
                            if (date.after(fmt.parse(lastUpdate))) {
                                lastUpdate = j.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastUpdate = j.getDeletedAt();
                    }

                } else {

                    builderInsert.append(allDelete ? "(" : ",(");
                    allDelete = false;
                    builderInsert.append(j.getId()).append(",")
                            .append(j.getRank()).append(",")
                            .append(j.getPackageId()).append(",")
                            .append("'").append(j.getTitle()).append("',")
                            .append("'").append(j.getDes()).append("',")
                            .append("'").append(j.getIcon()).append("',")
                            .append("'").append(j.getSubscriberGroupId()).append("',")
                            .append("'").append(j.getCreatedAt()).append("',")
                            .append("'").append(j.getUpdatedAt()).append("',")
                            .append("'").append(j.getDeletedAt()).append("'")
                            .append(")");

                    if (!lastUpdate.equals("")) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            Date date = fmt.parse(j.getUpdatedAt());
                            Objects.requireNonNull(date);
                            if (date.after(fmt.parse(lastUpdate))) {
                                lastUpdate = j.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastUpdate = j.getUpdatedAt();
                    }
                }
            }


            String query = "insert or replace into news_cat (id,rank,packageId,title,des,icon,subscriberGroupId,created_at,updated_at,deleted_at) values " + builderInsert + ";";
            String queryDelete = "delete from news_cat where " + builderDelete + ";";

            if (!builderInsert.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            if (!builderDelete.toString().equals("")) {
                try {
                    database.execSQL(queryDelete);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (!lastUpdate.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('news_cat', '" + lastUpdate + "')");

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }


            SharedPreferences.Editor editor = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    public List<ValueLabelPair> getNeedfulLinksByMenu(String menuId) {
        Cursor cursor = database.rawQuery("SELECT * FROM needful_link where needful_link.menuId=? order by CAST(needful_link.rank as INTEGER) DESC", new String[]{menuId});
        ValueLabelPair plantFeelParameter;
        List<ValueLabelPair> plantFeelParameters = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                plantFeelParameter = new ValueLabelPair();
                plantFeelParameter.onPress(cursor.getString(0));// id
                plantFeelParameter.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                plantFeelParameter.setDescription(cursor.getString(cursor.getColumnIndex("link_title")));
                plantFeelParameter.setUrl(cursor.getString(cursor.getColumnIndex("link")));


                plantFeelParameters.add(plantFeelParameter);
            } while (cursor.moveToNext());
        }


        return plantFeelParameters;
    }

    // Saves news, RSS and notification payloads into local tables, reads the last update time
    // of a menu, and opens a category's list screen.

    // Rows with a deleted_at value are removed, all others are inserted or replaced;
    // the newest timestamp seen is stored in update_table.
    public void saveContents(NewsContents out) {
        // Each block runs only for a non-empty array, so a null or empty list leaves its tables,
        // its update_table row and the preference flag untouched.
        if (out.getNews() != null && out.getNews().length > 0) {
            String query = "";
            StringBuilder values = new StringBuilder();
            StringBuilder del = new StringBuilder();
            News[] news = out.getNews();
            boolean do_del = true;
            boolean apnd = true;
            String maxUpdatedTime = "";

            // A record with an empty or null deletion time is kept and goes into one multi-row
            // insert. Any other record only adds its id to one delete condition.
            for(News tmpNews: news){
                // This test decides the row's fate, so the deletion time appended later in the row
                // is always empty text or the quoted text 'null'.
                if(tmpNews.getDeletedAt() == null || tmpNews.getDeletedAt().equals("")) {
                    // The first row opens with "(" and later rows with ",(", giving "(..),(..)"
                    // for the single VALUES clause.
                    if (apnd) {
                        values.append("(");
                        apnd = false;
                    } else
                        values.append(",(");
                    // Unquoted fields are spliced as written, so they must already be numeric
                    // literals. The column order must match the insert list below.
                    values.append(tmpNews.getId());
                    values.append(",");
                    values.append(tmpNews.getCatId());
                    values.append(",");
                    values.append(quote(tmpNews.getTitle()));
                    values.append(",");
                    values.append(quote(tmpNews.getSummary()));
                    values.append(",");
                    values.append(quote(tmpNews.getImage()));
                    values.append(",");
                    values.append(quote(tmpNews.getContent()));
                    values.append(",");
                    values.append(tmpNews.getPackageId());
                    values.append(",");
                    values.append(quote(tmpNews.getSource()));
                    values.append(",");
                    values.append(quote(tmpNews.getLink()));
                    values.append(",");
                    values.append(tmpNews.getCreatorId());
                    values.append(",");
                    values.append(quote(tmpNews.getCreatedAt()));
                    values.append(",");
                    values.append(quote(tmpNews.getUpdatedAt()));
                    values.append(",");
                    values.append(quote(tmpNews.getDeletedAt()));
                    values.append(")");
                    // The first timestamp is taken without parsing. Later ones replace it only if
                    // they parse as "yyyy-MM-dd HH:mm:ss" and are later. For example, "2020-01-02
                    // 10:00:00" replaces "2020-01-01 23:59:59".
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpNews.getUpdatedAt());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpNews.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            // An unparsable timestamp is skipped and the current maximum is kept.
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpNews.getUpdatedAt();
                    }
                    apnd = false;
                    // Galleries are handled only for kept news and are written right away, inside
                    // the news loop. Their inserts therefore run before the news insert below.
                    if(tmpNews.getNewsGallery() != null && tmpNews.getNewsGallery().length > 0){
                        StringBuilder values2 = new StringBuilder();
                        StringBuilder del2 = new StringBuilder();
                        boolean do_del2 = true;
                        boolean apnd2 = true;
                        String maxUpdatedTime2 = "";

                        // The same keep-or-delete rule applies, keyed on the gallery's deletion
                        // time.
                        for(NewsGalleries tmpNewsGallery: tmpNews.getNewsGallery()){
                            if(tmpNewsGallery.getDeletedAt() == null || tmpNewsGallery.getDeletedAt().equals("")) {
                                if (apnd2) {
                                    values2.append("(");
                                    apnd2 = false;
                                } else
                                    values2.append(",(");
                                values2.append(tmpNewsGallery.getId());
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.getThumbnail()));
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.getUrl()));
                                values2.append(",");
                                values2.append(tmpNewsGallery.getNewsGalleryId());
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.getNewsGalleryType()));
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.getCreatedAt()));
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.getUpdatedAt()));
                                values2.append(",");
                                values2.append(quote(tmpNewsGallery.getDeletedAt()));
                                values2.append(")");
                                if (!maxUpdatedTime2.equals("")) {
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    try {
                                        Date inputDate = inputFormat.parse(tmpNewsGallery.getUpdatedAt());
                                        if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime2))) {
                                            maxUpdatedTime2 = tmpNewsGallery.getUpdatedAt();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    maxUpdatedTime2 = tmpNewsGallery.getUpdatedAt();
                                }
                                apnd2 = false;
                            } else {
                                // Builds "id = 5 or id = 9" for the delete's WHERE clause.
                                if (do_del2) {

                                    do_del2 = false;
                                } else
                                    del2.append(" or ");
                                del2.append("id = ");
                                del2.append(tmpNewsGallery.getId());
                                if (!maxUpdatedTime2.equals("")) {
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    try {
                                        // For deleted records the deletion time takes part in the
                                        // maximum, so a deletion can move the stored update time
                                        // forward.
                                        Date inputDate = inputFormat.parse(tmpNewsGallery.getDeletedAt());
                                        if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime2))) {
                                            maxUpdatedTime2 = tmpNewsGallery.getDeletedAt();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    maxUpdatedTime2 = tmpNewsGallery.getDeletedAt();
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
                    del.append(tmpNews.getId());
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpNews.getDeletedAt());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpNews.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpNews.getDeletedAt();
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


        if (out.getRss() != null && out.getRss().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder del = new StringBuilder();
            RSS[] rss = out.getRss();
            boolean do_del = true;
            boolean apnd = true;
            String maxUpdatedTime = "";
            for(RSS tmpRss: rss){
                // RSS records follow the same rule: those with an empty deletion time are upserted
                // and the rest are deleted by id.
                if(tmpRss.getDeletedAt() == null || tmpRss.getDeletedAt().equals("")) {
                    if (apnd) {
                        values.append("(");
                        apnd = false;
                    } else
                        values.append(",(");
                    // The unquoted fields must be numeric, and the order must match the rss column
                    // list below.
                    values.append(tmpRss.getId());
                    values.append(",");
                    values.append(tmpRss.getCatId());
                    values.append(",");
                    values.append(tmpRss.getPackageId());
                    values.append(",");
                    values.append(quote(tmpRss.getTitle()));
                    values.append(",");
                    values.append(quote(tmpRss.getLink()));
                    values.append(",");
                    values.append(quote(tmpRss.getDes()));
                    values.append(",");
                    values.append(tmpRss.getCreatorId());
                    values.append(",");
                    values.append(quote(tmpRss.getCreatedAt()));
                    values.append(",");
                    values.append(quote(tmpRss.getUpdatedAt()));
                    values.append(",");
                    values.append(quote(tmpRss.getDeletedAt()));
                    values.append(")");
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpRss.getUpdatedAt());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpRss.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpRss.getUpdatedAt();
                    }
                    apnd = false;
                } else {
                    if (do_del) {

                        do_del = false;
                    } else
                        del.append(" or ");
                    del.append("id = ");
                    del.append(tmpRss.getId());
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpRss.getDeletedAt());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpRss.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpRss.getDeletedAt();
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
        if (out.getNotifications() != null && out.getNotifications().length > 0) {
            String query = "";
            StringBuilder values = new StringBuilder();
            StringBuilder del = new StringBuilder();
            Notification[] notification = out.getNotifications();
            boolean do_del = true;
            boolean apnd = true;
            String maxUpdatedTime = "";

            for(Notification tmpNotification: notification){
                // Notifications follow the same keep-or-delete rule, keyed on their deletion time.
                if(tmpNotification.getDeletedAt() == null || tmpNotification.getDeletedAt().equals("")) {
                    if (apnd) {
                        values.append("(");
                        apnd = false;
                    } else
                        values.append(",(");
                    // Fourteen values, matched in order to the notification column list below. The
                    // unquoted ones must be numeric.
                    values.append(tmpNotification.getId());
                    values.append(",");
                    values.append(tmpNotification.getPackageId());
                    values.append(",");
                    values.append(quote(tmpNotification.getTitle()));
                    values.append(",");
                    values.append(quote(tmpNotification.getDescription()));
                    values.append(",");
                    values.append(quote(tmpNotification.getImage()));
                    values.append(",");
                    values.append(quote(tmpNotification.getStartDate()));
                    values.append(",");
                    values.append(quote(tmpNotification.getEndDate()));
                    values.append(",");
                    values.append(tmpNotification.getSendType());
                    values.append(",");
                    values.append(tmpNotification.getNotifType());
                    values.append(",");
                    values.append(quote(tmpNotification.getSubscriberGroupId()));
                    values.append(",");
                    values.append(tmpNotification.getCreatorId());
                    values.append(",");
                    values.append(quote(tmpNotification.getCreatedAt()));
                    values.append(",");
                    values.append(quote(tmpNotification.getUpdatedAt()));
                    values.append(",");
                    values.append(quote(tmpNotification.getDeletedAt()));
                    values.append(")");
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpNotification.getUpdatedAt());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpNotification.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpNotification.getUpdatedAt();
                    }
                    apnd = false;
                } else {
                    if (do_del) {

                        do_del = false;
                    } else
                        del.append(" or ");
                    del.append("id = ");
                    del.append(tmpNotification.getId());
                    if (!maxUpdatedTime.equals("")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date inputDate = inputFormat.parse(tmpNotification.getDeletedAt());
                            if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime))) {
                                maxUpdatedTime = tmpNotification.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxUpdatedTime = tmpNotification.getDeletedAt();
                    }
                }
                // Unlike galleries, schedules are processed for deleted notifications too. Each
                // notification's schedules are written right away with their own statements.
                if(tmpNotification.getNotifSchedules() != null && tmpNotification.getNotifSchedules().length > 0){
                    StringBuilder values2 = new StringBuilder();
                    StringBuilder del2 = new StringBuilder();
                    boolean do_del2 = true;
                    boolean apnd2 = true;
                    String maxUpdatedTime2 = "";

                    for(NotificationSchedules tmpNotificationSchedule: tmpNotification.getNotifSchedules()){
                        if(tmpNotificationSchedule.getDeletedAt() == null || tmpNotificationSchedule.getDeletedAt().equals("")) {
                            if (apnd2) {
                                values2.append("(");
                                apnd2 = false;
                            } else
                                values2.append(",(");
                            // Nine values, matched in order to the notif_schedule columns.
                            values2.append(tmpNotificationSchedule.getId());
                            values2.append(",");
                            values2.append(tmpNotificationSchedule.getNotificationId());
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.getSendDate()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.getTime()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.getGdate()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.getMsgId()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.getCreatedAt()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.getUpdatedAt()));
                            values2.append(",");
                            values2.append(quote(tmpNotificationSchedule.getDeletedAt()));
                            values2.append(")");
                            if (!maxUpdatedTime2.equals("")) {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date inputDate = inputFormat.parse(tmpNotificationSchedule.getUpdatedAt());
                                    if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime2))) {
                                        maxUpdatedTime2 = tmpNotificationSchedule.getUpdatedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                maxUpdatedTime2 = tmpNotificationSchedule.getUpdatedAt();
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
                            del2.append(tmpNotificationSchedule.getId());
                            if (!maxUpdatedTime2.equals("")) {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date inputDate = inputFormat.parse(tmpNotificationSchedule.getDeletedAt());
                                    if (Objects.requireNonNull(inputDate).after(inputFormat.parse(maxUpdatedTime2))) {
                                        maxUpdatedTime2 = tmpNotificationSchedule.getDeletedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                maxUpdatedTime2 = tmpNotificationSchedule.getDeletedAt();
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

    public void saveAppVersion(ApplicationVersion app) {
        if (app == null) {
            return;
        }
        StringBuilder f = new StringBuilder();

        f.append("(").append(1).append(",");

        f.append("'").append(app.getAppVersion()).append("',");

        f.append("'").append(app.getUrl()).append("',");

        f.append("'").append(app.getDescription()).append("'").append(")");

        String queryStr = "insert or replace into package (id,appVersion,url,description) values " + f + ";";
        if (!f.toString().equals(""))
            try {
                database.execSQL(queryStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public String getNewsCategoryUpdatedAt() {
        try {
            Cursor cursor = database
                    .rawQuery("select updated_at From update_table where table_name = ?", new String[]{"news_cat"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void saveSeasons(Seasons seasons) {
        if (seasons.getDefaultImage() == null || seasons.getDefaultImage().length <= 0) {
            return;
        }
        StringBuilder f = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        int i = 1;
        String updated_at = "";
        int p = 1;


        Season[] seasonArray2 = seasons.getDefaultImage();
        for (Season season2 : seasonArray2) {
            //************** Delete Section**********************
            if (season2.getDeletedAt() != null && !season2.getDeletedAt().equals("")) {
                if (p == 0) {
                    ids.append(" or ");
                }
                ids.append("id").append(" = ").append(season2.getId());
                p = 0;
                if (!updated_at.equals("")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date date1 = dateFormat.parse(season2.getDeletedAt());
                        Date date2 = dateFormat.parse(updated_at);
                        assert date1 != null;
                        if (date1.after(date2)) {
                            updated_at = season2.getDeletedAt();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    updated_at = season2.getDeletedAt();
                }
            } else {
                //****************** End Delete Section************************

                //********** insert to table seasons Section***********************

                if (i != 0) {
                    f.append("(");
                    i = 0;
                } else {
                    f.append(",(");
                }

                f.append(season2.getId()).append(",");
                f.append(season2.getPackageId()).append(",");
                f.append(season2.getRecord()).append(",");
                f.append("'").append(season2.getType()).append("',");
                f.append("'").append(season2.getImage()).append("',");
                f.append(season2.getCreatorId()).append(",");
                f.append("'").append(season2.getCreatedAt()).append("',");
                f.append("'").append(season2.getUpdatedAt()).append("',");
                f.append("'").append(season2.getDeletedAt()).append("'");
                f.append(")");
                //******************End Season Section******************


                if (!updated_at.equals("")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date date1 = dateFormat.parse(season2.getUpdatedAt());
                        Date date2 = dateFormat.parse(updated_at);
                        assert date1 != null;
                        if (date1.after(date2)) {
                            updated_at = season2.getUpdatedAt();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    updated_at = season2.getUpdatedAt();
                }
            }

            if (season2.getAttachments() != null && season2.getAttachments().length > 0) {
                StringBuilder multimediaValues = new StringBuilder();
                StringBuilder multimediaIds = new StringBuilder();
                int j = 1;
                int k = 1;
                String updated_at3 = "";

                Attachments[] multimediaArray = season2.getAttachments();

                for (Attachments attachments : multimediaArray) {

                    //*************Delete media Section*************************
                    if (attachments.getDeletedAt() != null && !attachments.getDeletedAt().equals("")) {
                        if (k == 0) {
                            multimediaIds.append(" or ");
                        }
                        multimediaIds.append("id" + " = ").append(attachments.getId());
                        k = 0;
                        if (!updated_at3.equals("")) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            try {
                                Date date1 = dateFormat.parse(attachments.getDeletedAt());
                                Date date2 = dateFormat.parse(updated_at3);
                                assert date1 != null;
                                if (date1.after(date2)) {
                                    updated_at3 = attachments.getDeletedAt();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            updated_at3 = attachments.getDeletedAt();
                        }
                        continue;
                    }

                    //**********************End Delete media Section*****************************

                    //************insert to media table************************
                    if (j != 0) {
                        multimediaValues.append("(");
                        j = 0;
                    } else {
                        multimediaValues.append(",(");
                    }

                    multimediaValues.append(attachments.getId()).append(",");
                    multimediaValues.append(attachments.getMultimediaTypeId()).append(",");
                    multimediaValues.append("'").append(attachments.getLabel()).append("',");
                    multimediaValues.append("'").append(attachments.getTableName()).append("',");
                    multimediaValues.append("'").append(attachments.getThumbnail()).append("',");
                    multimediaValues.append("'").append(attachments.getUrl()).append("',");
                    multimediaValues.append(attachments.getAttachmentId()).append(",");
                    multimediaValues.append("'").append(attachments.getAttachmentType()).append("',");
                    multimediaValues.append("'").append(attachments.getCreatedAt()).append("',");
                    multimediaValues.append("'").append(attachments.getUpdatedAt()).append("',");
                    multimediaValues.append("'").append(attachments.getDeletedAt()).append("'");
                    multimediaValues.append(")");
                    //***********************End Insert to media table******************************


                    if (!updated_at3.equals("")) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date1 = dateFormat.parse(attachments.getUpdatedAt());
                            Date date2 = dateFormat.parse(updated_at3);
                            assert date1 != null;
                            if (date1.after(date2)) {
                                updated_at3 = attachments.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        updated_at3 = attachments.getUpdatedAt();
                    }
                }

                String queryStr3 = "insert or replace into attachments (id,multimediaTypeId,label,tableName,thumbnail,url,attachment_id,attachment_type,created_at,updated_at,deleted_at) values " + multimediaValues + ";";

                String queryStr4 = "delete from attachments where " + multimediaIds + ";";

                if (!multimediaValues.toString().equals("")) {
                    try {
                        database.execSQL(queryStr3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!multimediaIds.toString().equals("")) {
                    try {
                        database.execSQL(queryStr4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (!updated_at3.equals("")) {
                    try {
                        database.execSQL("insert or replace into update_table (table_name, updated_at) values ('attachments', '" + updated_at3 + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        String queryStr = "insert or replace into default_image (id,packageId,record,type,image,creatorId,created_at,updated_at,deleted_at) values " + f + ";";

        String queryStr2 = "delete from default_image where " + ids + ";";

        if (!f.toString().equals(""))
            try {
                database.execSQL(queryStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (!ids.toString().equals(""))
            try {
                database.execSQL(queryStr2);
            } catch (Exception e) {
                e.printStackTrace();
            }


        if (!updated_at.equals(""))
            try {
                database.execSQL("insert or replace into update_table (table_name, updated_at) values ('default_image', '" + updated_at + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public List<NewsDetails> loadNewsById(String id) {
        calendarEntries.clear();
        try {
            final String query = " SELECT news.id,news.title,news.summary,news.image,news.content,news.source,news.link,news.created_at FROM news where news.id=" + id;
            cursor = database.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NewsDetails newsModel = new NewsDetails();
                try {
                    newsModel.setHeadline(cursor.getString(cursor.getColumnIndex("id")));
                    newsModel.setPublishedAt(cursor.getString(cursor.getColumnIndex("title")));
                    newsModel.setLead(cursor.getString(cursor.getColumnIndex("summary")));
                    newsModel.setBody(cursor.getString(cursor.getColumnIndex("image")));
                    newsModel.setAuthor(cursor.getString(cursor.getColumnIndex("content")));
                    newsModel.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    newsModel.setTitle(cursor.getString(cursor.getColumnIndex("link")));
                    newsModel.setSubtitle(cursor.getString(cursor.getColumnIndex("created_at")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // the gallery query replaces the news cursor in the shared field
                try {
                    final String query2 = " SELECT news_galleries.id,news_galleries.thumbnail,news_galleries.url,news_galleries.newsGallery_id,news_galleries.newsGallery_type,news_galleries.created_at FROM news_galleries where news_galleries.newsGallery_id=" + cursor.getString(cursor.getColumnIndex("id"));
                    cursor = database.rawQuery(query2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<NewsGalleries> galleries = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        NewsGalleries galleriesModel = new NewsGalleries();
                        try {
                            galleriesModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            galleriesModel.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                            galleriesModel.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                            galleriesModel.setNewsGalleryId(cursor.getInt(cursor.getColumnIndex("newsGallery_id")));
                            galleriesModel.setNewsGalleryType(cursor.getString(cursor.getColumnIndex("newsGallery_type")));
                            galleriesModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        galleries.add(galleriesModel);
                        cursor.moveToNext();
                    }
                }
                NewsGalleries[] newsmodels2 = new NewsGalleries[galleries.size()];
                newsmodels2 = galleries.toArray(newsmodels2);
                newsModel.setGalleries(newsmodels2);
                calendarEntries.add(newsModel);
                cursor.moveToNext();
            }
        }
        return calendarEntries;
    }

    public void saveServices(Services services) {
        if (services.getServices() == null || services.getServices().length <= 0) {
            return;
        }
        StringBuilder f = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        int i = 1;
        String updated_at = "";
        int p = 1;


        Service[] serviceArray2 = services.getServices();
        for (Service service2 : serviceArray2) {

            //************** Delete Section**********************
            if (service2.getDeletedAt() != null && !service2.getDeletedAt().equals("")) {
                if (p == 0) {
                    ids.append(" or ");
                }
                ids.append("id").append(" = ").append(service2.getId());
                p = 0;
                if (!updated_at.equals("")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date date1 = dateFormat.parse(service2.getDeletedAt());
                        Date date2 = dateFormat.parse(updated_at);
                        assert date1 != null;
                        if (date1.after(date2)) {
                            updated_at = service2.getDeletedAt();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    updated_at = service2.getDeletedAt();
                }
                continue;
            }
            //****************** End Delete Section************************

            //********** insert to table service Section***********************

            if (i != 0) {
                f.append("(");
                i = 0;
            } else {
                f.append(",(");
            }

            f.append(service2.getId()).append(",");
            f.append(service2.getCategoryId()).append(",");
            f.append("'").append(service2.getTitle()).append("',");
            f.append("'").append(service2.getSummary()).append("',");
            f.append("'").append(service2.getContent()).append("',");
            f.append("'").append(service2.getImage()).append("',");
            f.append(service2.getPackageId()).append(",");
            f.append(service2.getCreatorId()).append(",");
            f.append("'").append(service2.getCreatedAt()).append("',");
            f.append("'").append(service2.getUpdatedAt()).append("',");
            f.append("'").append(service2.getDeletedAt()).append("'");
            f.append(")");

            //******************End Service Section******************

            if (!updated_at.equals("")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date date1 = dateFormat.parse(service2.getUpdatedAt());
                    Date date2 = dateFormat.parse(updated_at);
                    assert date1 != null;
                    if (date1.after(date2)) {
                        updated_at = service2.getUpdatedAt();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                updated_at = service2.getUpdatedAt();
            }
        }

        String queryStr = "insert or replace into service (id,category_id,title,summary,content,image,packageId,creatorId,created_at,updated_at,deleted_at) values " + f + ";";

        String queryStr2 = "delete from service where " + ids + ";";

        if (!f.toString().equals(""))
            try {
                database.execSQL(queryStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (!ids.toString().equals(""))
            try {
                database.execSQL(queryStr2);
            } catch (Exception e) {
                e.printStackTrace();
            }


        if (!updated_at.equals(""))
            try {
                database.execSQL("insert or replace into update_table (table_name, updated_at) values ('service', '" + updated_at + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public String getLatestUpdatedAt() {
        try {
            Cursor cursor = database
                    .rawQuery("select updated_at From update_table where table_name = ?", new String[]{"news"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String newsString = cursor.getString(0);

                Cursor c = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"rss"});
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date date1 = dateFormat.parse(c.getString(0));
                        Date date2 = dateFormat.parse(newsString);
                        assert date1 != null;
                        if (date1.after(date2)) {
                            return c.getString(0);
                        }
                    } catch (ParseException e) {
                        // unparsable dates fall back to the news timestamp
                    }
                }

                return newsString;
            } else {
                cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"rss"});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(0);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void saveServicesCategories(ServicesCategories servicesCategories) {
        if (servicesCategories.getServicesCategory() == null || servicesCategories.getServicesCategory().length <= 0) {
            return;
        }
        StringBuilder f = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        int i = 1;
        String updated_at = "";
        int p = 1;


        ServicesCategory[] servicesCategoryArray2 = servicesCategories.getServicesCategory();
        for (ServicesCategory servicesCategory2 : servicesCategoryArray2) {

            //************** Delete Section**********************
            if (servicesCategory2.getDeletedAt() != null && !servicesCategory2.getDeletedAt().equals("")) {
                if (p == 0) {
                    ids.append(" or ");
                }
                ids.append("id").append(" = ").append(servicesCategory2.getId());
                p = 0;
                if (!updated_at.equals("")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date date1 = dateFormat.parse(servicesCategory2.getDeletedAt());
                        Date date2 = dateFormat.parse(updated_at);
                        assert date1 != null;
                        if (date1.after(date2)) {
                            updated_at = servicesCategory2.getDeletedAt();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    updated_at = servicesCategory2.getDeletedAt();
                }
                continue;
            }
            //****************** End Delete Section************************

            //********** insert to table servicesCategoruy Section***********************

            if (i != 0) {
                f.append("(");
                i = 0;
            } else {
                f.append(",(");
            }

            f.append(servicesCategory2.getId()).append(",");
            f.append(servicesCategory2.getRank()).append(",");
            f.append(servicesCategory2.getPackageId()).append(",");
            f.append("'").append(servicesCategory2.getTitle()).append("',");
            f.append("'").append(servicesCategory2.getDescription()).append("',");
            f.append("'").append(servicesCategory2.getIcon()).append("',");
            f.append("'").append(servicesCategory2.getCreatedAt()).append("',");
            f.append("'").append(servicesCategory2.getUpdatedAt()).append("',");
            f.append("'").append(servicesCategory2.getDeletedAt()).append("'");
            f.append(")");
            //******************End servicesCategory Section******************

            if (!updated_at.equals("")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date date1 = dateFormat.parse(servicesCategory2.getUpdatedAt());
                    Date date2 = dateFormat.parse(updated_at);
                    assert date1 != null;
                    if (date1.after(date2)) {
                        updated_at = servicesCategory2.getUpdatedAt();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                updated_at = servicesCategory2.getUpdatedAt();
            }
        }

        String queryStr = "insert or replace into services_category (id,rank,packageId,title,description,icon,created_at,updated_at,deleted_at) values " + f + ";";

        String queryStr2 = "delete from services_category where " + ids + ";";

        if (!f.toString().equals(""))
            try {
                database.execSQL(queryStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (!ids.toString().equals(""))
            try {
                database.execSQL(queryStr2);
            } catch (Exception e) {
                e.printStackTrace();
            }


        if (!updated_at.equals(""))
            try {
                database.execSQL("insert or replace into update_table (table_name, updated_at) values ('services_category', '" + updated_at + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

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
                    item.setId(cursor.getString(cursor.getColumnIndex("id")));
                    item.setCode(cursor.getString(cursor.getColumnIndex("galleryType")));
                    item.setMenuId(cursor.getString(cursor.getColumnIndex("menuId")));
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
                item.setId(cursor.getString(cursor.getColumnIndex("id")));
                item.setCode(cursor.getString(cursor.getColumnIndex("galleryType")));
                item.setMenuId(cursor.getString(cursor.getColumnIndex("menuId")));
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

    /*
     * Reads content from the local SQLite database into model objects. Most lookups return an empty
     * list or an empty model object when no row matches or the query throws, so callers rarely see an
     * exception.
     */

    /**
     * Count(*) always yields one row, so the result depends only on whether that count is above
     * zero. allAvailable false restricts the count to subscriber group 0.
     */
    public boolean hasProductiveEvents(boolean allAvailable){
        Cursor cursor ;

        if (allAvailable)
            cursor = database.rawQuery("SELECT Count(*) FROM events_productive",null);
        else
            cursor = database.rawQuery("SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0",null);

        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            String value = "Count: " + count ;
            return count>0;
        }
        return false ;
    }

    /**
     * Returns {id, title} for each shift that has at least one productive event, using the same
     * group filter as hasProductiveEvents. Returns null, not an empty list, when the shift table
     * has no rows. It returns an empty list when shifts exist but none has events.
     */
    public List<String[]> getProductiveShifts(boolean allAvailable){
        Cursor cursor = database.rawQuery(QUERY_PRODUCTIVE_SHIFTS, null);
        if (cursor.getCount() > 0){
            List<String[]> arrayList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                Cursor rawQuery ;
                if (allAvailable)
                    rawQuery = this.database.rawQuery(QUERY_PRODUCTIVE_SHIFTS_EVENTS_COUNT_ALL, new String[]{cursor.getString(0)});
                else
                    rawQuery = this.database.rawQuery(QUERY_PRODUCTIVE_SHIFTS_EVENTS_COUNT_GROUP_0, new String[]{cursor.getString(0)});

                if (rawQuery.getCount() > 0) {
                    rawQuery.moveToFirst();
                    if (rawQuery.getInt(0) > 0) {
                        arrayList.add(new String[]{cursor.getString(0), cursor.getString(1)});
                    }
                }
            } while (cursor.moveToNext());
            return arrayList;
        }
        return null;
    }

    /**
     * Returns one entry per question of the given competition that is open today and not yet
     * submitted. The list is empty when nothing qualifies.
     */
    public List<CompetitionInfo> getCompetitionQuestions(String userid){
        List<CompetitionInfo> competationArrayList = new ArrayList<CompetitionInfo>();

        AppSettings settings = AppSettings.getInstance(context);
        java.util.Calendar calendar = settings.toCalendar(new Date());
        CalendarDate today = new CalendarDate(calendar);

        CalendarDay cd = settings.getToday() ;
        // Month and day are zero-padded, so month 3 and day 7 give "-03-07". Without the padding,
        // the text comparison in the query would order dates wrongly.
        String dateStr = String.valueOf(cd.getYear()) + "-" +
                ((cd.getMonth()<10)? ("0" + cd.getMonth()) : cd.getMonth())  + "-" +
                ((cd.getDayOfMonth()<10)? ("0" + cd.getDayOfMonth()):cd.getDayOfMonth());
        // current time as hour digits followed by two minute digits, e.g. 10:05 gives 1005
        String friday = String.valueOf(calendar.get(java.util.Calendar.HOUR_OF_DAY));
        String saturday = String.format(Locale.US, "%02d", calendar.get(java.util.Calendar.MINUTE));
        String completeTimeResult = friday + saturday;
        int timeCompetition = Integer.valueOf(completeTimeResult);
        String selectQuery = "select competition.id as c_id,competition.name,competition_question.id as q_id,competition_question.question,competition_answer.answer,competition_question.image ,competition.startDate,competition.endDate ";
        selectQuery += ",competition.startTime,competition.endTime,";
        // group_concat joins every answer text, and separately every answer id, of one question
        // with "###". The group by makes each result row one question with all its answers.
        selectQuery += "" +
                "group_concat(competition_answer.answer,\"###\") as answers,group_concat(competition_answer.id,\"###\") as ids " +
                "from competition " +
                "join competition_question on competition_question.competitionId=competition.id " +
                "join competition_answer on competition_answer.competitionQuestionId=competition_question.id " +
                "where competition.id=? and substr(competition.startDate,0,11) <= '" + dateStr + "' and substr(competition.endDate,0,11)>='"+dateStr+"' group by competition_question.id ";


        String value= "Competition Date: "+dateStr;

        // The single bound parameter is matched against competition.id.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(userid)});
        if (  cursor.getCount() > 0) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String value1= "Competition Time: "+timeCompetition;
                String value2= "Competition Start Time: "+Integer.valueOf(cursor.getString(cursor.getColumnIndex("startTime")));
                String value3= "Competition End Time: "+Integer.valueOf(cursor.getString(cursor.getColumnIndex("endTime")));
                // on the last day the competition is only open between its start and end time
                if(!cursor.getString(cursor.getColumnIndex("endDate")).equals(dateStr) || (Integer.valueOf(cursor.getString(cursor.getColumnIndex("startTime")))<=timeCompetition && Integer.valueOf(cursor.getString(cursor.getColumnIndex("endTime")))>=timeCompetition)){
                    // Any row in competition_submit for this competition hides all of its
                    // questions. insertCompetitionSubmit adds such a row.
                    String submitCount="select * from competition_submit where competition_id = "+cursor.getString(cursor.getColumnIndex("c_id"));
                    Cursor submitCountWrite = database.rawQuery(submitCount, null);
                    String value4= "Competition ID: "+cursor.getString(cursor.getColumnIndex("c_id"))+" Competition Submit Size: "+ submitCountWrite.getCount();
                    if( submitCountWrite.getCount()==0) {
                        CompetitionInfo mainMenu = new CompetitionInfo();
                        mainMenu.setLink(cursor.getString(cursor.getColumnIndex("q_id")));
                        mainMenu.setStartDate(cursor.getString(cursor.getColumnIndex("image")));

                        mainMenu.setImageUrl(cursor.getString(cursor.getColumnIndex("startDate")));
                        mainMenu.setSubject(cursor.getString(cursor.getColumnIndex("endDate")));
                        mainMenu.setEndDate(cursor.getString(cursor.getColumnIndex("question")));
                        mainMenu.setStatus(cursor.getString(cursor.getColumnIndex("name")));

                        String answerResult = cursor.getString(cursor.getColumnIndex("answers"));
                        mainMenu.setQuestion(answerResult);
                        // The split expects at least four answers per question. With fewer,
                        // indexing the parts throws ArrayIndexOutOfBoundsException. Only the first
                        // four are used.
                        String answerParts[] = mainMenu.getQuestion().split("###");
                        mainMenu.setAnswer(answerParts[0].trim());
                        mainMenu.setHint(answerParts[1].trim());
                        mainMenu.setExplanation(answerParts[2].trim());
                        mainMenu.setResult(answerParts[3].trim());

                        String answerResults = cursor.getString(cursor.getColumnIndex("ids"));
                        mainMenu.setTitle(answerResults);
                        // The ids string is split the same way and must also hold at least four
                        // entries. Its order follows the answers string, because both come from
                        // the same grouped rows.
                        String answerParts2[] = mainMenu.getTitle().split("###");
                        mainMenu.setOptionA(answerParts2[0].trim());
                        mainMenu.setOptionB(answerParts2[1].trim());
                        mainMenu.setOptionC(answerParts2[2].trim());
                        mainMenu.setOptionD(answerParts2[3].trim());

                        competationArrayList.add(mainMenu);
                    }
                }
                cursor.moveToNext();
            }
        }

        return competationArrayList;
    }

    /**
     * Same rule as getProductiveShifts, applied to types, with each entry being {id, title,
     * color}. Returns null when the type table is empty.
     */
    public List<String[]> getProductiveTypes(boolean allAvailable){
        Cursor cursor = database.rawQuery(QUERY_PRODUCTIVE_TYPES, null);
        if (cursor.getCount() > 0){
            List<String[]> arrayList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                Cursor rawQuery ;
                if (allAvailable)
                    rawQuery = this.database.rawQuery(QUERY_PRODUCTIVE_TYPES_EVENTS_COUNT_All, new String[]{cursor.getString(0)});
                else
                    rawQuery = this.database.rawQuery(QUERY_PRODUCTIVE_TYPES_EVENTS_COUNT_GROUP_0, new String[]{cursor.getString(0)});

                if (rawQuery.getCount() > 0) {
                    rawQuery.moveToFirst();
                    if (rawQuery.getInt(0) > 0) {
                        arrayList.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
                    }
                }
            } while (cursor.moveToNext());
            return arrayList;
        }
        return null;
    }

    /**
     * The parameter is matched against competition.menuId. Every competition of that menu is
     * returned regardless of date, one entry per competition row.
     */
    public List<CompetitionInfo> getCompetitionsByMenu(String userid){
        List<CompetitionInfo> competationArrayList = new ArrayList<CompetitionInfo>();

        CalendarDay cd = AppSettings.getInstance(context).getToday();
        int month = cd.getMonth();
        int year = cd.getYear();
        int day = cd.getDayOfMonth();
        String strMonth = month<10? "0"+month :month+"";
        String strDay = day<10? "0"+day :day+"";
        String dateStr = year + "-" + strMonth + "-" + strDay;

        String selectQuery = "select * " +
                "from competition " +
                "where competition.menuId=?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(userid)});
        if (  cursor.getCount() > 0) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                CompetitionInfo mainMenu = new CompetitionInfo();
                mainMenu.setTitle(cursor.getString(cursor.getColumnIndex("id")));
                mainMenu.setStatus(cursor.getString(cursor.getColumnIndex("name")));
                mainMenu.setImageUrl(cursor.getString(cursor.getColumnIndex("startDate")));
                mainMenu.setSubject(cursor.getString(cursor.getColumnIndex("endDate")));
                mainMenu.setScore(cursor.getInt(cursor.getColumnIndex("cType")));
                competationArrayList.add(mainMenu);
                cursor.moveToNext();
            }
        }

        return competationArrayList;
    }

    /**
     * With allAvailable the filter is any non-negative subscriber group. Without it, only group 0
     * matches. Both queries keep only eventType 1.
     */
    public List<CalendarEvent> getCalendarEvents(boolean allAvailable){
        List<CalendarEvent> arrayList = new ArrayList<>();
        Cursor cursor;

        if (allAvailable)
            cursor = this.database.rawQuery(QUERY_ENTRIES, new String[]{"1"});
        else
            cursor = this.database.rawQuery(QUERY_ENTRIES_ALL, new String[]{"1"});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Values are read by position, so the column order of the events table matters
                // here. Columns 6, 7 and 8 are parsed as integers into the CalendarDay, column 2
                // supplies the text, and column 5 (holiday, stored as 0 or 1) becomes the boolean.
                arrayList.add(new CalendarEvent(new CalendarDay(Integer.parseInt(cursor.getString(6)), Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8))), cursor.getString(2), "1".equals(cursor.getString(5))));
            } while (cursor.moveToNext());
        }

        return arrayList ;
    }

    /**
     * Records a submission for the given competition id. From then on, getCompetitionQuestions
     * returns no questions for that competition. Errors are printed and swallowed, so the caller
     * cannot tell whether the insert happened.
     */
    public void insertCompetitionSubmit(String userId){
        String value= "Competition ID: "+userId;
        try{
            String insertQuery = "INSERT INTO competition_submit (competition_id) VALUES (?);";
            database.execSQL(insertQuery, new Object[]{userId});
        }catch(Exception e) {
            e.printStackTrace();
            String msg= "Competition Submit Error: "+e;
        }
    }

    /**
     * The returned list is the itemsList field itself. It is cleared at the start of each call, so
     * a list held from an earlier call changes when this method runs again.
     */
    public List<Label> getRssItems(String id){
        itemsList.clear();
        String selectQuery ;
        try {

            selectQuery= " SELECT rss.id,rss.title,rss.link,rss.created_at FROM rss where rss.id=?";

            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        }catch (Exception e){e.printStackTrace();}

        // If the query threw, the cursor field keeps the cursor from an earlier call, or stays
        // null if there was none.
        if (  cursor.getCount() > 0) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Label mainMenu = new Label();
                try {
                    mainMenu.setId(cursor.getString(cursor.getColumnIndex("id")));

                    mainMenu.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    mainMenu.setLabel(cursor.getString(cursor.getColumnIndex("link")));

                    mainMenu.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                itemsList.add(mainMenu);
                cursor.moveToNext();
            }
        }
        return itemsList ;
    }

    /**
     * Each entry pairs the id column with the url column of the joined attachment. Only
     * attachments tagged with the default_image table name are included.
     */
    public List<SingleValueHolder> getDefaultImages() {
        List<SingleValueHolder> imageList = new ArrayList<SingleValueHolder>() ;
        try {
            String selectQuery = "select * from default_image  join attachments ON default_image.id=attachments.attachment_id where attachments.tableName='default_image'";

            Cursor cursor = database.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        String selectQuery = "select * from default_image  join attachments ON default_image.id=attachments.attachment_id where attachments.tableName='default_image'";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (  cursor.getCount() > 0) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                SingleValueHolder mainMenu = new SingleValueHolder();
                mainMenu.dismiss(cursor.getString(cursor.getColumnIndex("id")));
                mainMenu.setText(cursor.getString(cursor.getColumnIndex("url")));
                imageList.add(mainMenu);
                cursor.moveToNext();
            }
        }
        return imageList ;
    }

    /**
     * Returns null when update_table has no row for default_image or the query fails.
     */
    public String getDefaultImageUpdatedAt() {
        String updated_at=null;

        try {
            String selectQuery = "select updated_at " +
                    "From update_table " +
                    "where table_name = ?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{"default_image"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                updated_at=cursor.getString(0);
            }
        }catch (Exception e){}
        return updated_at;
    }

    public List<ir.dormeVio.okhttp.Modles.ContentRecord> getItems(){return  items2;}

    /**
     * deleted_at is written as the text form of Date.toString, not as an ISO date. The return
     * value is null unless the statement yields a row.
     */
    public String markNotificationDeleted(String id) {
        String res = null;
        try {
            Date datetime = new Date();
            String selectQuery = "update notification " +
                    "set deleted_at = ? " +
                    "where id = ?";
            Cursor cursor = database.rawQuery(
                    selectQuery, new String[]{datetime.toString(),id});
            if (cursor.getCount() > 0)
                {cursor.moveToFirst();res=cursor.getString(0);}
        }catch (Exception e){}

        return res;
    }

    /**
     * Only the first matching row is mapped and returned. An empty Service comes back when nothing
     * matches or the query throws. A failure while reading one column leaves the remaining fields
     * at their defaults.
     */
    public Service getService(String id) {
        try {
            String selectQuery = "select * " +
                    "From service " +
                    "where id = ?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Service mainMenu = new Service();
                    try{
                        mainMenu.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        mainMenu.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                        mainMenu.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        mainMenu.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                        mainMenu.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        mainMenu.setImage(cursor.getString(cursor.getColumnIndex("image")));
                        mainMenu.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        mainMenu.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                        mainMenu.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        mainMenu.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        mainMenu.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                    return mainMenu;
                }
            }
        }catch (Exception e) {
            return new Service();
        }
        return new Service();
    }

    /**
     * The about_us table is expected to hold a single record, so only the first row is returned.
     * An empty AboutUs is returned when the table is empty or the query fails.
     */
    public AboutUs getAboutUs() {
        try {
            String selectQuery = "select * " +
                    "From about_us";

            Cursor cursor = database.rawQuery(selectQuery, new String[0]);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    AboutUs mainMenu = new AboutUs();
                    try{
                        mainMenu.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        mainMenu.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        mainMenu.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        mainMenu.setImage(cursor.getString(cursor.getColumnIndex("image")));
                        mainMenu.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        mainMenu.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                        mainMenu.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        mainMenu.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        mainMenu.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                    return mainMenu;
                }
            }
        }catch (Exception e) {
            return new AboutUs();
        }
        return new AboutUs();
    }

    /**
     * A row that fails partway through mapping is still added, with its unread fields at their
     * defaults. A query failure returns an empty list.
     */
    public ArrayList<Service> getServicesByCategory(String category_id) {
        ArrayList<Service> services = new ArrayList<>();
        try {
            String selectQuery = "select * " +
                    "From service " +
                    "where category_id = ?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{category_id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Service mainMenu = new Service();
                    try{
                        mainMenu.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        mainMenu.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                        mainMenu.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        mainMenu.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                        mainMenu.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        mainMenu.setImage(cursor.getString(cursor.getColumnIndex("image")));
                        mainMenu.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        mainMenu.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                        mainMenu.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        mainMenu.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        mainMenu.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    services.add(mainMenu);
                    cursor.moveToNext();
                }
            }
        }catch (Exception e) {
            return new ArrayList<>();
        }
        return services;
    }

    /**
     * Returns null when update_table has no row for about_us or the query fails.
     */
    public String getAboutUsUpdatedAt() {
        String updated_at=null;

        try {
            String selectQuery = "select updated_at " +
                    "From update_table " +
                    "where table_name = ?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{"about_us"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                updated_at=cursor.getString(0);
            }
        }catch (Exception e){}
        return updated_at;
    }

    /**
     * Returns every category row in table order. A row that fails partway through mapping is still
     * added. A query failure gives an empty list.
     */
    public ArrayList<ServicesCategory> getServicesCategories() {
        ArrayList<ServicesCategory> services = new ArrayList<>();
        try {
            String selectQuery = "select * From services_category";

            Cursor cursor = database.rawQuery(selectQuery, new String[0]);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ServicesCategory mainMenu = new ServicesCategory();
                    try{
                        mainMenu.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        mainMenu.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
                        mainMenu.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        mainMenu.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        mainMenu.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        mainMenu.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                        mainMenu.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        mainMenu.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        mainMenu.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    services.add(mainMenu);
                    cursor.moveToNext();
                }
            }
        }catch (Exception e) {
            return new ArrayList<>();
        }
        return services;
    }

    /**
     * from is the number of rows skipped and limit the number returned. For example, from=20 and
     * limit=10 gives rows 21 to 30 in table order.
     */
    public ArrayList<ServicesCategory> loadServicesCategories(int from, int limit) {
        try {
            Cursor o = database.rawQuery("select * From services_category limit " + limit + " offset " + from, new String[]{});
            ArrayList<ServicesCategory> result = new ArrayList<>();
            if (o.getCount() > 0) {
                o.moveToFirst();
                while (!o.isAfterLast()) {
                    ServicesCategory user = new ServicesCategory();
                    // A row that fails to map is still added, with whatever fields were set before
                    // the failure.
                    try {
                        user.setId(o.getInt(o.getColumnIndex("id")));
                        user.setRank(o.getInt(o.getColumnIndex("rank")));
                        user.setPackageId(o.getInt(o.getColumnIndex("packageId")));
                        user.setTitle(o.getString(o.getColumnIndex("title")));
                        user.setDescription(o.getString(o.getColumnIndex("description")));
                        user.setIcon(o.getString(o.getColumnIndex("icon")));
                        user.setCreatedAt(o.getString(o.getColumnIndex("created_at")));
                        user.setUpdatedAt(o.getString(o.getColumnIndex("updated_at")));
                        user.setDeletedAt(o.getString(o.getColumnIndex("deleted_at")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result.add(user);
                    o.moveToNext();
                }
            }
            return result;
        } catch (Exception e) {
            return new ArrayList<ServicesCategory>();
        }
    }

    /**
     * Returns updated_at of the first agency row for the menu. Returns null when none exists or
     * the query fails.
     */
    public String getAgencyUpdatedAt(String id) {

        String result = null;

        try {
            Cursor o = database.rawQuery("select updated_at From agency where menuId = ?", new String[]{id});
            if (o.getCount() > 0) {
                o.moveToFirst();
                result = o.getString(0);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Reads the sync timestamp kept in update_table for services_category. Returns null when there
     * is no row.
     */
    public String getServicesCategoryUpdatedAt() {

        String id = null;

        try {
            Cursor o = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"services_category"});
            if (o.getCount() > 0) {
                o.moveToFirst();
                id = o.getString(0);
            }
        } catch (Exception e) {
        }

        return id;
    }

    /**
     * Returns agency id to its non-empty contact fields. Because the TreeMap is keyed by the id
     * string, iteration runs in string order ("10" before "9"), not in rank order. A repeated id
     * replaces the earlier entry. items2 keeps the rank order of the query.
     */
    public TreeMap<String, List<SettingsRecord>> loadAgenciesByMenu(String menuId) {

        TreeMap<String, List<SettingsRecord>> i = new TreeMap<>();

        items2 = new ArrayList<>();
        // CAST makes the rank sort numerically, so rank "10" comes before "9" when sorting
        // descending.
        Cursor o = database.rawQuery("SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id where agency.menuId=? order by CAST(agency.rank as INTEGER) DESC", new String[]{menuId});
        if (o.getCount() > 0) {
            o.moveToFirst();
            do {
                List<SettingsRecord> items3 = new ArrayList<>();
                ContentRecord item = new ContentRecord();
                item.setTitle(o.getString(5));
                item.setSubtitle(o.getString(4));
                item.setLabel(o.getString(2));
                item.setDescription(o.getString(3));
                item.setImageUrl(o.getString(0));
                item.setExtra(o.getString(1));
                items2.add(item);

                // Columns 6 to 11 are addr, tels, site, telegram, instagram and Email, in the
                // order of the SELECT list. Changing that list shifts these indexes and the labels
                // in the switch below.
                for (int e = 6; e < 12; e++) {
                    String entry = "";
                    // A field is skipped when it is empty or holds the literal text "null", so
                    // only filled contact fields reach the list.
                    if (!o.getString(e).equals("") && !o.getString(e).equals("null")) {
                        SettingsRecord item2 = new SettingsRecord();
                        // The record carries the column index as text (for example "7" for tels),
                        // the Persian label for that field, and the raw value, in that order.
                        item2.setEmail(String.valueOf(e));
                        switch (e) {
                            case 6:
                                entry = "آدرس";
                                break;
                            case 7:
                                entry = "تلفن";
                                break;
                            case 8:
                                entry = "سایت";
                                break;
                            case 9:
                                entry = "تلگرام";
                                break;
                            case 10:
                                entry = "اینستاگرام";
                                break;
                            case 11:
                                entry = "ایمیل";
                                break;
                        }

                        item2.setPhone(entry);
                        item2.setLastName(o.getString(e));
                        items3.add(item2);
                    }
                }
                i.put(o.getString(0), items3);

            } while (o.moveToNext());
        }

        return i;
    }

    public String getServiceUpdatedAt() {

        String id = null;

        try {
            Cursor o = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"service"});
            if (o.getCount() > 0) {
                o.moveToFirst();
                id = o.getString(0);
            }
        } catch (Exception e) {
        }

        return id;
    }

    /**
     * Same result shape as loadAgenciesByMenu, filtered by city name. An empty string returns
     * every agency.
     */
    public TreeMap<String, List<SettingsRecord>> searchAgencies(String s) {

        TreeMap<String, List<SettingsRecord>> i = new TreeMap<>();

        items2 = new ArrayList<>();
        Cursor o = null;

        if (s.equals("")) {
            o = database.rawQuery("SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id order by CAST(agency.rank as INTEGER) DESC", null);
        } else {

            String z = "";
            String[] args;

            // Search with both the Arabic and the Persian forms of yeh and kaf
            if (s.contains("ي") || s.contains("ی")) {

                // b turns every Arabic yeh into the Persian form. y then turns every yeh into the
                // Arabic form, so the two patterns cover city names stored with either form.
                String b = s.replace("ي", "ی");
                String y = b.replace("ی", "ي");

                z = "SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id where city.name like ? or city.name like ? order by CAST(agency.rank as INTEGER) DESC";
                // Each argument is wrapped in % so it matches anywhere in the name. Both forms are
                // bound as parameters rather than joined into the SQL.
                args = new String[]{"%" + b + "%", "%" + y + "%"};


            } else if (s.contains("ك") || s.contains("ک")) {

                // Same two-form approach for kaf: b uses the Persian kaf and y the Arabic kaf.
                String b = s.replace("ك", "ک");
                String y = b.replace("ک", "ك");

                z = "SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id where city.name like ? or city.name like ? order by CAST(agency.rank as INTEGER) DESC";
                args = new String[]{"%" + b + "%", "%" + y + "%"};


            } else {

                // The text has neither letter, so one pattern is enough.
                z = "SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id where city.name like ? order by CAST(agency.rank as INTEGER) DESC";
                args = new String[]{"%" + s + "%"};

            }
            o = database.rawQuery(z, args);

        }

        if (o.getCount() > 0) {
            o.moveToFirst();
            do {
                List<SettingsRecord> item = new ArrayList<>();
                ContentRecord x = new ContentRecord();
                x.setTitle(o.getString(0));
                x.setSubtitle(o.getString(1));
                x.setLabel(o.getString(2));
                x.setDescription(o.getString(3));
                x.setImageUrl(o.getString(4));
                x.setExtra(o.getString(5));
                items2.add(x);

                // Same column-to-label mapping as in loadAgenciesByMenu, written with continue.
                // The default case keeps entry assigned for the compiler.
                for (int c = 6; c < 12; c++) {
                    if (o.getString(c).equals("") || o.getString(c).equals("null")) {
                        continue;
                    }
                    SettingsRecord item2 = new SettingsRecord();
                    item2.setEmail(String.valueOf(c));
                    String entry;
                    switch (c) {
                        case 6:
                            entry = "آدرس";
                            break;
                        case 7:
                            entry = "تلفن";
                            break;
                        case 8:
                            entry = "سایت";
                            break;
                        case 9:
                            entry = "تلگرام";
                            break;
                        case 10:
                            entry = "اینستاگرام";
                            break;
                        case 11:
                            entry = "ایمیل";
                            break;
                        default:
                            entry = "";
                            break;
                    }
                    item2.setPhone(entry);
                    item2.setLastName(o.getString(c));
                    item.add(item2);
                }
                i.put(o.getString(0), item);

            } while (o.moveToNext());
        }

        return i;
    }

    /**
     * Returns column 2 of each slogan whose date range includes today.
     */
    public List<String> getActiveSlogans() {

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Locale.US keeps the digits ASCII, so the dates compare as text against the stored
        // values.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = outputFormat.format(calendar.getTime());

        // Compare only the yyyy-MM-dd part of the stored dates
        Cursor o = database.rawQuery("SELECT * FROM slogan where substr(startDate,1,10) <= '" + formattedDate + "' and substr(endDate,1,10)>='" + formattedDate + "'", null);

        List<String> list = new ArrayList<>();
        if (o.getCount() > 0) {
            o.moveToFirst();
            do {
                list.add(o.getString(2));
            } while (o.moveToNext());
        }

        return list;
    }

    /**
     * Starts AllCategoryActivty only when the category list for this kind is non-empty. It returns
     * the static entries field, which this method never changes.
     */
    public List<Category> openNewsCategory(String MenuId, boolean exclusive) {

        try {
            // exclusive selects categories with a subscriber group (> 0). Otherwise it selects the
            // public ones (= 0).
            if (exclusive)
                cursor2 = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId > 0 order by CAST(news_cat.rank as INTEGER) DESC  ", null);
            else
                cursor2 = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId = 0 order by CAST(news_cat.rank as INTEGER) DESC  ", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor2.getCount() > 0) {
            Intent intent = new Intent(context, AllCategoryActivty.class);
            intent.putExtra("CategoryId", MenuId);
            context.startActivity(intent);
        }

        return entries;
    }

    public String getSloganUpdatedAt() {

        String id = null;

        try {
            Cursor o = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"slogan"});
            if (o.getCount() > 0) {
                o.moveToFirst();
                id = o.getString(0);
            }
        } catch (Exception e) {
        }

        return id;
    }

    /**
     * page is used directly as the row offset, not multiplied by 10. Passing 0, 10, 20 walks the
     * pages; passing 1 starts at the second row.
     */
    public List<Category> loadNewsCategoriesPage(String MenuId, int page, boolean exclusive) {
        // eventList is one shared instance, cleared on every load. A list returned earlier from
        // this class changes when another load method runs.
        eventList.clear();

        try {
            if (exclusive)
                cursor2 = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId > 0 order by CAST(news_cat.rank as INTEGER) DESC  limit 10 offset " + page, null);
            else
                cursor2 = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId = 0 order by CAST(news_cat.rank as INTEGER) DESC  limit 10 offset " + page, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                Category item = new Category();
                item.setId(cursor2.getString(cursor2.getColumnIndex("id")));
                item.setTitle(cursor2.getString(cursor2.getColumnIndex("title")));
                item.setSummary(cursor2.getString(cursor2.getColumnIndex("des")));
                item.setImageUrl(cursor2.getString(cursor2.getColumnIndex("icon")));
                // Of the timestamp columns only created_at is kept; the setters of updated_at
                // and deleted_at store nothing.
                item.setCreatedAt(cursor2.getString(cursor2.getColumnIndex("created_at")));
                item.setUpdatedAt(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                item.setDeletedAt(cursor2.getString(cursor2.getColumnIndex("deleted_at")));

                // Every item built here is tagged "Category".
                item.setTableName("Category");

                eventList.add(item);
                cursor2.moveToNext();
            }
        }

        return eventList;
    }

    /**
     * Each splash row maps id to the holder's name and the name column to its url. Replaces items
     * on every call.
     */
    public List<UrlHolder> loadSplashes() {

        items = new ArrayList<>();
        Cursor o;

        try {
            o = database.rawQuery("SELECT * FROM splash", null);
        } catch (Exception e) {
            // A failed splash query stops the app with an Error instead of returning an empty
            // list.
            throw new Error("Unable to create database");
        }

        if (o.getCount() > 0) {
            o.moveToFirst();
            while (!o.isAfterLast()) {
                UrlHolder item = new UrlHolder();
                item.setId(o.getString(o.getColumnIndex("id")));
                item.setUrl(o.getString(o.getColumnIndex("name")));
                items.add(item);
                o.moveToNext();
            }
        }

        return items;
    }

    /**
     * item is the row limit and page the row offset. For example, page=5 and item=3 returns rows 6
     * to 8.
     */
    public List<Category> loadNewsCategoriesLimited(int page, int item, boolean exclusive) {
        eventList.clear();

        try {
            if (exclusive)
                cursor2 = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId > 0 order by CAST(news_cat.rank as INTEGER) DESC limit " + item + " offset " + page, null);
            else
                cursor2 = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId = 0 order by CAST(news_cat.rank as INTEGER) DESC limit " + item + " offset " + page, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                Category item2 = new Category();
                item2.setId(cursor2.getString(cursor2.getColumnIndex("id")));
                item2.setTitle(cursor2.getString(cursor2.getColumnIndex("title")));
                item2.setSummary(cursor2.getString(cursor2.getColumnIndex("des")));
                item2.setImageUrl(cursor2.getString(cursor2.getColumnIndex("icon")));
                item2.setCreatedAt(cursor2.getString(cursor2.getColumnIndex("created_at")));
                item2.setUpdatedAt(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                item2.setDeletedAt(cursor2.getString(cursor2.getColumnIndex("deleted_at")));

                item2.setTableName("Category");

                eventList.add(item2);
                cursor2.moveToNext();
            }
        }

        return eventList;
    }

    public String getSplashUpdatedAt() {

        String id = null;

        try {
            Cursor o = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"splash"});
            if (o.getCount() > 0) {
                o.moveToFirst();
                id = o.getString(0);
            }
        } catch (Exception e) {
        }

        return id;
    }

    /**
     * Loads every category of the chosen kind, with no paging, into the shared eventList.
     */
    public List<Category> loadAllNewsCategories(boolean exclusive) {
        eventList.clear();

        try {
            if (exclusive)
                cursor2 = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId > 0 order by CAST(news_cat.rank as INTEGER) DESC", null);
            else
                cursor2 = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId = 0 order by CAST(news_cat.rank as INTEGER) DESC", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                Category item2 = new Category();
                item2.setId(cursor2.getString(cursor2.getColumnIndex("id")));
                item2.setTitle(cursor2.getString(cursor2.getColumnIndex("title")));
                item2.setSummary(cursor2.getString(cursor2.getColumnIndex("des")));
                item2.setImageUrl(cursor2.getString(cursor2.getColumnIndex("icon")));
                item2.setCreatedAt(cursor2.getString(cursor2.getColumnIndex("created_at")));
                item2.setUpdatedAt(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                item2.setDeletedAt(cursor2.getString(cursor2.getColumnIndex("deleted_at")));

                item2.setTableName("Category");

                eventList.add(item2);
                cursor2.moveToNext();
            }
        }

        return eventList;
    }

    /**
     * Reads the single user stored with id "1". Columns 1 to 7 are passed by position, so they
     * depend on the table's column order. Returns null when the row is missing or reading fails.
     */
    public User loadUser() {
        try {
            Cursor o = database.rawQuery("select * From user where id = ?", new String[]{"1"});
            if (o.getCount() > 0) {
                o.moveToFirst();
                return new User(o.getString(1), o.getString(2), o.getString(3), o.getString(4), o.getString(5), o.getString(6), o.getString(7));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * If the menu has visible child menus of the chosen kind, opens AllChildActivty for them.
     * Otherwise it opens the menu's own content.
     */
    public List<Category> openMenuChildren(String MenuId, boolean exclusive) {

        try {
            // Left joins keep menus that have no frame or content. count(comment_survey.id) counts
            // only matched comments, so ct is 0 for a menu with none. group by menu.id gives one
            // row per child.
            if (exclusive)
                cursor = database.rawQuery(" SELECT menu.id,menu.mdisplay,menu.fatherId,menu.name,menu.creatorId,menu.weight,menu.icon,content.title,content.textually,content.frameId,menu.created_at,menu.rank,count(comment_survey.id)as ct FROM menu left JOIN frame ON frame.menuId=menu.id left join content on content.frameId=frame.id left join comment_survey on  frame.id=comment_survey.frameId where menu.fatherId=? and menu.subscriberGroupId > 0 and menu.mdisplay = 1 group by menu.id order by  CAST(menu.rank as INTEGER) ASC", new String[]{MenuId});
            else
                cursor = database.rawQuery(" SELECT menu.id,menu.mdisplay,menu.fatherId,menu.name,menu.creatorId,menu.weight,menu.icon,content.title,content.textually,content.frameId,menu.created_at,menu.rank,count(comment_survey.id)as ct FROM menu left JOIN frame ON frame.menuId=menu.id left join content on content.frameId=frame.id left join comment_survey on  frame.id=comment_survey.frameId where menu.fatherId=? and menu.subscriberGroupId = 0 and menu.mdisplay = 1 group by menu.id order by  CAST(menu.rank as INTEGER) ASC", new String[]{MenuId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null check covers a query that threw before cursor was assigned on a first call.
        if (cursor != null && cursor.getCount() > 0) {
            Intent intent = new Intent(context, AllChildActivty.class);
            intent.putExtra("MenuId", MenuId);
            intent.putExtra("exclusive", exclusive);
            context.startActivity(intent);
        } else {
            openContent(MenuId);
        }

        // Returns the static entries field unchanged. The child list itself is loaded by the
        // opened screen.
        return entries;
    }

    /*
     * Reads menus, comments, news and banners from the local SQLite database into model objects and
     * deletes cached rows. Every method uses the database field, which must be set before any call.
     * The cursor fields and the two result lists are shared by all calls on an instance.
     */

    /**
     * Returns at most 5 comments of the frame in currentFrameId, starting at row from. For
     * example, from = 10 gives rows 11 to 15.
     */
    public List<CommentItem> loadComments(int from) {
        List<CommentItem> list = new ArrayList<>();

        try {

            // from is an int, so it is joined into the SQL as digits. The frame id is passed as a
            // bound argument.
            String query = "select * from  comment_survey where comment_survey.frameId=? limit 5 offset " + from;
            cursor = database.rawQuery(query, new String[]{currentFrameId});
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CommentItem item = new CommentItem();
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setId(cursor.getString(cursor.getColumnIndex("id")));
                item.setFamily(cursor.getString(cursor.getColumnIndex("family")));
                item.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setFrameId(cursor.getString(cursor.getColumnIndex("frameId")));
                item.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                item.setLikes(cursor.getString(cursor.getColumnIndex("likes")));
                item.setDislikes(cursor.getString(cursor.getColumnIndex("dislikes")));
                list.add(item);
                cursor.moveToNext();
            }
        }
        return list;
    }

    /**
     * Returns one page of 10 visible children of fatherId. Subscriber menus are those with
     * subscriberGroupId > 0 and the rest have exactly 0, so each menu appears in only one of the
     * two modes.
     */
    public List<Category> loadMenus(String fatherId, int from, boolean isSubscriber) {
        Category menu;
        eventList.clear();
        try {
            String query = "";
            if (isSubscriber) {
                query = "" +
                        " SELECT menu.id,menu.mdisplay,menu.rank,menu.textually as tr ,menu.tableTypeId,menu.fatherId,menu.name,menu.creatorId,menu.weight," +
                        "menu.icon,content.title,content.textually,content.frameId,menu.created_at,count(comment_survey.id)as ct FROM menu " +
                        "left JOIN frame ON frame.menuId=menu.id left join content on content.frameId=frame.id left join comment_survey";
                // Grouping by menu.id gives one row per menu. ct counts comment rows across all
                // frames of that menu, and the content columns come from one of the grouped rows.
                query += " on  frame.id=comment_survey.frameId where menu.fatherId=?";
                query += " AND menu.subscriberGroupId > 0 AND menu.mdisplay = 1 group by menu.id ";
                // The cast makes ranks sort as numbers, so "10" comes after "9" and not before
                // "2".
                query += "order by  CAST(menu.rank as INTEGER) ASC ";
                query += " limit 10";
                // from is an offset in rows, not pages. from = 20 starts at the 21st menu.
                query += " offset " + from;
            }
            else {
                query = "" +
                        " SELECT menu.id,menu.mdisplay,menu.rank,menu.textually as tr ,menu.tableTypeId,menu.fatherId,menu.name,menu.creatorId,menu.weight," +
                        "menu.icon,content.title,content.textually,content.frameId,menu.created_at,count(comment_survey.id)as ct FROM menu " +
                        "left JOIN frame ON frame.menuId=menu.id left join content on content.frameId=frame.id left join comment_survey";
                query += " on  frame.id=comment_survey.frameId where menu.fatherId=?";
                query += " AND menu.subscriberGroupId = 0 AND menu.mdisplay = 1 group by menu.id ";
                query += "order by  CAST(menu.rank as INTEGER) ASC ";
                query += " limit 10";
                query += " offset " + from;
            }
            cursor = database.rawQuery(query, new String[]{fatherId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                menu = new Category();
                try {
                    // A menu with no frame or no comments gets "0", because count skips the null
                    // ids that the left joins produce.
                    menu.setCommentCount(cursor.getString(cursor.getColumnIndex("ct")));
                    menu.setId(cursor.getString(cursor.getColumnIndex("id")));
                    menu.setFatherId(cursor.getString(cursor.getColumnIndex("fatherId")));
                    menu.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                    // The menu name is passed both to setTitle and to setName.
                    menu.setName(cursor.getString(cursor.getColumnIndex("name")));
                    menu.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                    menu.setImageUrl(cursor.getString(cursor.getColumnIndex("icon")));
                    menu.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
                    menu.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    // tr is the alias for menu.textually, which keeps it apart from
                    // content.textually in the same row.
                    menu.setSummary(cursor.getString(cursor.getColumnIndex("tr")));
                    menu.setFrameId(cursor.getString(cursor.getColumnIndex("frameId")));
                    menu.setTableTypeId(cursor.getString(cursor.getColumnIndex("tableTypeId")));


                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventList.add(menu);
                cursor.moveToNext();
            }
        }
        return eventList;
    }

    /**
     * Binds "1" as the read value. It returns the first column of the first result row when the
     * cursor has rows, and null otherwise. Any exception also yields null, and nothing is logged.
     */
    public String markNotificationRead(String id) {
        try {
            Date today = new Date();
            Cursor cursor = database.rawQuery("update notification set read = ? where id = ?", new String[]{"1", id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns visible children of the last top-level menu (fatherId = 0) in the order the first
     * query yields them. hh is the page size and from the row offset. Children of the other
     * top-level menus are not read.
     */
    public List<Category> loadSubMenus(int from, int hh, boolean isSubscriber) {
        Category menu;
        List<Category> list = new ArrayList<>();
        String query = "";
        try {
            query = "select * From menu where menu.fatherId = 0";
            cursor = database.rawQuery(query, null);

        } catch (Exception e) {
            e.printStackTrace();
            String gs = "getAllFather: " + e;

        }


        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                // ends with the id of the last top-level menu
                while (!cursor.isAfterLast()) {
                    fatherId = cursor.getString(cursor.getColumnIndex("id"));
                    cursor.moveToNext();
                }
                try {
                    if (isSubscriber)
                        cursor2 = database.rawQuery("SELECT * FROM menu WHERE fatherId=?" + " AND menu.subscriberGroupId > 0 AND menu.mdisplay = 1 " + " order by  CAST(menu.rank as INTEGER) ASC " + " limit " + hh + " offset " + from, new String[]{fatherId});
                    else
                        cursor2 = database.rawQuery("SELECT * FROM menu WHERE fatherId=?" + " AND menu.subscriberGroupId = 0 AND menu.mdisplay = 1 " + " order by  CAST(menu.rank as INTEGER) ASC " + " limit " + hh + " offset " + from, new String[]{fatherId});

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
                if (cursor2 != null && cursor2.getCount() > 0) {
                    cursor2.moveToFirst();

                    while (!cursor2.isAfterLast()) {
                        menu = new Category();
                        menu.setId(cursor2.getString(cursor2.getColumnIndex("id")));
                        menu.setFatherId(cursor2.getString(cursor2.getColumnIndex("fatherId")));
                        // A null tableTypeId becomes "", so the stored value is never null.
                        menu.setTableTypeId(cursor2.getString(cursor2.getColumnIndex("tableTypeId")) == null ? "" : cursor2.getString(cursor2.getColumnIndex("tableTypeId")));
                        menu.setContainerId(cursor2.getString(cursor2.getColumnIndex("containerId")));
                        menu.setTitle(cursor2.getString(cursor2.getColumnIndex("name")));
                        try {
                            // shortcutId is read in its own try, so a failure there does not stop
                            // the rest of the row from being filled.
                            menu.setShortcutId(cursor2.getString(cursor2.getColumnIndex("shortcutId")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        menu.setWeight(cursor2.getString(cursor2.getColumnIndex("weight")));
                        menu.setPartNumber(cursor2.getString(cursor2.getColumnIndex("partNumber")));
                        menu.setImageUrl(cursor2.getString(cursor2.getColumnIndex("icon")));
                        menu.setHasSummary(cursor2.getString(cursor2.getColumnIndex("hasSummary")));
                        menu.setCreatorId(cursor2.getString(cursor2.getColumnIndex("creatorId")));
                        menu.setCreatedAt(cursor2.getString(cursor2.getColumnIndex("created_at")));
                        menu.setUpdatedAt(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                        menu.setDeletedAt(cursor2.getString(cursor2.getColumnIndex("deleted_at")));
                        // Every entry built here gets the fixed table name "Menu".
                        menu.setTableName("Menu");

                        list.add(menu);
                        cursor2.moveToNext();
                    }
                }
            }
        }

        return list;
    }

    /**
     * Removes only the calendar row with id 1. It returns true whenever no exception is thrown,
     * even if no row matched.
     */
    /**
     * Forgets the stored banners and service categories after the server answered that it has
     * none for this app.
     */
    public void resetData() {
        database.delete("banner", null, null);
        database.delete("services_category", null, null);
    }

    public boolean deleteCalendar() {
        try {
            database.execSQL("delete From calendar where id = ?", new String[]{"1"});
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ingnored) {
            }
            return false;
        }
    }

    /**
     * Same selection and mapping as loadSubMenus, but it returns every matching child with no
     * limit or offset.
     */
    public List<Category> loadAllMenus(boolean isSubscriber) {
        Category menu;
        List<Category> list = new ArrayList<>();
        String query = "";
        try {
            query = "select * From menu where menu.fatherId = 0";
            cursor = database.rawQuery(query, null);

        } catch (Exception e) {
            e.printStackTrace();
            String gs = "getAllFather: " + e;

        }


        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                // ends with the id of the last top-level menu
                while (!cursor.isAfterLast()) {
                    fatherId = cursor.getString(cursor.getColumnIndex("id"));
                    cursor.moveToNext();
                }
                try {
                    if (isSubscriber)
                        cursor2 = database.rawQuery("SELECT * FROM menu WHERE fatherId=?" + " AND menu.subscriberGroupId > 0 AND menu.mdisplay = 1 " + " order by  CAST(menu.rank as INTEGER) ASC  ", new String[]{fatherId});
                    else
                        cursor2 = database.rawQuery("SELECT * FROM menu WHERE fatherId=?" + " AND menu.subscriberGroupId = 0 AND menu.mdisplay = 1 " + " order by  CAST(menu.rank as INTEGER) ASC  ", new String[]{fatherId});

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
                if (cursor2 != null && cursor2.getCount() > 0) {
                    cursor2.moveToFirst();

                    while (!cursor2.isAfterLast()) {
                        menu = new Category();
                        menu.setId(cursor2.getString(cursor2.getColumnIndex("id")));
                        menu.setFatherId(cursor2.getString(cursor2.getColumnIndex("fatherId")));
                        menu.setTableTypeId(cursor2.getString(cursor2.getColumnIndex("tableTypeId")) == null ? "" : cursor2.getString(cursor2.getColumnIndex("tableTypeId")));
                        menu.setContainerId(cursor2.getString(cursor2.getColumnIndex("containerId")));
                        menu.setTitle(cursor2.getString(cursor2.getColumnIndex("name")));
                        try {
                            menu.setShortcutId(cursor2.getString(cursor2.getColumnIndex("shortcutId")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        menu.setWeight(cursor2.getString(cursor2.getColumnIndex("weight")));
                        menu.setPartNumber(cursor2.getString(cursor2.getColumnIndex("partNumber")));
                        menu.setImageUrl(cursor2.getString(cursor2.getColumnIndex("icon")));
                        menu.setHasSummary(cursor2.getString(cursor2.getColumnIndex("hasSummary")));
                        menu.setCreatorId(cursor2.getString(cursor2.getColumnIndex("creatorId")));
                        menu.setCreatedAt(cursor2.getString(cursor2.getColumnIndex("created_at")));
                        menu.setUpdatedAt(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                        menu.setDeletedAt(cursor2.getString(cursor2.getColumnIndex("deleted_at")));
                        menu.setTableName("Menu");

                        list.add(menu);
                        cursor2.moveToNext();
                    }
                }
            }
        }

        return list;
    }

    /**
     * subscribed = true removes only rows with subscriberGroupId > 0. false removes every row,
     * including subscriber rows.
     */
    public boolean deleteProductiveEvents(boolean subscribed) {
        try {
            if (subscribed)
                database.execSQL("delete From events_productive where subscriberGroupId > ?", new String[]{"0"});
            else
                database.execSQL("delete From events_productive", new String[0]);
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * Returns up to 10 news rows followed by up to 10 rss rows for the category, so at most 20
     * entries. The offset is applied to each table on its own: from = 10 skips the first 10 news
     * rows and the first 10 rss rows.
     */
    public List<NewsDetails> loadNews(String id, int from) {
        NewsDetails event;
        calendarEntries.clear();
        try {
            String query = "" +
                    " SELECT news.id,news.title,news.summary,news.image,news.created_at FROM news where news.cat_id=? limit 10 offset " + from;
            cursor = database.rawQuery(query, new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                event = new NewsDetails();
                try {

                    event.setHeadline(cursor.getString(cursor.getColumnIndex("id")));
                    event.setPublishedAt(cursor.getString(cursor.getColumnIndex("title")));
                    event.setLead(cursor.getString(cursor.getColumnIndex("summary")));
                    event.setBody(cursor.getString(cursor.getColumnIndex("image")));
                    event.setSubtitle(cursor.getString(cursor.getColumnIndex("created_at")));

                    // The "News" and "Rss" values in imageUrl tell the two sources apart in the
                    // merged list. Rss rows never get a body, since that table has no image column
                    // here.
                    event.setImageUrl("News");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                calendarEntries.add(event);
                cursor.moveToNext();
            }
        }

        try {
            String query1 = "" +
                    " SELECT rss.id,rss.title,rss.des,rss.created_at FROM rss where rss.cat_id=? limit 10 offset " + from;
            cursor = database.rawQuery(query1, new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                event = new NewsDetails();
                try {

                    event.setHeadline(cursor.getString(cursor.getColumnIndex("id")));
                    event.setPublishedAt(cursor.getString(cursor.getColumnIndex("title")));
                    event.setLead(cursor.getString(cursor.getColumnIndex("des")));
                    event.setSubtitle(cursor.getString(cursor.getColumnIndex("created_at")));

                    event.setImageUrl("Rss");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                calendarEntries.add(event);
                cursor.moveToNext();
            }
        }
        return calendarEntries;
    }

    /**
     * subscribed = true removes only rows with subscriberGroupId > 0. false empties the whole
     * events table.
     */
    public boolean deleteEvents(boolean subscribed) {
        try {
            if (subscribed)
                database.execSQL("delete From events where subscriberGroupId > ?", new String[]{"0"});
            else
                database.execSQL("delete From events", new String[0]);
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * Banners come back ordered by rank ascending, using the column's stored type because no cast
     * is applied. Any failure in the query or row loop gives an empty list, never null.
     */
    public ArrayList<Banner> loadBanners() {
        try {
            Cursor cursor = database.rawQuery("select * From banner order by rank asc", new String[]{});
            ArrayList<Banner> banners = new ArrayList<>();

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Banner item = new Banner();
                    try {
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        item.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
                        item.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                        item.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        item.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        item.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    banners.add(item);
                    cursor.moveToNext();
                }
                return banners;
            } else
                return new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * subscribed = true removes only subscriber menus. false empties the whole menu table, so both
     * the subscriber and the non-subscriber lists become empty.
     */
    public boolean deleteMenus(boolean subscribed) {
        try {
            if (subscribed)
                database.execSQL("delete From menu where subscriberGroupId > ?", new String[]{"0"});
            else
                database.execSQL("delete From menu", new String[0]);
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
            return false;
        }
    }
}
