package ir.dormeVio.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import ir.sellaren.DatabaseFirstLaunch;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.okhttp.Modles.NameValuePair;
import ir.dormeVio.testcalendar.Category;
import ir.dormeVio.testcalendar.Contact2;
import ir.dormeVio.testcalendar.Label;
import ir.dormeVio.testcalendar.NewsDetails;
import ir.dormeVio.testcalendar.UrlHolder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import models.AboutUs;
import models.AboutUsLists;
import models.Agencies;
import models.Agency;
import models.Banner;
import models.Banners;
import models.Calendar;
import models.Change;
import models.City;

/**
 * Local mirror of server content in the SQLite file belcatalog.db. Each save method turns one
 * server batch into a multi-row "insert or replace", an OR-joined delete, and a row in
 * update_table that records the newest timestamp in the batch.
 */
public class ContentDbWriter {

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
    List<Contact2> calendarItems = new ArrayList<>();
    List<Category> eventList=new ArrayList<>();
    List<NewsDetails> calendarEntries=new ArrayList<>();
    String fatherId;
    List<Label> itemsList=new ArrayList<>();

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

}
