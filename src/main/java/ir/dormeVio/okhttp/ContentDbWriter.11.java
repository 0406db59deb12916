package ir.dormeVio.okhttp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import ir.sellaren.DatabaseFirstLaunch;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.okhttp.Modles.SettingsRecord;
import ir.dormeVio.testcalendar.AllCategoryActivty;
import ir.dormeVio.testcalendar.AllChildActivty;
import ir.dormeVio.testcalendar.Category;
import ir.dormeVio.testcalendar.UrlHolder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import models.ServicesCategory;
import models.User;

public class ContentDbWriter {

    Context context;
    private DatabaseFirstLaunch dbHelper;
    private static String databasePath;
    private static String databaseName;
    public List<Category> eventList = new ArrayList<>();
    public static String currentFrameId;
    SQLiteDatabase database;
    Cursor cursor2, cursor;
    public static List<Category> entries;
    public List<UrlHolder> items;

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

    List<ContentRecord> items2;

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
                item.setTitle(o.getString(0));
                item.setSubtitle(o.getString(1));
                item.setLabel(o.getString(2));
                item.setDescription(o.getString(3));
                item.setImageUrl(o.getString(4));
                item.setExtra(o.getString(5));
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
                // The timestamp columns go into kind and the two reserved slots. Readers of
                // Category must read them from there.
                item.setKind(cursor2.getString(cursor2.getColumnIndex("created_at")));
                item.reserveSlotK(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                item.reserveSlotD(cursor2.getString(cursor2.getColumnIndex("deleted_at")));

                // Every item built here is tagged "Category".
                item.setIconName("Category");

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
                item.setName(o.getString(o.getColumnIndex("id")));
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
                item2.setKind(cursor2.getString(cursor2.getColumnIndex("created_at")));
                item2.reserveSlotK(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                item2.reserveSlotD(cursor2.getString(cursor2.getColumnIndex("deleted_at")));

                item2.setIconName("Category");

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
                item2.setKind(cursor2.getString(cursor2.getColumnIndex("created_at")));
                item2.reserveSlotK(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                item2.reserveSlotD(cursor2.getString(cursor2.getColumnIndex("deleted_at")));

                item2.setIconName("Category");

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
}
