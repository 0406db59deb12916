/*
 * Checks that DatabaseHelper.createDatabase puts a database file at belcatalog.db's database path
 * holding four expected tables. It also checks that a second call leaves an existing file alone: a
 * row written between the two calls is still read back afterwards.
 */
package ir.dormeVio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void copiesTheShippedDatabaseOnceAndKeepsItsRowsAfterwards() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("belcatalog.db");
        new DatabaseHelper(context).createDatabase();
        assertTrue(file.exists());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The name list holds the four tables the file must contain, so a count of 4 means all of
        // them are present.
        try (Cursor tables = db.rawQuery("select name from sqlite_master where type='table' and name in ('content','changes','update_table','user')", null)) {
            assertEquals(4, tables.getCount());
        }
        // The row is written straight into the file, so it marks this copy; if the second
        // createDatabase replaced the file, it would be gone.
        db.execSQL("insert into user (id, name) values (1, 'kept')");
        // The handle is closed before the second helper call so the written row is committed when
        // the file is checked.
        db.close();

        new DatabaseHelper(context).createDatabase();
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor user = db.rawQuery("select name from user where id = 1", null)) {
            assertTrue(user.moveToFirst());
            assertEquals("kept", user.getString(0));
        }
        db.close();
    }
}
