package ir.dormeVio.okhttp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dates.CalendarDate;
import dates.CalendarDay;
import ir.galnelia.mahdi.entity.CalendarEvent;
import ir.galnelia.mahdi.util.AppSettings;
import ir.dormeVio.okhttp.Modles.CompetitionInfo;
import ir.dormeVio.okhttp.Modles.NameValuePair;
import ir.dormeVio.okhttp.Modles.SingleValueHolder;
import ir.dormeVio.testcalendar.Category;
import ir.dormeVio.testcalendar.Label;
import ir.dormeVio.testcalendar.NewsDetails;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import models.AboutUs;
import models.Service;
import models.ServicesCategory;

/**
 * Reads content from the local SQLite database into model objects. Most lookups return an empty
 * list or an empty model object when no row matches or the query throws, so callers rarely see an
 * exception.
 */
public class ContentDbWriter {

    Context context;
    SQLiteDatabase database;
    DatabaseHelper dbUpdater;

    Cursor cursor;
    Cursor cursor2;

    List<ir.dormeVio.okhttp.Modles.ContentRecord> items2;
    String fatherId;
    List<NameValuePair> bannerList ;
    List<Category> eventList = new ArrayList<Category>() ;
    List<NewsDetails> calendarEntries = new ArrayList<NewsDetails>() ;
    List<Label> itemsList = new ArrayList<Label>() ;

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

    private static final String QUERY_PRODUCTIVE_TYPES = "SELECT id, title, color FROM events_productive_type";
    private static final String QUERY_PRODUCTIVE_TYPES_EVENTS_COUNT_All = "SELECT Count(*) FROM events_productive where type = ?";
    private static final String QUERY_PRODUCTIVE_TYPES_EVENTS_COUNT_GROUP_0 = "SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0 and type = ?";
    private static final String QUERY_PRODUCTIVE_SHIFTS = "SELECT id, title FROM events_productive_shift";
    private static final String QUERY_PRODUCTIVE_SHIFTS_EVENTS_COUNT_ALL = "SELECT Count(*) FROM events_productive where shiftId = ?";
    private static final String QUERY_PRODUCTIVE_SHIFTS_EVENTS_COUNT_GROUP_0 = "SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0 and shiftId = ?";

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
        Calendar calendar = settings.toCalendar(new Date());
        CalendarDate today = new CalendarDate(calendar);

        CalendarDay cd = settings.getToday() ;
        // Month and day are zero-padded, so month 3 and day 7 give "-03-07". Without the padding,
        // the text comparison in the query would order dates wrongly.
        String dateStr = String.valueOf(cd.getYear()) + "-" +
                ((cd.getMonth()<10)? ("0" + cd.getMonth()) : cd.getMonth())  + "-" +
                ((cd.getDayOfMonth()<10)? ("0" + cd.getDayOfMonth()):cd.getDayOfMonth());
        // current time as hour digits followed by minute digits
        String friday = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String saturday = String.valueOf(calendar.get(Calendar.MINUTE));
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
    private static final String QUERY_ENTRIES = "SELECT * FROM events WHERE events.subscriberGroupId >= 0 AND eventType = ?";
    private static final String QUERY_ENTRIES_ALL = "SELECT * FROM events WHERE events.subscriberGroupId = 0 AND eventType = ?";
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
                // supplies the text, and column 5 is parsed as a boolean. Boolean.parseBoolean
                // yields true only for the text "true", ignoring case.
                arrayList.add(new CalendarEvent(new CalendarDay(Integer.parseInt(cursor.getString(6)), Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8))), cursor.getString(2), Boolean.parseBoolean(cursor.getString(5))));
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
                    mainMenu.reserveSlotB(cursor.getString(cursor.getColumnIndex("id")));

                    mainMenu.reserveSlotC(cursor.getString(cursor.getColumnIndex("title")));

                    mainMenu.setLabel(cursor.getString(cursor.getColumnIndex("link")));

                    mainMenu.reserveSlotA(cursor.getString(cursor.getColumnIndex("created_at")));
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
}
