package ir.dormeVio.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import models.Attachments;
import models.Comment;
import models.CommentRank;
import models.Content;
import models.Contents;
import models.Frame;
import models.FrameRank;

/**
 * Writes one server sync payload into the local SQLite tables. The database and context fields
 * must be set before syncContents runs; nothing shown assigns them, and cursor and contentRecords
 * are not read here.
 */
public class ContentDbWriter {
    SQLiteDatabase database;
    Cursor cursor;
    Context context;
    List<ContentRecord> contentRecords;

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
                    boolean v = true;
                    boolean v3 = true;

                    // The content high-water mark is local to one frame. Each frame with contents
                    // overwrites the 'content' row in update_table, so the last frame processed
                    // wins, not the newest date overall.
                    String conUpdaDate = "";
                    for (Content con_listItem : listItem.getContents()) {
                        // The test is inverted compared with the other tables, but the rule is the
                        // same: a non-empty deletedAt means delete.
                        if (con_listItem.getDeletedAt() != null && !con_listItem.getDeletedAt().equals("")) {
                            if (!v3)
                                con_sql_search.append(" or ");

                            con_sql_search.append("id = ").append(con_listItem.getId());

                            v3 = false;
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
                            if (v)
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
                            v = false;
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
                                            .append(listItem3.getAttachment_id())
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

}
