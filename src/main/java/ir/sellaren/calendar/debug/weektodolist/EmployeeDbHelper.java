/*
 * Opens the databaseweek SQLite database at version 1, creating the employees table with an
 * integer key and three text columns on first open.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EmployeeDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "databaseweek";
	private static final int DATABASE_VERSION = 1;

	public EmployeeDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS employees (id INTEGER PRIMARY KEY, name TEXT, phone TEXT, address TEXT);");
	}

	/**
	 * Does nothing; raising DATABASE_VERSION would call this without changing the schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
