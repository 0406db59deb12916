/*
 * Binds a list of Employee records to week_list_item rows showing name, phone and address. Tapping
 * a row or its edit icon passes that Employee to the hosting MainActivityNotepad for editing. The
 * delete icon opens a confirmation dialog whose wording follows AppConfig.language; confirming
 * removes the record from the database through EmployeeDao and from the shared list, then redraws.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;

import java.util.List;

class EmployeeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * List shared with the caller; delete removes entries from it in place, so it stays in step
	 * with the table.
	 */
	private List<Employee> employees;

	EmployeeAdapter(Context context, List<Employee> employees) {
		this.context = context;
		this.employees = employees;
	}

	@Override
	public int getCount() {
		return employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the database id, so an item keeps its id when rows before it are deleted.
		return employees.get(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Inflates a fresh row on every call; the view argument is replaced, not reused.
		view = LayoutInflater.from(context).inflate(R.layout.week_list_item, parent, false);
		RelativeLayout weekTodoList = (RelativeLayout) view
				.findViewById(R.id.week_todo_list);
		TextView name = (TextView) view.findViewById(R.id.txt_employee_name);
		TextView phone = (TextView) view.findViewById(R.id.txt_employee_phone);
		TextView address = (TextView) view.findViewById(R.id.txt_employee_address);
		ImageView edit = (ImageView) view.findViewById(R.id.btn_edit);
		ImageView delete = (ImageView) view.findViewById(R.id.btn_delete);
		name.setText(employees.get(position).getName());
		phone.setText(employees.get(position).getPhone());
		address.setText(employees.get(position).getAddress());

		// Row tap and edit icon do the same thing; the context must be a MainActivityNotepad or
		// the cast throws ClassCastException.
		weekTodoList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivityNotepad) context).editNote(employees.get(position));
			}
		});

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivityNotepad) context).editNote(employees.get(position));
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				AlertDialog.Builder builder;
				// Only the dialog text depends on the language; both branches delete the same way.
				if (AppConfig.language == AppConfig.Language.ENGLISH) {
					builder = new AlertDialog.Builder(context);
					builder.setMessage("Are you sure you want to delete the note?");
					builder.setPositiveButton("Yeah", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// A new DAO per delete, because each DAO method closes its database.
							// The table row goes first, then the list entry at the captured
							// position; e.g. deleting position 2 of 5 leaves 4 items, later ones
							// shift up, and notifyDataSetChanged rebinds them with new positions.
							EmployeeDao dao = new EmployeeDao(context);
							dao.delete(employees.get(position));
							employees.remove(position);
							notifyDataSetChanged();
						}
					});
					builder.setNegativeButton("No, carefree", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

				} else {
					// Same dialog and actions, with the text written as Unicode escapes.
					builder = new AlertDialog.Builder(context);
					builder.setMessage("\u0645\u0637\u0645\u0626\u0646\u06cc \u06a9\u0647 \u0645\u06cc\u062e\u0648\u0627\u06cc \u06cc\u0627\u062f\u062f\u0627\u0634\u062a \u0631\u0648 \u067e\u0627\u06a9 \u06a9\u0646\u06cc\u061f");
					builder.setPositiveButton("\u0627\u0631\u0647", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							EmployeeDao dao = new EmployeeDao(context);
							dao.delete(employees.get(position));
							employees.remove(position);
							notifyDataSetChanged();
						}
					});
					builder.setNegativeButton("\u0646\u0647\u060c\u0628\u06cc\u062e\u06cc\u0627\u0644", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

				}
				builder.create().show();
			}
		});
		return view;
	}
}
