package ir.dormeVio.okhttp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import ir.dormeVio.testcalendar.Category;
import ir.dormeVio.testcalendar.EventItem;
import ir.dormeVio.testcalendar.NewsDetails;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import models.Banner;

/**
 * Reads menus, comments, news and banners from the local SQLite database into model objects and
 * deletes cached rows. Every method uses the database field, which must be set before any call.
 * The cursor fields and the two result lists are shared by all calls on an instance.
 */
public class ContentDbWriter {

    /**
     * Static, so one value serves every instance. loadComments filters by it, so it must be set
     * before that call.
     */
    public static String currentFrameId;

    SQLiteDatabase database;
    Cursor cursor, cursor2;
    /**
     * loadMenus returns this same list on every call and clears it first, so a list a caller kept
     * from an earlier call is emptied and refilled.
     */
    List<Category> eventList = new ArrayList<>();
    /**
     * loadNews returns this same list on every call and clears it first, with the same effect on
     * earlier results as eventList.
     */
    List<NewsDetails> calendarEntries = new ArrayList<>();
    String fatherId;

    /**
     * Returns at most 5 comments of the frame in currentFrameId, starting at row from. For
     * example, from = 10 gives rows 11 to 15.
     */
    public List<EventItem> loadComments(int from) {
        List<EventItem> list = new ArrayList<>();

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
                EventItem item = new EventItem();
                item.setStartTime(cursor.getString(cursor.getColumnIndex("name")));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex("id")));
                item.setUrl(cursor.getString(cursor.getColumnIndex("family")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("comment")));
                item.reserveSlotB(cursor.getString(cursor.getColumnIndex("title")));
                item.reserveSlotA(cursor.getString(cursor.getColumnIndex("frameId")));
                item.setAuthor(cursor.getString(cursor.getColumnIndex("created_at")));
                item.setDate(cursor.getString(cursor.getColumnIndex("likes")));
                item.setDescription(cursor.getString(cursor.getColumnIndex("dislikes")));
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
                    menu.reserveSlotC(cursor.getString(cursor.getColumnIndex("ct")));
                    menu.setId(cursor.getString(cursor.getColumnIndex("id")));
                    menu.reserveSlotE(cursor.getString(cursor.getColumnIndex("fatherId")));
                    menu.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                    // The menu name is stored both as the title and in slot H.
                    menu.reserveSlotH(cursor.getString(cursor.getColumnIndex("name")));
                    menu.reserveSlotL(cursor.getString(cursor.getColumnIndex("weight")));
                    menu.setImageUrl(cursor.getString(cursor.getColumnIndex("icon")));
                    menu.reserveSlotB(cursor.getString(cursor.getColumnIndex("creatorId")));
                    menu.setKind(cursor.getString(cursor.getColumnIndex("created_at")));
                    // tr is the alias for menu.textually, which keeps it apart from
                    // content.textually in the same row.
                    menu.setSummary(cursor.getString(cursor.getColumnIndex("tr")));
                    menu.reserveSlotF(cursor.getString(cursor.getColumnIndex("frameId")));
                    menu.setSortOrder(cursor.getString(cursor.getColumnIndex("tableTypeId")));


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
                        menu.reserveSlotE(cursor2.getString(cursor2.getColumnIndex("fatherId")));
                        // A null tableTypeId becomes "", so the sort order is never null.
                        menu.setSortOrder(cursor2.getString(cursor2.getColumnIndex("tableTypeId")) == null ? "" : cursor2.getString(cursor2.getColumnIndex("tableTypeId")));
                        menu.reserveSlotA(cursor2.getString(cursor2.getColumnIndex("containerId")));
                        menu.setTitle(cursor2.getString(cursor2.getColumnIndex("name")));
                        try {
                            // shortcutId is read in its own try, so a failure there does not stop
                            // the rest of the row from being filled.
                            menu.reserveSlotJ(cursor2.getString(cursor2.getColumnIndex("shortcutId")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        menu.reserveSlotL(cursor2.getString(cursor2.getColumnIndex("weight")));
                        menu.reserveSlotI(cursor2.getString(cursor2.getColumnIndex("partNumber")));
                        menu.setImageUrl(cursor2.getString(cursor2.getColumnIndex("icon")));
                        menu.reserveSlotG(cursor2.getString(cursor2.getColumnIndex("hasSummary")));
                        menu.reserveSlotB(cursor2.getString(cursor2.getColumnIndex("creatorId")));
                        menu.setKind(cursor2.getString(cursor2.getColumnIndex("created_at")));
                        menu.reserveSlotK(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                        menu.reserveSlotD(cursor2.getString(cursor2.getColumnIndex("deleted_at")));
                        // Every entry built here gets the fixed icon name "Menu".
                        menu.setIconName("Menu");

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
                        menu.reserveSlotE(cursor2.getString(cursor2.getColumnIndex("fatherId")));
                        menu.setSortOrder(cursor2.getString(cursor2.getColumnIndex("tableTypeId")) == null ? "" : cursor2.getString(cursor2.getColumnIndex("tableTypeId")));
                        menu.reserveSlotA(cursor2.getString(cursor2.getColumnIndex("containerId")));
                        menu.setTitle(cursor2.getString(cursor2.getColumnIndex("name")));
                        try {
                            menu.reserveSlotJ(cursor2.getString(cursor2.getColumnIndex("shortcutId")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        menu.reserveSlotL(cursor2.getString(cursor2.getColumnIndex("weight")));
                        menu.reserveSlotI(cursor2.getString(cursor2.getColumnIndex("partNumber")));
                        menu.setImageUrl(cursor2.getString(cursor2.getColumnIndex("icon")));
                        menu.reserveSlotG(cursor2.getString(cursor2.getColumnIndex("hasSummary")));
                        menu.reserveSlotB(cursor2.getString(cursor2.getColumnIndex("creatorId")));
                        menu.setKind(cursor2.getString(cursor2.getColumnIndex("created_at")));
                        menu.reserveSlotK(cursor2.getString(cursor2.getColumnIndex("updated_at")));
                        menu.reserveSlotD(cursor2.getString(cursor2.getColumnIndex("deleted_at")));
                        menu.setIconName("Menu");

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
