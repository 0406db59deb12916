package ir.dormeVio.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.dormeVio.okhttp.Modles.AddressRecord;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.okhttp.Modles.NameValuePair;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import models.Competition;
import models.CompetitionAnswer;
import models.CompetitionQuestion;
import models.Competitions;
import models.Contact;
import models.ContactType;
import models.Contacts;

public class ContentDbWriter {

    List<NameValuePair> bannerList;

    Context _context;
    SQLiteDatabase database;
    Cursor cursor;
    List<ContentRecord> items2;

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
                    = _context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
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
                        item.setCity(cursor1.getString(0));
                        item.setProvince(cursor1.getString(1));
                        item.refresh(cursor1.getString(2));
                        item.logout(cursor1.getString(3));
                        item.setAddress(cursor1.getString(4));
                        item.notifyChanged(cursor1.getString(5));
                        item.setCountry(cursor1.getString(6));
                        item.clearCache(cursor1.getString(7));
                        item.setBirthDate(cursor1.getString(8));
                        item.validate(cursor1.getString(9));
                        item.setPostalCode(cursor1.getString(10));
                        item.setGender(cursor1.getString(11));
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
                    = _context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    public List<NameValuePair> getForms() {
        return bannerList;
    }
}
