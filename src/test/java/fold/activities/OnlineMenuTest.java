package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import appserver.AppServer;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.sellaren.calendar.ayandehsazfund.R;

@RunWith(RobolectricTestRunner.class)
public class OnlineMenuTest {

    static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void pullToRefreshSyncsChangesAndMenusIntoTheGrid() throws Exception {
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        RecyclerView grid = online.findViewById(R.id.categories);
        assertEquals(0, grid.getAdapter().getItemCount());

        SwipeRefreshLayout pull = online.findViewById(R.id.pullToRefresh);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("belcatalog.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor menus = db.rawQuery("select count(*) from menu", null)) {
            menus.moveToFirst();
            assertEquals("subscriber-only menu left out without a token", 9, menus.getInt(0));
        }
        assertTrue(grid.getAdapter().getItemCount() > 0);
        assertEquals(null, new ContentDbWriter(online).getPendingChange("menu"));
    }
}
