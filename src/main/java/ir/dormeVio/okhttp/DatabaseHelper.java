package ir.dormeVio.okhttp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a database file that ships in the assets into the app's databases folder on first use,
 * and opens it with schema version 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String databasePath = "";
	private static String databaseName = "belcatalog.db";
	private SQLiteDatabase database;
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, databaseName, null, 1);
		this.context = context;

		// Write a full path to the databases of your application
		databasePath = (Build.VERSION.SDK_INT >= 17) ? context.getApplicationInfo().dataDir + "/databases/"
				: "/data/data/" + context.getPackageName() + "/databases/";
	}


	// Check whether the database exists in application package in Android's default system path
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = databasePath + databaseName;
			File f = new File(myPath);
			// The file check avoids opening a missing path; an open failure counts as "not
			// present".
			if (f.exists() && !f.isDirectory()){
				checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			}
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	public void createDatabase() {
		if(!databaseExists()){
			// Creates the empty database file and folder so that the copy has a target to
			// overwrite.
			this.getWritableDatabase();
			this.close();
			try {
				copyDatabase();
			}
			catch (IOException e) {
				String msg = "Error: " + e;
				// A failed copy is fatal, because the app cannot run without its database.
				throw new Error("Error copying database");
			}
		}
	}

	private void copyDatabase() throws IOException {
		// Open a stream for reading from our ready-made database
        // The stream source is located in the assets
		InputStream externalDbStream = context.getAssets().open(databaseName);
		// Path to the created empty database on your Android device
		String outFileName = databasePath + databaseName;
		// Now create a stream for writing the database
		OutputStream localDbStream = new FileOutputStream(outFileName);
		// Copying the database
		byte[] buffer = new byte[1024];
        int c;
		// Copies in 1 KB blocks until read returns -1 at the end of the stream.
		while ((c = externalDbStream.read(buffer)) > 0) {
			localDbStream.write(buffer, 0, c);
		}
		
		// Finally, flush the output stream and close both streams
		localDbStream.flush();
		localDbStream.close();
		externalDbStream.close();
	}

	@Override
	public synchronized void close() {
		if(database != null) {
			database.close();
        }
		super.close();
	}

    @Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		// For JELLY_BEAN and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// WAL is turned off, so the database stays a single file with no separate -wal or -shm
			// files.
			db.disableWriteAheadLogging();
		}
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only "table2" is dropped here, and onCreate creates no tables.
		db.execSQL("drop table if exist " + "table2");

		onCreate(db);
	}
}
