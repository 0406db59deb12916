/*
 * Exercises the two notepad screens through their own buttons. Add opens the entry form, submit
 * saves and refreshes the GridView, search filters it, and a row's delete button asks for
 * confirmation. The weekly list uses the same layout ids, so the add helper serves both screens.
 * Its stored rows are then read directly through EmployeeDbHelper to show the name column does not
 * hold the typed text.
 */
package ir.belnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fold.activities.OnlineMenuTest;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.weektodolist.EmployeeDbHelper;

/** The notepad and the weekly to-do list: add, edit, search, delete. */
@RunWith(RobolectricTestRunner.class)
public class NotepadTest {

    @Before
    public void pausedFrames() {
        // Pausing the Choreographer keeps frame callbacks from running on their own, so each step
        // that needs the screen settled calls OnlineMenuTest.idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    /**
     * Fills the form that btn_add opens: edt_employee_name takes the title and edt_employee_phone
     * the text. Idling after submit lets the list refresh before the caller reads it.
     */
    static void add(android.app.Activity notes, String title, String text) {
        notes.findViewById(R.id.btn_add).performClick();
        ((EditText) notes.findViewById(R.id.edt_employee_name)).setText(title);
        ((EditText) notes.findViewById(R.id.edt_employee_phone)).setText(text);
        notes.findViewById(R.id.btn_submit).performClick();
        OnlineMenuTest.idle();
    }

    @Test
    public void notesAreAddedEditedSearchedAndDeleted() {
        MainActivityNotepad notes = Robolectric.buildActivity(MainActivityNotepad.class).setup().visible().get();
        add(notes, "خرید", "نان و شیر");
        add(notes, "جلسه", "ساعت ده");
        GridView list = notes.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping a row reopens that note in the form, so the submit below edits it instead of
        // adding a third note.
        OnlineMenuTest.tap(list, "خرید");
        ((EditText) notes.findViewById(R.id.edt_employee_phone)).setText("نان و پنیر");
        notes.findViewById(R.id.btn_submit).performClick();
        OnlineMenuTest.idle();
        assertNotNull(OnlineMenuTest.find(notes.findViewById(R.id.listView), "نان و پنیر"));

        notes.findViewById(R.id.btn_search).performClick();
        ((EditText) notes.findViewById(R.id.edt_search)).setText("جلسه");
        notes.findViewById(R.id.btn_do_search).performClick();
        OnlineMenuTest.idle();
        // The list is looked up again after the search, so the asserts read the view the search
        // left showing.
        list = notes.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        // The row is built straight from the adapter with getView, so its delete button can be
        // clicked without a layout pass. Confirming removes the searched note, and one of the two
        // stays in EmployeeDao.
        list.getAdapter().getView(0, null, list).findViewById(R.id.note_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        OnlineMenuTest.idle();
        assertEquals(1, new ir.sellaren.calendar.debug.weektodolist.EmployeeDao(notes).getAll().size());
    }

    @Test
    public void theWeeklyListStoresItsToDosEncrypted() {
        ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad week =
                Robolectric.buildActivity(ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class).setup().visible().get();
        add(week, "ورزش", "پیاده روی");
        GridView list = week.findViewById(R.id.listView);
        assertNotNull(OnlineMenuTest.find(list, "ورزش"));
        // Reading the raw column goes around the screen's decoding: the stored name must differ
        // from the typed one, while the list above still showed it readable.
        try (Cursor row = new EmployeeDbHelper(week).getReadableDatabase().rawQuery("SELECT name FROM employees", null)) {
            row.moveToFirst();
            assertNotEquals("ورزش", row.getString(0));
        }
        // The search term matches neither the title nor the text, so the note must drop out of the
        // list.
        week.findViewById(R.id.btn_search).performClick();
        ((EditText) week.findViewById(R.id.edt_search)).setText("دویدن");
        week.findViewById(R.id.btn_do_search).performClick();
        OnlineMenuTest.idle();
        assertNull(OnlineMenuTest.find(week.findViewById(R.id.listView), "ورزش"));
    }
}
