/*
 * Drives OnlineActivity and the screens its tiles open against StandInServer, checking what each
 * tile shows or sends to the server. refreshedMenu opens the menu and fires its pull-to-refresh
 * listener, tapTile taps one tile on a freshly refreshed menu and returns the started intent, and
 * open checks that intent's target before building the screen. find and tap search the view tree
 * by exact text and click the nearest clickable ancestor, and idle advances the main looper two
 * seconds so posted and delayed work completes. Other test classes reuse these static helpers.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.StandInServer;
import ir.sellaren.calendar.ayandehsazfund.R;

/** The online menu and a tap on each kind of its tiles, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMenuTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** Opens the online menu (members' menus when exclusive) and pulls to refresh. */
    static OnlineActivity refreshedMenu(boolean exclusive) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineActivity.class).putExtra("exclusive", exclusive);
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class, intent).setup().visible().get();
        SwipeRefreshLayout pull = online.findViewById(R.id.pullToRefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener, reached by
        // reflection since there is no public getter; calling onRefresh directly replaces the pull
        // gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull would, so a test can see the refresh code
        // turn it off again.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        idle();
        return online;
    }

    /** Taps the online menu's tile with this title and returns the screen it opens. */
    static Intent tapTile(String title) throws Exception {
        // Each call opens and refreshes a new menu, so every tile tap starts from freshly synced
        // menus; the intent is read from the application's record of started activities.
        tap(refreshedMenu(false).findViewById(R.id.categories), title);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static View find(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A RecyclerView creates its rows only during layout, so it is measured with
            // UNSPECIFIED specs and laid out 1080 by 10000 pixels first; lists up to that height
            // bind all their rows before the search.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 10000);
        }
        // The match is on the whole text; buttons and edit fields are TextViews too, so their
        // labels and contents are found as well.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first with children in order, so the first match in that order wins; null means no
        // view shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows this text, as a finger would: the nearest clickable one. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        // Walks up to the first ancestor with a click listener, the view a finger would actually
        // hit; this assumes some ancestor has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles after every tap so work the click posted runs before the caller's assertions.
        idle();
    }

    public static void idle() {
        // Moves the paused main looper's clock forward two seconds, running everything due in that
        // window, delayed messages included; with paused frames this also advances animations.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** A dialer, as a phone has one. */
    static void installDialer() {
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers an activity only for ACTION_DIAL on this exact number, so resolving that
        // intent finds a dialer in the agency test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:02112345678")), dialer);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("no screen opened", intent);
        // Fails with a clear message if nothing was started or the intent names another screen,
        // before building the target attached and visible.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    @Test
    public void pullToRefreshSyncsChangesAndMenusIntoTheGrid() throws Exception {
        // Built without a refresh, the grid starts empty; only the pull-to-refresh fills it.
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) online.findViewById(R.id.categories)).getAdapter().getItemCount());
        online = refreshedMenu(false);
        assertNotNull(find(online.findViewById(R.id.categories), "گالری تصاویر"));
        assertNull("subscriber-only menu left out without a token", find(online.findViewById(R.id.categories), "ویژه اعضا"));
        // The refresh also consumes the pending menu change.
        assertNull(new ir.dormeVio.okhttp.ContentDbWriter(online).getPendingChange("menu"));
    }

    @Test
    public void pullToRefreshWithNoNetworkStopsTheSpinner() throws Exception {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the spinner switched on by
        // refreshedMenu must be turned off anyway.
        shadowOf(network).setActiveNetworkInfo(null);
        OnlineActivity online = refreshedMenu(false);
        assertFalse(((SwipeRefreshLayout) online.findViewById(R.id.pullToRefresh)).isRefreshing());
    }

    @Test
    public void galleryTileOpensThePicturesInTheGallery() throws Exception {
        Intent gallery = tapTile("گالری تصاویر");
        // The tile passes the pictures as a serializable LIST extra with two entries, and
        // GalleryActivity hands them on to ZGridActivity.
        assertEquals(2, ((java.util.List<?>) gallery.getSerializableExtra("LIST")).size());
        open(ir.dormeVio.testcalendar.GalleryActivity.class, gallery);
        Intent grid = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ir.mzelzoghbi.zgallery.ZGridActivity.class.getName(), grid.getComponent().getClassName());
    }

    @Test
    public void agencyTileListsTheBranchesAndDialsAPhone() throws Exception {
        Activity agencies = open(ir.dormeVio.okhttp.AgencyExpandableActivity.class, tapTile("نمایندگی ها"));
        android.widget.ExpandableListView list = agencies.findViewById(R.id.agencyList);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // Group and child views are built straight from the adapter with no recycled view; child 1
        // of the single group is the phone row.
        View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertNotNull(find(group, "شعبه مرکزی"));
        // The dialer is installed before the tap so the dial intent can resolve.
        installDialer();
        View phone = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        tap(phone, "تلفن");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02112345678", dial.getDataString());
    }

    @Test
    public void contactTileListsTheEntriesAndDialsThePhone() throws Exception {
        Activity contact = open(ir.dormeVio.okhttp.ContactUsActivity.class, tapTile("تماس با ما"));
        RecyclerView list = contact.findViewById(R.id.contactList);
        // Tapping the number text reaches its clickable row, which starts a tel: intent for that
        // number.
        tap(list, "02188776655");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:02188776655", dial.getDataString());
        assertNotNull(find(list, "info@example.org"));
    }

    @Test
    public void needfulTileListsTheLinksAndOpensOne() throws Exception {
        Activity needful = open(ir.dormeVio.okhttp.NeedFulActivity.class, tapTile("پیوندهای مفید"));
        // Idles once more so work started by the screen's creation finishes before the search.
        idle();
        tap(needful.getWindow().getDecorView(), "سامانه اعضا");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link opens as a browser intent on the server's portal address.
        assertEquals("http://localhost:18080/portal", browser.getDataString());
    }

    @Test
    public void newsTileOpensTheCategoriesThenTheNewsAndTheirText() throws Exception {
        Activity categories = open(ir.dormeVio.testcalendar.AllCategoryActivty.class, tapTile("اخبار"));
        idle();
        // The news screen is started from the categories activity, so its intent is read from that
        // activity's shadow.
        tap(categories.getWindow().getDecorView(), "اخبار صندوق");
        Activity news = open(ir.dormeVio.testcalendar.NewsActivity.class, shadowOf(categories).getNextStartedActivity());
        tap(news.getWindow().getDecorView(), "آغاز ثبت نام وام");
        // A news headline opens a dialog whose message is the full text; trim() drops the
        // surrounding whitespace.
        TextView text = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("متن کامل خبر", text.getText().toString().trim());
    }

    @Test
    public void theNewsGridOpensTheNewsOfACategory() throws Exception {
        // The tile's own screen is ignored; the grid is built afterwards with no intent, so it
        // shows the news categories that tap stored.
        tapTile("اخبار");
        Activity grid = Robolectric.buildActivity(ir.dormeVio.testcalendar.AllCategoryActivity.class).setup().visible().get();
        tap(grid.findViewById(R.id.categories), "اطلاعیه ها");
        Activity news = open(ir.dormeVio.testcalendar.NewsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(find(news.getWindow().getDecorView(), "تعطیلی دفتر"));
        // Each category shows only its own news: the other category's headline must be absent.
        assertEquals(null, find(news.getWindow().getDecorView(), "آغاز ثبت نام وام"));
    }

    /** Opens the form tile's loan form and fills its member number, name and email. */
    static Activity openLoanForm(String member, String name, String email) throws Exception {
        Activity form = open(ir.dormeVio.okhttp.FormCreatorActivity.class, tapTile("فرم ها"));
        // Taps the loan form in the list; its generated fields then carry view ids 1, 2 and 3 in
        // form order.
        tap(form.getWindow().getDecorView(), "فرم درخواست وام");
        ((android.widget.EditText) form.findViewById(1)).setText(member);
        ((android.widget.EditText) form.findViewById(2)).setText(name);
        ((android.widget.EditText) form.findViewById(3)).setText(email);
        return form;
    }

    @Test
    public void formTileSendsTheFilledForm() throws Exception {
        Activity form = openLoanForm("1234", "مریم احمدی", "maryam@example.org");
        // Send is found by its label from R.string.send and tapped like any other text.
        tap(form.getWindow().getDecorView(), form.getString(R.string.send));
        assertEquals(1, server.received("formContents").size());
        String sent = server.received("formContents").get(0).get("body").getAsString();
        // The body is a JSON string keyed by field id; field 4, the date, is sent as an empty
        // string.
        assertTrue("the date left unpicked is sent empty: " + sent, sent.contains("{\"1\":\"1234\",\"2\":\"مریم احمدی\",\"3\":\"maryam@example.org\",\"4\":\"\""));
        assertNotNull("the form list is shown again", find(form.getWindow().getDecorView(), "فرم درخواست وام"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFormsLabelsFieldsAndButtonsHaveTheNormalTextSizeOnAnXhdpiPhone() throws Exception {
        Activity form = openLoanForm("1234", "مریم احمدی", "maryam@example.org");
        // With qualifiers w360dp-h640dp-xhdpi, getDimension returns pixels at density 2, the same
        // unit getTextSize reports.
        float normal = form.getResources().getDimension(R.dimen.textSizeNormal);
        TextView field = form.findViewById(1);
        // The label is the second child of the field's parent; all three sizes must match within
        // 0.01 pixel.
        assertEquals("label", normal, ((TextView) ((ViewGroup) field.getParent()).getChildAt(1)).getTextSize(), 0.01f);
        assertEquals("field", normal, field.getTextSize(), 0.01f);
        assertEquals("button", normal, ((TextView) form.findViewById(R.id.sendbutton2)).getTextSize(), 0.01f);
    }

    @Test
    public void aFormWithAnEmptyRequiredFieldOrABadEmailIsNotSent() throws Exception {
        // Compared against the count taken first, so only sends made in this test matter.
        int before = server.received("formContents").size();
        Activity form = openLoanForm("", "مریم احمدی", "maryam@example.org");
        // An empty member number stops the send with the fillReq toast.
        tap(form.getWindow().getDecorView(), form.getString(R.string.send));
        assertEquals(form.getString(R.string.fillReq), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) form.findViewById(1)).setText("1234");
        ((android.widget.EditText) form.findViewById(3)).setText("maryam-at-example");
        // With the member filled, an email without an at sign fails with the invalidEmail toast
        // instead.
        tap(form.getWindow().getDecorView(), form.getString(R.string.send));
        assertEquals(form.getString(R.string.invalidEmail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server.
        assertEquals(before, server.received("formContents").size());
    }

    /** Opens the competition tile's competition, answers its question and asks for the phone. */
    static android.app.Dialog answerCompetition() throws Exception {
        // Idles after opening so the competition list is filled before it is searched.
        Activity competitions = open(ir.dormeVio.testcalendar.CompetitionCountActivity.class, tapTile("مسابقه"));
        idle();
        assertNotNull(find(competitions.getWindow().getDecorView(), "مسابقه نوروزی"));
        // button1 opens the competition; the answer is chosen by checking the radio button with
        // that text, and button7 submits, which shows the phone dialog returned here.
        competitions.findViewById(R.id.button1).performClick();
        Activity competition = open(ir.dormeVio.testcalendar.CompetitionActivity.class, shadowOf(competitions).getNextStartedActivity());
        idle();
        View question = find(competition.getWindow().getDecorView(), "پایتخت ایران کدام است؟");
        assertNotNull(question);
        ((android.widget.RadioButton) find(competition.getWindow().getDecorView(), "تهران")).setChecked(true);
        competition.findViewById(R.id.button7).performClick();
        idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void competitionTileSendsTheAnswersWithThePhone() throws Exception {
        android.app.Dialog phone = answerCompetition();
        ((android.widget.EditText) phone.findViewById(R.id.phone_edittext)).setText("09121234567");
        // OK sends the phone together with the answers object, which must map key "1" to "1".
        phone.findViewById(R.id.ok_btn1).performClick();
        idle();
        com.google.gson.JsonObject sent = server.received("competitionAnswers").get(0);
        assertEquals("09121234567", sent.get("phone").getAsString());
        assertEquals("1", sent.getAsJsonObject("answers").get("1").getAsString());
    }

    @Test
    public void aCompetitionIsNotSentWithAPhoneThatIsNotAMobileNumber() throws Exception {
        int before = server.received("competitionAnswers").size();
        android.app.Dialog phone = answerCompetition();
        ((android.widget.EditText) phone.findViewById(R.id.phone_edittext)).setText("021-1234");
        // A landline-style number with a dash is refused with the truePhone toast, and nothing is
        // posted.
        phone.findViewById(R.id.ok_btn1).performClick();
        idle();
        assertEquals(phone.getContext().getString(R.string.truePhone), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received("competitionAnswers").size());
    }

    @Test
    public void aCompetitionAnswerWhoseReplyIsNotJsonShowsTheNotSentToast() throws Exception {
        // The static submit address is saved and pointed at an image on the site, so the reply to
        // the answers cannot be parsed as JSON.
        String address = ir.dormeVio.okhttp.Modles.AppUtils.submitAnswerCompetitionUrl;
        ir.dormeVio.okhttp.Modles.AppUtils.submitAnswerCompetitionUrl = ir.dormeVio.okhttp.Modles.AppUtils.siteUrl + "img/menu.png?";
        try {
            android.app.Dialog phone = answerCompetition();
            ((android.widget.EditText) phone.findViewById(R.id.phone_edittext)).setText("09121234567");
            phone.findViewById(R.id.ok_btn1).performClick();
            idle();
            assertEquals(phone.getContext().getString(R.string.no_send), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally, since the field is static and would otherwise carry into later
            // tests in the same process.
            ir.dormeVio.okhttp.Modles.AppUtils.submitAnswerCompetitionUrl = address;
        }
    }

    @Test
    public void contentTileShowsTheTextAndTakesARankALikeAndACommentThatShowsAfterARefresh() throws Exception {
        Activity content = open(ir.dormeVio.testcalendar.MyContentActivity.class, tapTile("درباره صندوق"));
        idle();
        View page = content.getWindow().getDecorView();
        assertNotNull(find(page, "درباره صندوق"));
        assertTrue(shadowOf((android.webkit.WebView) content.findViewById(R.id.webView111)).getLastLoadDataWithBaseURL().data.contains("صندوق آینده ساز"));

        android.widget.RatingBar rating = content.findViewById(R.id.ratingBar);
        // The rating bar is given a 500 by 100 pixel layout so that a touch has coordinates to map
        // onto.
        rating.layout(0, 0, 500, 100);
        long now = android.os.SystemClock.uptimeMillis();
        // A single ACTION_UP at x equal to the full width, mid height, lands on the last star, so
        // the rank sent is 5.
        rating.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, rating.getWidth(), 50, 0));
        idle();
        assertEquals("5", server.received("frameRanks").get(0).get("rank").getAsString());
        assertEquals("1", ((TextView) content.findViewById(R.id.rankCount)).getText().toString());

        RecyclerView comments = content.findViewById(R.id.recyclerView);
        assertNotNull(find(comments, "رضا کریمی"));
        // Liking the first comment row must raise its like count to 1.
        comments.getChildAt(0).findViewById(R.id.linear_like).performClick();
        idle();
        assertEquals("1", ((TextView) comments.getChildAt(0).findViewById(R.id.count_like)).getText().toString());

        // The floating button opens the comment dialog; its four fields are filled before OK.
        content.findViewById(R.id.floatingActionButton).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text_name)).setText("سارا");
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text_family)).setText("رحیمی");
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text_email)).setText("sara@example.org");
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text_comment)).setText("ممنون از اطلاع رسانی");
        dialog.findViewById(R.id.ok_btn).performClick();
        idle();
        com.google.gson.JsonObject comment = server.received("comments").get(0);
        // The posted comment carries frameId "1" alongside its text.
        assertEquals("1", comment.get("frameId").getAsString());
        assertEquals("ممنون از اطلاع رسانی", comment.get("comment").getAsString());
        // Reopening through the tile refreshes from the server, so the new comment appears under
        // the name and family joined by a space.
        Activity again = open(ir.dormeVio.testcalendar.MyContentActivity.class, tapTile("درباره صندوق"));
        assertNotNull("the comment sent after the like shows after a refresh", find(again.findViewById(R.id.recyclerView), "سارا رحیمی"));
    }

    @Test
    public void likesOnTwoCommentsBeforeTheFirstAnswerCountEachOnItsOwnRow() throws Exception {
        // Adds a second comment straight to the server before the screen opens, so the list has
        // two rows.
        post(ir.dormeVio.okhttp.Modles.AppUtils.baseUrl + ir.dormeVio.okhttp.Modles.AppUtils.commentEndpoint,
                "{\"name\":\"علی\",\"family\":\"نوری\",\"frameId\":\"1\",\"comment\":\"عالی\"}");
        Activity content = open(ir.dormeVio.testcalendar.MyContentActivity.class, tapTile("درباره صندوق"));
        RecyclerView comments = content.findViewById(R.id.recyclerView);
        assertNotNull(find(comments, "علی نوری"));
        comments.getChildAt(0).findViewById(R.id.linear_like).performClick();
        // The like and the dislike are both clicked before the looper runs, so both requests are
        // pending at once; each reply must update only the row it came from.
        comments.getChildAt(1).findViewById(R.id.linear_dis).performClick();
        idle();
        assertEquals("1", ((TextView) comments.getChildAt(0).findViewById(R.id.count_like)).getText().toString());
        assertEquals("1", ((TextView) comments.getChildAt(1).findViewById(R.id.count_dis)).getText().toString());
        assertEquals("0", ((TextView) comments.getChildAt(1).findViewById(R.id.count_like)).getText().toString());
    }

    @Test
    public void videoGalleryTilePlaysTheChosenVideo() throws Exception {
        Activity grid = open(ir.dormeVio.testcalendar.GridViewActivity.class, tapTile("گالری فیلم"));
        android.widget.GridView cells = grid.findViewById(R.id.gridview);
        // performItemClick fires the grid's item listener for cell 0, with a view taken from the
        // adapter.
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
        Activity video = open(ir.dormeVio.testcalendar.VideoViewActivity.class, shadowOf(grid).getNextStartedActivity());
        android.widget.VideoView player = video.findViewById(R.id.videoView);
        assertEquals(ir.dormeVio.okhttp.Modles.AppUtils.siteUrl + "video/v1.mp4", shadowOf(player).getVideoURIString());
    }

    @Test
    public void contentMenuWithChildrenListsThemAndOpensAChildThatPlaysItsAudio() throws Exception {
        Activity children = open(ir.dormeVio.testcalendar.AllChildActivty.class, tapTile("آموزش"));
        idle();
        tap(children.getWindow().getDecorView(), "آموزش وام");
        Activity content = open(ir.dormeVio.testcalendar.MyContentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shadowOf((android.webkit.WebView) content.findViewById(R.id.webView111)).getLastLoadDataWithBaseURL().data.contains("مراحل دریافت وام"));

        // Records every MediaPlayer the app creates so the newest one can be checked.
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every data source reports a 9000 ms duration and no preparation delay, so preparing
        // succeeds for whatever file is given.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(9000, 0));
        android.widget.ListView audio = content.findViewById(R.id.listView2);
        audio.performItemClick(audio.getAdapter().getView(0, null, audio), 0, 0);
        // The first audio row opens a dialog whose play button starts the download and playback.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.music_play).performClick();
        // Polls for up to 100 rounds of 100 ms real sleep plus 100 ms of looper time, about ten
        // seconds, because part of the work runs in real time, which idling alone does not
        // advance.
        for (int i = 0; i < 100 && (players.isEmpty() || !players.get(players.size() - 1).isPlaying()); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(100_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("the downloaded audio plays", players.get(players.size() - 1).isPlaying());
    }

    /**
     * Posts raw JSON with its own OkHttpClient and returns the reply body as text;
     * try-with-resources closes the response. The create(MediaType, String) argument order is that
     * of okhttp3.
     */
    static String post(String address, String json) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(address)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void aMemberWithAValidTokenGetsTheSubscriberOnlyMenus() throws Exception {
        // Logs in with a raw request and stores the reply, parsed by Gson as models.Users, as the
        // signed-in user.
        String login = post(ir.dormeVio.okhttp.Modles.AppUtils.loginUrl, "{\"userName\":\"maryam\",\"password\":\"secret123\"}");
        new ir.dormeVio.okhttp.ContentDbWriter(RuntimeEnvironment.getApplication()).saveUser(new com.google.gson.Gson().fromJson(login, models.Users.class));
        // A first refresh with the stored token, then the members' menu, must list the
        // subscriber-only tile.
        refreshedMenu(false);
        assertNotNull(find(refreshedMenu(true).findViewById(R.id.categories), "ویژه اعضا"));
    }

    @Test
    public void aChangeOnTheServerIsFetchedAgainAsAnUpdateSinceTheLastTime() throws Exception {
        Activity first = open(ir.dormeVio.testcalendar.MyContentActivity.class, tapTile("درباره صندوق"));
        assertEquals(1, ((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNull(new ir.dormeVio.okhttp.ContentDbWriter(first).getPendingChange("content"));

        // After a comment is added on the server, the next visit must show two comments and again
        // leave no pending content change, so the change was fetched as an update.
        post(ir.dormeVio.okhttp.Modles.AppUtils.baseUrl + ir.dormeVio.okhttp.Modles.AppUtils.commentEndpoint,
                "{\"name\":\"علی\",\"family\":\"نوری\",\"frameId\":\"1\",\"comment\":\"عالی\"}");
        Activity again = open(ir.dormeVio.testcalendar.MyContentActivity.class, tapTile("درباره صندوق"));
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNull(new ir.dormeVio.okhttp.ContentDbWriter(again).getPendingChange("content"));
    }
}
