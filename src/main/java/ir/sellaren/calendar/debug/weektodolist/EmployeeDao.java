/*
 * Stores Employee records in the employees table, with name, phone and address encrypted through
 * AesKeyCipher and the id left plain. Writes encrypt each field before insert or update; reads
 * fetch the whole table and decrypt row by row, so any filtering happens in Java. The constructor
 * initialises the key and opens the database, and every public method closes it when done.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.sellaren.AesKeyCipher;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDao {
	/**
	 * Closed at the end of every public method, so a new EmployeeDao is needed for each call.
	 */
	private SQLiteDatabase db;

	/**
	 * The key is initialised before any encrypt or decrypt; EmployeeDbHelper creates the table on
	 * first open.
	 */
	public EmployeeDao(Context context) {
		AesKeyCipher.initKey(context);
		EmployeeDbHelper employeeDbHelper = new EmployeeDbHelper(context);
		db = employeeDbHelper.getWritableDatabase();
	}

	public void insert(Employee employee) {
		ContentValues values = new ContentValues();
		// If encryption throws, the error is printed and the row is still written with whichever
		// values were already put.
		try {
			values.put("name", AesKeyCipher.encrypt(employee.getName()));
			values.put("phone", AesKeyCipher.encrypt(employee.getPhone()));
			values.put("address", AesKeyCipher.encrypt(employee.getAddress()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// id is left out so SQLite assigns the INTEGER PRIMARY KEY.
		db.insert("employees", null, values);
		db.close();
	}

	public void delete(Employee employee) {
		// Selects the row by id alone; the other fields are ignored.
		db.delete("employees", "id = " + employee.getId(), null);
		db.close();
	}

	public void update(Employee employee) {
		ContentValues values = new ContentValues();
		try {
			values.put("name", AesKeyCipher.encrypt(employee.getName()));
			values.put("phone", AesKeyCipher.encrypt(employee.getPhone()));
			values.put("address", AesKeyCipher.encrypt(employee.getAddress()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.update("employees", values, "id = " + employee.getId(), null);
		db.close();
	}

	public List<Employee> getAll() {
		Cursor cursor = db.rawQuery("select * from employees", null);
		List<Employee> employees = new ArrayList<Employee>();
		while (cursor.moveToNext()) {
			Employee employee = new Employee();
			employee.setId(cursor.getInt(cursor.getColumnIndex("id")));
			// If decryption throws, the row is still added with only the fields set before the
			// failure.
			try {
				employee.setName(AesKeyCipher.decrypt(cursor.getString(cursor
						.getColumnIndex("name"))));
				employee.setPhone(AesKeyCipher.decrypt(cursor.getString(cursor
						.getColumnIndex("phone"))));
				employee.setAddress(AesKeyCipher.decrypt(cursor
						.getString(cursor.getColumnIndex("address"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
			employees.add(employee);
		}
		cursor.close();
		db.close();
		return employees;
	}

	public List<Employee> getByAddressPrefix(String prefix) {
		// Every row is decrypted and kept when its address starts with the prefix, e.g. prefix
		// "ab" keeps "abc" but not "xab"; a row that fails to decrypt is skipped.
		Cursor cursor = db.rawQuery("select * from employees", null);
		List<Employee> employees = new ArrayList<Employee>();
		while (cursor.moveToNext()) {
			Employee employee = null;
			try {
				if (AesKeyCipher.decrypt(cursor.getString(cursor.getColumnIndex("address")))
						.startsWith(prefix)) {
					employee = new Employee();
					employee.setId(cursor.getInt(cursor.getColumnIndex("id")));
					employee.setName(AesKeyCipher.decrypt(cursor.getString(cursor
							.getColumnIndex("name"))));
					employee.setPhone(AesKeyCipher.decrypt(cursor.getString(cursor
							.getColumnIndex("phone"))));
					employee.setAddress(AesKeyCipher.decrypt(cursor
							.getString(cursor.getColumnIndex("address"))));
					employees.add(employee);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		db.close();
		return employees;
	}

	public List<Employee> search(String query) {
		Cursor cursor = db.rawQuery("select * from employees", null);
		List<Employee> employees = new ArrayList<Employee>();
		while (cursor.moveToNext()) {
			Employee employee = null;
			try {
				// Keeps a row when the decrypted name or phone contains the query,
				// case-sensitively; e.g. query "12" matches phone "0912". Rows that fail to
				// decrypt are skipped.
				if (AesKeyCipher.decrypt(cursor
						.getString(cursor.getColumnIndex("name"))).contains(query)
						|| AesKeyCipher.decrypt(cursor.getString(cursor.getColumnIndex("phone"))).contains(query)) {
					employee = new Employee();
					employee.setId(cursor.getInt(cursor.getColumnIndex("id")));
					employee.setName(AesKeyCipher.decrypt(cursor.getString(cursor
							.getColumnIndex("name"))));
					employee.setPhone(AesKeyCipher.decrypt(cursor.getString(cursor
							.getColumnIndex("phone"))));
					employee.setAddress(AesKeyCipher.decrypt(cursor
							.getString(cursor.getColumnIndex("address"))));
					employees.add(employee);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		db.close();
		return employees;
	}
}
