package ir.dormeVio.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.okhttp.Modles.ValueLabelPair;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import models.Galleries;
import models.Gallery;
import models.Menu;
import models.Menus;
import models.Needful;
import models.Needfuls;
import models.NewsCategories;
import models.NewsCategory;

public class ContentDbWriter {

    Context context;
    SQLiteDatabase database;
    List<ContentRecord> items2;

    Cursor cursor;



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
                plantFeelParameter.setCode(cursor.getString(1));
                plantFeelParameter.setLabel(cursor.getString(2));
                plantFeelParameter.setValue(cursor.getString(3));


                plantFeelParameters.add(plantFeelParameter);
            } while (cursor.moveToNext());
        }


        return plantFeelParameters;
    }





}
