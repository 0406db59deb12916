/*
 * Runs CatalogActivity against StandInServer with paused frames. store(true) opens it with the
 * start-up sync and store(false) without, so a second screen shows only what the first one stored;
 * banners() counts the pages of the slider's ViewPager. The tests cover what the sync stores and
 * shows, where each button and each tab's all button lead, the about-us fetch, the services
 * catalog down to one service, and the double back press. Opened screens are named through
 * HomeScreenTest.opened.
 */
package catalog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.StandInServer;
import fold.activities.OnlineMenuTest;
import fold.activities.StartTest;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.sellaren.calendar.ayandehsazfund.R;

/** The store build's home: its start-up sync, tabs, banners, about us and the services catalog. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {

    @Rule
    public final StandInServer server = StandInServer.withPausedFrames();

    static CatalogActivity store(boolean getData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class).putExtra("getData", getData);
        CatalogActivity store = Robolectric.buildActivity(CatalogActivity.class, intent).setup().visible().get();
        OnlineMenuTest.idle();
        return store;
    }

    static int banners(CatalogActivity store) {
        // The slider's first child is expected to be its ViewPager; the count is that pager
        // adapter's number of pages.
        return ((ViewPager) ((ViewGroup) store.findViewById(R.id.poster_slider)).getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void theStartUpSyncFillsTheTabsAndTheBannersAndRegistersTheDevice() {
        CatalogActivity store = store(true);
        assertEquals("the two bundled pictures before any banner is stored", 2, banners(store));
        ContentDbWriter db = new ContentDbWriter(store);
        for (String table : new String[]{"package", "slogan", "news_cat"}) {
            assertNull(table + " still pending", db.getPendingChange(table));
        }
        assertEquals(1, db.loadBanners().size());
        assertEquals(2, db.getServicesCategories().size());
        assertEquals(1, server.received("devices").size());
        assertEquals("شعار سال", ((TextView) store.findViewById(R.id.store_slogan)).getText().toString().trim());
        TabLayout tabs = store.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // Of the three tabs, the middle one, index 1, starts selected.
        assertEquals(1, tabs.getSelectedTabPosition());
        // The fragments are reached through CatalogActivity's servicesFragment and newsFragment
        // fields; each has its own categories list.
        RecyclerView services = store.servicesFragment.getView().findViewById(R.id.categories);
        assertEquals(1, services.getAdapter().getItemCount());
        RecyclerView news = store.newsFragment.getView().findViewById(R.id.categories);
        assertTrue(news.getAdapter().getItemCount() > 0);

        // A fresh screen without the sync reads the one banner stored by the first screen, in
        // place of the two bundled pictures.
        assertEquals("the stored banner", 1, banners(store(false)));
    }

    @Test
    public void theButtonsAndTheAllButtonOfEachTabOpenTheirScreens() {
        CatalogActivity store = store(false);
        // The calendar button passes getData false, so that screen does not run the start-up sync
        // again.
        store.findViewById(R.id.calendar).performClick();
        Intent calendar = shadowOf(store).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertFalse(calendar.getBooleanExtra("getData", true));
        store.findViewById(R.id.tools).performClick();
        assertEquals(ir.dormeVio.testcalendar.CreateMenu.class.getName(), HomeScreenTest.opened(store));
        store.findViewById(R.id.profile).performClick();
        assertEquals(fold.activities.ProfileActivity.class.getName(), HomeScreenTest.opened(store));
        // The setting button starts an implicit ACTION_VIEW, which opened() reports by its action.
        store.findViewById(R.id.setting).performClick();
        assertEquals(Intent.ACTION_VIEW, HomeScreenTest.opened(store));

        TabLayout tabs = store.findViewById(R.id.tabs);
        // Indexed by tab: tab 0's all button opens AllCategoryActivity, tab 1's OnlineActivity and
        // tab 2's AllServicesActivity.
        String[] lists = {ir.dormeVio.testcalendar.AllCategoryActivity.class.getName(),
                fold.activities.OnlineActivity.class.getName(), AllServicesActivity.class.getName()};
        for (int tab = 0; tab < 3; tab++) {
            // Selecting a tab changes what the same all_category button opens.
            tabs.getTabAt(tab).select();
            store.findViewById(R.id.all_category).performClick();
            assertEquals(lists[tab], HomeScreenTest.opened(store));
        }
    }

    @Test
    public void aboutUsIsFetchedThenShown() {
        // The contact button fetches the about-us text first; the screen is then built from its
        // intent to check the title and the HTML given to loadDataWithBaseURL.
        CatalogActivity store = store(true);
        store.findViewById(R.id.contact_us).performClick();
        OnlineMenuTest.idle();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        assertEquals("درباره ما", ((TextView) about.findViewById(R.id.titlem)).getText().toString());
        assertTrue(shadowOf((WebView) about.findViewById(R.id.webView111)).getLastLoadDataWithBaseURL().data.contains("صندوق آینده ساز"));
    }

    @Test
    public void theServicesCatalogOpensACategoryAndThenAService() throws Exception {
        // Run with the sync so the services categories are stored before AllServicesActivity is
        // built without an intent.
        store(true);
        AllServicesActivity all = Robolectric.buildActivity(AllServicesActivity.class).setup().visible().get();
        RecyclerView categories = all.findViewById(R.id.categories);
        OnlineMenuTest.tap(categories, "وام");
        OnlineMenuTest.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServicesActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a category fetched and stored its services under category id 1 before
        // ServicesActivity was started.
        assertEquals("the services were fetched", 1, new ContentDbWriter(all).getServicesByCategory("1").size());

        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class, next).setup().visible().get();
        OnlineMenuTest.idle();
        // The tapped service row shows its served picture, and the next started screen is
        // ServiceActivity with the service's text in its web view.
        OnlineMenuTest.tap(services.findViewById(R.id.pullToLoadView), "وام ضروری");
        StartTest.assertShowsServed(services.findViewById(R.id.imageViewx), "img/sv1.png");
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, next).setup().get();
        assertTrue(shadowOf((WebView) service.findViewById(R.id.webView111)).getLastLoadDataWithBaseURL().data.contains("شرایط وام ضروری"));
    }

    @Test
    public void theBackKeyLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        CatalogActivity store = store(false);
        OnlineMenuTest.idle();
        // Same rule as the home screen: the first press only shows the click toast, and the
        // second, with no time passing, finishes the screen.
        store.onBackPressed();
        assertFalse(store.isFinishing());
        assertEquals(store.getString(R.string.click), ShadowToast.getTextOfLatestToast());
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }
}
