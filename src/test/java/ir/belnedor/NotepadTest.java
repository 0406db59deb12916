/*
 * Tests the notepad and the weekly to-do list screens under Robolectric: adding, editing,
 * searching and deleting, the week list's encrypted storage, and that the two screens edit the
 * same rows. Both screens use the same form view ids, so add() fills either one; addToDo() also
 * sets the day spinner and the two time pickers the week list needs. weekList() opens the week
 * list from item 11 of the month view's menu, using MonthViewTest's helpers. EmployeeDao and
 * EmployeeDbHelper read the stored rows directly, to check what the screens wrote.
 */
package ir.belnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.StandInServer;
import fold.activities.OnlineMenuTest;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.galnelia.mahdi.view.activity.MonthViewTest;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.weektodolist.EmployeeDao;
import ir.sellaren.calendar.debug.weektodolist.EmployeeDbHelper;

/** The notepad and the weekly to-do list: add, edit, search, delete. */
@RunWith(RobolectricTestRunner.class)
public class NotepadTest {

    @Rule
    public final StandInServer server = StandInServer.withPausedFrames();

    /** The weekly to-do list, opened from the month view's menu. */
    static ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad weekList(ir.galnelia.mahdi.view.activity.MainActivity month) {
        // Item 11 of the month view's menu starts the weekly list, which is also its place in
        // MonthViewTest's tool table.
        MonthViewTest.menu(month, 11);
        return Robolectric.buildActivity(ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class,
                org.robolectric.Shadows.shadowOf(month).getNextStartedActivity()).setup().visible().get();
    }

    static void add(android.app.Activity notes, String title, String text) {
        // btn_add opens the form; edt_employee_name takes the title and edt_employee_phone the
        // text. The idle after submit lets the save reach the list before callers count or search
        // it.
        notes.findViewById(R.id.btn_add).performClick();
        ((EditText) notes.findViewById(R.id.edt_employee_name)).setText(title);
        ((EditText) notes.findViewById(R.id.edt_employee_phone)).setText(text);
        notes.findViewById(R.id.btn_submit).performClick();
        OnlineMenuTest.idle();
    }

    /**
     * Two notes are added, one is edited by tapping its row, a search narrows the list to one
     * match, and that match is deleted through the confirm dialog. One row must remain in the
     * database.
     */
    @Test
    public void notesAreAddedEditedSearchedAndDeleted() {
        MainActivityNotepad notes = Robolectric.buildActivity(MainActivityNotepad.class).setup().visible().get();
        add(notes, "خرید", "نان و شیر");
        add(notes, "جلسه", "ساعت ده");
        GridView list = notes.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping the row opens it for editing, so only the text field is changed before submit.
        OnlineMenuTest.tap(list, "خرید");
        ((EditText) notes.findViewById(R.id.edt_employee_phone)).setText("نان و پنیر");
        notes.findViewById(R.id.btn_submit).performClick();
        OnlineMenuTest.idle();
        assertNotNull(OnlineMenuTest.find(notes.findViewById(R.id.listView), "نان و پنیر"));

        notes.findViewById(R.id.btn_search).performClick();
        ((EditText) notes.findViewById(R.id.edt_search)).setText("جلسه");
        notes.findViewById(R.id.btn_do_search).performClick();
        OnlineMenuTest.idle();
        // The list is fetched again, so the count comes from the view shown after the search.
        list = notes.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        // The row for position 0 is built through the adapter instead of being found on screen.
        // Its delete button asks for confirmation, which the positive button gives.
        list.getAdapter().getView(0, null, list).findViewById(R.id.note_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        OnlineMenuTest.idle();
        // Two rows were added and one was deleted, so one row remains.
        assertEquals(1, new EmployeeDao(notes).getAll().size());
    }

    /**
     * The title is shown in plain text on screen, but the name column read raw from the employees
     * table must differ from it. A search for an unrelated word must then find nothing.
     */
    @Test
    public void theWeeklyListStoresItsToDosEncrypted() {
        ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad week =
                Robolectric.buildActivity(ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class).setup().visible().get();
        add(week, "ورزش", "پیاده روی");
        GridView list = week.findViewById(R.id.listView);
        assertNotNull(OnlineMenuTest.find(list, "ورزش"));
        // try-with-resources closes the cursor; moveToFirst moves it to the only row added.
        try (Cursor row = new EmployeeDbHelper(week).getReadableDatabase().rawQuery("SELECT name FROM employees", null)) {
            row.moveToFirst();
            assertNotEquals("ورزش", row.getString(0));
        }
        week.findViewById(R.id.btn_search).performClick();
        ((EditText) week.findViewById(R.id.edt_search)).setText("دویدن");
        week.findViewById(R.id.btn_do_search).performClick();
        OnlineMenuTest.idle();
        assertNull(OnlineMenuTest.find(week.findViewById(R.id.listView), "ورزش"));
    }

    /**
     * Tapping the time view opens the picker, which is set to the given hour and 30 minutes and
     * confirmed. For example, hour 10 gives 10:30.
     */
    static void pickTime(android.app.Activity week, int view, int hour) {
        week.findViewById(view).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Adds a to-do for the day at that index, from the hour to the next. */
    static void addToDo(android.app.Activity week, int day, int hour, String title, String text) {
        week.findViewById(R.id.btn_add).performClick();
        ((Spinner) week.findViewById(R.id.edt_employee_address)).setSelection(day);
        pickTime(week, R.id.starttime_textview, hour);
        // The end time is one hour after the start, so hour 10 gives a to-do from 10:30 to 11:30.
        pickTime(week, R.id.endtime_textview, hour + 1);
        ((EditText) week.findViewById(R.id.edt_employee_name)).setText(title);
        ((EditText) week.findViewById(R.id.edt_employee_phone)).setText(text);
        week.findViewById(R.id.btn_submit).performClick();
        OnlineMenuTest.idle();
    }

    /**
     * The first to-do's address value is saved before a second to-do, for another day, is added.
     * Filtering by day 2 leaves only the first one. Editing just its title must leave the address
     * value unchanged.
     */
    @Test
    public void editingOnlyAToDosTitleKeepsItsDayAndTimes() {
        ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad week = weekList(MonthViewTest.monthView());
        addToDo(week, 2, 10, "ورزش", "پیاده روی");
        String saved = new EmployeeDao(week).getAll().get(0).getAddress();
        addToDo(week, 0, 17, "خرید", "نان");

        ((Spinner) week.findViewById(R.id.select_day)).setSelection(2);
        // With day 2 selected in the filter, only the to-do added for day 2 is listed, not the one
        // for day 0.
        OnlineMenuTest.idle();
        GridView list = week.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_edit).performClick();
        ((EditText) week.findViewById(R.id.edt_employee_name)).setText("ورزش صبح");
        week.findViewById(R.id.btn_submit).performClick();
        OnlineMenuTest.idle();
        assertEquals("ورزش صبح", new EmployeeDao(week).getAll().get(0).getName());
        assertEquals(saved, new EmployeeDao(week).getAll().get(0).getAddress());
    }

    /**
     * A to-do added in the week list is opened from the notepad, menu item 5, and renamed there;
     * its address value must survive that edit. A note then added in the notepad is found by a
     * search in the week list, and opening it there shows its text.
     */
    @Test
    public void theNotepadAndTheWeeklyListEditEachOthersNotes() {
        ir.galnelia.mahdi.view.activity.MainActivity month = MonthViewTest.monthView();
        ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad week = weekList(month);
        addToDo(week, 2, 10, "ورزش", "پیاده روی");
        String saved = new EmployeeDao(week).getAll().get(0).getAddress();

        MonthViewTest.menu(month, 5);
        MainActivityNotepad notes = Robolectric.buildActivity(MainActivityNotepad.class, org.robolectric.Shadows.shadowOf(month).getNextStartedActivity()).setup().visible().get();
        GridView notesList = notes.findViewById(R.id.listView);
        // Row 0 is the only to-do added so far.
        notesList.getAdapter().getView(0, null, notesList).performClick();
        ((EditText) notes.findViewById(R.id.edt_employee_name)).setText("ورزش صبح");
        notes.findViewById(R.id.btn_submit).performClick();
        OnlineMenuTest.idle();
        assertEquals(saved, new EmployeeDao(week).getAll().get(0).getAddress());

        add(notes, "خرید", "نان");
        week.findViewById(R.id.btn_search).performClick();
        ((EditText) week.findViewById(R.id.edt_search)).setText("خرید");
        week.findViewById(R.id.btn_do_search).performClick();
        OnlineMenuTest.idle();
        GridView list = week.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_edit).performClick();
        assertEquals("نان", ((EditText) week.findViewById(R.id.edt_employee_phone)).getText().toString());
    }

    /**
     * The online button is tapped while the menu address points at a path whose reply is not a
     * success. The finally block restores the static address for later tests. The button must stay
     * visible and the online screen must still open.
     */
    @Test
    public void aMenuReplyThatIsNotASuccessStillOpensTheOnlineScreen() {
        ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad week = weekList(MonthViewTest.monthView());
        String address = AppUtils.menuUrl;
        AppUtils.menuUrl = AppUtils.baseUrl + "noMenus/";
        try {
            week.findViewById(R.id.navigate_online).performClick();
            OnlineMenuTest.idle();
        } finally {
            AppUtils.menuUrl = address;
        }
        assertEquals(android.view.View.VISIBLE, week.findViewById(R.id.navigate_online).getVisibility());
        assertEquals(fold.activities.OnlineActivity.class.getName(), org.robolectric.Shadows.shadowOf(week).getNextStartedActivity().getComponent().getClassName());
    }
}
