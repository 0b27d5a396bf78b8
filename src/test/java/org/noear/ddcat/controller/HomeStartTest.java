/*
 * Drives HomeNavigationActivity under Robolectric against one local server shared by the class. It
 * checks the first screen for phone, tablet and the simple-home setting, and where shortcuts,
 * sited links and plugin files lead. Some state outlives a test's application: the tablet mode
 * field, the Prefs holder, the loaded source list and the stored plugins. This state is reset
 * before and after each test, so tests do not depend on their order. A test that needs a plugin
 * calls installSample before start. start builds the activity and lets the looper run for half a
 * second before any assertion.
 */
package org.noear.ddcat.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import local.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.site.BookSiteFragment2;
import org.noear.ddcat.controller.site.SiteMainFragment;
import org.noear.ddcat.controller.user.LikedListFragment;
import org.noear.ddcat.controller.user.LikedPagerFragment;
import org.noear.ddcat.controller.web.WebNavigationActivity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.model.ShelfItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Program start: the launcher shows a home screen with the installed plugins and takes every inbound kind. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    static final String SAMPLE = "stubs/plugins/sample.sited";
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server on port 80 serves every test of the class and is stopped after the last one.
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** the layout mode, settings and plugins are kept a process long; each test here is a fresh start */
    @Before
    public void freshStart() throws Exception {
        // tabletMode is private and static, so it is reset by reflection. Otherwise the
        // xlarge-land test and the phone tests would share whatever value was cached first.
        java.lang.reflect.Field mode = org.noear.ddcat.AppConfig.class.getDeclaredField("tabletMode");
        mode.setAccessible(true);
        mode.setInt(null, -1);
        // Prefs holds a static preferences reference. Pointing it at the current application's
        // settings keeps this test's reads and writes off the previous application's store.
        java.lang.reflect.Field prefs = me.app.util.Prefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, org.noear.ddcat.App.getPrefs("settings"));
        // The same cleanup runs again after each test, so a test also starts clean when the one
        // before failed midway.
        forgetPlugins();
    }

    @After
    public void forgetPlugins() {
        // Drops the in-memory source list, then deletes each installed plugin by its encoded url.
        SourceRegistry.sources = null;
        for (BookSource b : AddinDao.listInstalled(true)) {
            AddinDao.delete(b.encodedUrl);
        }
    }

    static void installSample() throws Exception {
        SourceRegistry.initSources();
        String text = new String(Files.readAllBytes(Paths.get(SAMPLE)), "UTF-8");
        // The source is parsed from the file's own text and saved together with that text, the
        // same two calls Start makes for each plugin.
        AddinDao.saveSource(SourceRegistry.replaceSource(text, null), text, true);
    }

    static HomeNavigationActivity start(Intent intent) {
        HomeNavigationActivity activity = Robolectric.buildActivity(HomeNavigationActivity.class, intent).setup().get();
        // Half a second of looper time lets work posted during creation run before callers inspect
        // the fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    static Fragment top(HomeNavigationActivity activity) {
        // frame_layout holds the main fragment, so each check of what opened reads this slot.
        return activity.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static List<String> titles(Adapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The grid and lists mix shelf items and plugin sources, so the title is read from
            // whichever type the item is. Any other type fails with a ClassCastException.
            titles.add(item instanceof ShelfItem ? ((ShelfItem) item).getTitle() : ((BookSource) item).title);
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void phoneShowsTheTileGridWithThePlugin() throws Exception {
        installSample();
        HomeNavigationActivity activity = start(new Intent());
        HomePhoneFragment home = (HomePhoneFragment) top(activity);
        // The phone layout hides the second frame, while the tablet test expects it visible.
        assertEquals(View.GONE, activity.findViewById(R.id.frame2_layout).getVisibility());
        List<String> tiles = titles(home.tileGrid.getAdapter());
        assertTrue(tiles.toString(), tiles.contains("示例书站"));
        // The add tile "+" comes last, after the plugin tiles.
        assertEquals("+", tiles.get(tiles.size() - 1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void simpleHomeSettingShowsTheEntriesAndRecentSites() throws Exception {
        installSample();
        // A recent site is stored, so the simple home lists it after the entry titled for code
        // 996.
        AddinDao.addRecent("http://sample.example/", "示例书站");
        AppSettings.setOldHome(true);
        HomeFragmentViews home = (HomeFragmentViews) top(start(new Intent()));
        assertEquals(java.util.Arrays.asList(ResUtils.getTitleForCode(996), "示例书站"), titles(home.resultList.getAdapter()));
        // The refresh listener is called directly, as a pull would call it. After the looper runs,
        // the list must still hold the same two titles.
        home.refreshListener.onRefresh(home.refreshLayout);  // a pull keeps the entries
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(java.util.Arrays.asList(ResUtils.getTitleForCode(996), "示例书站"), titles(home.resultList.getAdapter()));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletShowsTheSidePanelWithThePlugin() throws Exception {
        installSample();
        HomeNavigationActivity activity = start(new Intent());
        HomeTabletFragment home = (HomeTabletFragment) top(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame2_layout).getVisibility());
        assertTrue(titles(home.listView.getAdapter()).contains("示例书站"));
    }

    @Test
    public void firstRunAddsTheFunEntry() {
        HomeNavigationActivity activity = start(new Intent());
        // With no plugins on the first start, the home adds one entry and records that in the
        // settings. The grid then shows only that entry and "+".
        assertTrue(AppSettings.isFunAdded());
        assertEquals(java.util.Arrays.asList(ResUtils.getTitleForCode(996), "+"),
                titles(((HomePhoneFragment) top(activity)).tileGrid.getAdapter()));
        boolean fun = false;
        // The added entry is stored as a source whose encodedUrl is "996", and listAll(false) must
        // return it.
        for (BookSource b : AddinDao.listAll(false)) fun |= "996".equals(b.encodedUrl);
        assertTrue(fun);
    }

    @Test
    public void secretModeHidesAnAdultPluginsTile() throws Exception {
        SourceRegistry.initSources();
        // Inserting type="2" into the sited tag changes only the plugin's type. The long press
        // below must then hide this plugin from the grid.
        String text = new String(Files.readAllBytes(Paths.get(SAMPLE)), "UTF-8").replace("<sited ", "<sited type=\"2\" ");
        AddinDao.saveSource(SourceRegistry.replaceSource(text, null), text, true);
        HomeNavigationActivity activity = start(new Intent());
        HomePhoneFragment home = (HomePhoneFragment) top(activity);
        assertTrue(titles(home.tileGrid.getAdapter()).contains("示例书站"));
        // After the long press on secretBtn, only the fixed entry and "+" remain in the grid, so
        // the sample's tile is gone.
        activity.findViewById(R.id.secretBtn).performLongClick();
        assertEquals(java.util.Arrays.asList(ResUtils.getTitleForCode(996), "+"), titles(home.tileGrid.getAdapter()));
    }

    @Test
    public void theFunTileOpensThePluginManager() {
        HomeNavigationActivity activity = start(new Intent());
        HomePhoneFragment home = (HomePhoneFragment) top(activity);
        // The first tile's view is built from the adapter and its icon text is clicked, as a tap
        // on that tile would be.
        home.tileGrid.getAdapter().getView(0, null, home.tileGrid).findViewById(R.id.icon_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click posts a fragment transaction. Idling the looper and then executing pending
        // transactions commits it before the top fragment is read.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(top(activity) instanceof org.noear.ddcat.controller.other.AddinFragment);
    }

    @Test
    public void oldSourceTableAsksForTheUpgrade() {
        BookSource old = new BookSource("12345", "http://old.example/", "旧站", "", "");
        old.type = 1;   // a site stored before plugins had a pattern
        // Starting with this stored site must show a dialog asking for the upgrade.
        AddinDao.add(old);
        start(new Intent());
        List<String> messages = new ArrayList<>();
        // Every dialog shown during start is collected, since the upgrade prompt need not be the
        // latest one.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            messages.add(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage()));
        }
        assertTrue(messages.toString(), messages.contains(RuntimeEnvironment.getApplication().getString(R.string.hint_do_upgrade)));
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        installSample();
        // cmd 1 opens a site by url, cmd 2 a book described in JSON, and 101 and 102 the two liked
        // screens. Each of these starts a fresh activity over the same installed sample.
        Intent site = new Intent().putExtra("cmd", 1).putExtra("data", "http://sample.example/");
        assertTrue(top(start(site)) instanceof SiteMainFragment);
        Intent book = new Intent().putExtra("cmd", 2)
                .putExtra("data", "{\"url\":\"http://sample.example/book/1\",\"name\":\"书\",\"logo\":\"\",\"dtype\":1}");
        assertTrue(top(start(book)) instanceof BookSiteFragment2);
        assertTrue(top(start(new Intent().putExtra("cmd", 101))) instanceof LikedPagerFragment);
        assertTrue(top(start(new Intent().putExtra("cmd", 102))) instanceof LikedListFragment);
    }

    @Test
    public void sitedLinkOpensTheWebPage() {
        HomeNavigationActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("sited://sample.example/book/1")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://sample.example/book/1", WebNavigationActivity.url);
    }

    @Test
    public void pluginFileInstallsAndOpensItsSite() throws Exception {
        Uri uri = Uri.parse("content://files/sample.sited");
        // The shadow resolver serves the sample file's bytes for this content uri, so the activity
        // can read the plugin without a real provider.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(Files.readAllBytes(Paths.get(SAMPLE))));
        HomeNavigationActivity activity = start(new Intent(Intent.ACTION_VIEW, uri));
        // A single start installs the plugin, shows the install toast and opens its site.
        assertNotNull(SourceRegistry.findSource("http://sample.example/"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.state_install), ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity) instanceof SiteMainFragment);
    }

    @Test
    public void otherFileIsRefused() {
        // A file that is not a plugin is refused with a toast, and the home stays on its phone
        // screen.
        HomeNavigationActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/notes.txt")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_addin_no_verify), ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity) instanceof HomePhoneFragment);
    }

    @Test
    public void backFromAnInboundPageLeadsToTheHomeScreen() {
        HomeNavigationActivity activity = start(new Intent().putExtra("cmd", 101));
        assertTrue(top(activity) instanceof LikedPagerFragment);
        // Back from a page opened by cmd 101 must lead to the home fragment, and that fragment
        // must be visible, not just present in the frame.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof HomePhoneFragment);
        assertTrue(top(activity).isVisible());
    }
}
