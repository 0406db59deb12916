/*
 * Adapts the notepad's notes to a list; each note is an Employee whose name is shown as the title
 * and whose phone as the text. Editing is handed to MainActivityNotepad.editNote. Deleting removes
 * the note through EmployeeDao, removes it from the caller's list, then refreshes.
 */
package ir.belnedor;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.weektodolist.Employee;
import ir.sellaren.calendar.debug.weektodolist.EmployeeDao;

/**
 * The notes of the notepad (title and text): a tap edits a note, the delete icon deletes it after
 * asking.
 */
class EmployeeListAdapter extends BaseAdapter {

    private final MainActivityNotepad activity;
    /**
     * The caller's own list, not a copy; a delete changes it in place.
     */
    private final List<Employee> notes;

    EmployeeListAdapter(MainActivityNotepad activity, List<Employee> notes) {
        this.activity = activity;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return notes.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing the recycled view, so each row gets
        // fresh listeners bound to its current note and position.
        view = LayoutInflater.from(activity).inflate(R.layout.note_list_item, parent, false);
        final Employee note = notes.get(position);
        ((TextView) view.findViewById(R.id.note_title)).setText(note.getName());
        ((TextView) view.findViewById(R.id.note_text)).setText(note.getPhone());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.editNote(note);
            }
        });
        view.findViewById(R.id.note_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setMessage("یادداشت پاک شود؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Storage first, then the list, then the refresh. The refresh
                                // rebinds every row, so the positions captured by later rows move
                                // to match the shorter list.
                                new EmployeeDao(activity).delete(note);
                                notes.remove(position);
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("خیر", null)
                        .show();
            }
        });
        return view;
    }
}
