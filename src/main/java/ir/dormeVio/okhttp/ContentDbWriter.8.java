package ir.dormeVio.okhttp;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import ir.dormeVio.testcalendar.NewsDetails;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import models.ApplicationVersion;
import models.Attachments;
import models.NewsGalleries;
import models.Season;
import models.Seasons;
import models.Service;
import models.Services;
import models.ServicesCategories;
import models.ServicesCategory;

public class ContentDbWriter {

    List<NewsDetails> calendarEntries = new ArrayList<>();
    SQLiteDatabase database;
    List<ir.dormeVio.okhttp.Modles.ContentRecord> items2;

    Cursor cursor;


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
        if (seasons.getSeasons() == null || seasons.getSeasons().length <= 0) {
            return;
        }
        StringBuilder f = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        int i = 1;
        String updated_at = "";
        int p = 1;


        Season[] seasonArray2 = seasons.getSeasons();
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
                    newsModel.setId(cursor.getString(cursor.getColumnIndex("id")));
                    newsModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    newsModel.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                    newsModel.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    newsModel.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    newsModel.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    newsModel.setLink(cursor.getString(cursor.getColumnIndex("link")));
                    newsModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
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
        if (servicesCategories.getServicesCategories() == null || servicesCategories.getServicesCategories().length <= 0) {
            return;
        }
        StringBuilder f = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        int i = 1;
        String updated_at = "";
        int p = 1;


        ServicesCategory[] servicesCategoryArray2 = servicesCategories.getServicesCategories();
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
}
