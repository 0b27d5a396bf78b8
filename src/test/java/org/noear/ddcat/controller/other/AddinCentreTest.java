/*
 * Tests the plugin manager on the phone home against the plugin centre served by the local server.
 * It covers listing, searching, installing, hiding and deleting, installs from a typed link and a
 * scanned code, and the install limit. forgetPlugins runs before and after each test and resets
 * the home settings, the tablet mode field, the stored sources and the loaded list. Each test then
 * gets a freshly built home activity. Asynchronous work is awaited with waitFor. openManager
 * reaches the manager through the last tile and returns only once the centre's list holds the
 * sample.
 */
package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import local.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.HomeNavigationActivity;
import org.noear.ddcat.controller.web.ScanningFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.Codec;
import org.noear.ddcat.model.BookSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

/** The plugin manager and the plugin installs, against the plugin centre of the local server. */
@RunWith(RobolectricTestRunner.class)
public class AddinCentreTest {
    static final String SAMPLE = "http://sample.example/";
    static final String SAMPLE_FILE = "http://plugins.example/api4.36/sited/sample.sited";
    static HttpServer server;
    BaseActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * the plugin store, the loaded sources and the settings outlive each test's application: start and leave
     * no plugins, on the phone home with its tiles
     */
    public static void forgetPlugins() {
        AppSettings.setOldHome(false);
        // The stored CMD value and the home setting are reset together, so each test starts from
        // the same home screen.
        AppSettings.putInt("CMD", 0);
        try {
            // tabletMode is private and static, so it is reset by reflection; a reflection failure
            // fails the test as an AssertionError.
            java.lang.reflect.Field mode = org.noear.ddcat.AppConfig.class.getDeclaredField("tabletMode");
            mode.setAccessible(true);
            mode.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Every source that listAll(false) returns is deleted by its encoded url before the
        // in-memory list is dropped.
        for (BookSource b : AddinDao.listAll(false)) {
            AddinDao.delete(b.encodedUrl);
        }
        SourceRegistry.sources = null;
    }

    @After
    public void leaveNoPlugins() {
        forgetPlugins();
    }

    @Before
    public void openHome() {
        forgetPlugins();
        home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        // A condition that holds at once still runs one 100 ms idle, so the home's posted start-up
        // work runs before the test touches it.
        waitFor(() -> true);
    }

    Fragment top() {
        return home.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** the first view under v that passes the check (a tile's tapped part, a dialog's text box) */
    static View first(View v, java.util.function.Predicate<View> check) {
        // The search is depth-first with a parent checked before its children, so the first match
        // in that order wins. Null means nothing under v matched.
        if (check.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = first(((ViewGroup) v).getChildAt(i), check);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier done) {
        // Each round advances looper time by 100 ms, checks the condition, then sleeps 20 ms of
        // real time for server threads. That allows 30 s of looper time before the timeout is
        // thrown. The check follows the idle so that callbacks posted by a server reply have run.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    AddinFragment openManager() {
        // the home screen's last tile, "+"
        GridView grid = top().getView().findViewById(R.id.tileList);
        // The tile view is built from the adapter, and the first view in it with a click listener
        // is clicked. The listener may sit on a child rather than on the tile's root.
        first(grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid), View::hasOnClickListeners).performClick();
        waitFor(() -> top() instanceof AddinFragment);
        AddinFragment f = (AddinFragment) top();
        // The manager fragment exists before its centre list arrives, so the wait holds until the
        // sample is in the first tab's items.
        waitFor(() -> f.sourceTab1 != null && f.sourceTab1.items != null && find(f.sourceTab1.items, SAMPLE) != null);
        return f;
    }

    static BookSource find(List<BookSource> items, String url) {
        for (BookSource b : items) {
            if (url.equals(b.url)) {
                return b;
            }
        }
        return null;
    }

    /** taps a row's button (plugBtn: install/update/delete, showBtn: hide/show) */
    static void tap(AddinListView tab, String url, int buttonId) {
        // A url missing from the list gives -1. Callers tap only the sample, after openManager has
        // waited for it to appear.
        int i = tab.items.indexOf(find(tab.items, url));
        // The row is built fresh from the adapter, so its button carries that row's click
        // listener.
        tab.adapter.getView(i, null, tab.listView).findViewById(buttonId).performClick();
    }

    @Test
    public void managerListsTheServedPluginAndTheCommandEntries() {
        AddinFragment f = openManager();
        BookSource sample = find(f.sourceTab1.items, SAMPLE);
        assertEquals("示例书站", sample.title);
        assertFalse(sample.hidden);
        assertNotNull(find(f.sourceTab5.items, "cmd://101"));
    }

    @Test
    public void searchingTheCentreListsOnlyTheMatchingPlugins() {
        AddinFragment f = openManager();
        f.getView().findViewById(R.id.searchBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) first(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("示例");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(f.sourceTab1.items, SAMPLE) != null);
        assertNull(find(f.sourceTab5.items, "cmd://101"));
    }

    @Test
    public void installFromTheCentreThenHideAndDelete() {
        AddinFragment f = openManager();
        tap(f.sourceTab1, SAMPLE, R.id.plugBtn);
        // The install is complete once the store holds one plugin. The registry must then match a
        // book page under the sample's url, and the centre row's hidden flag is set.
        waitFor(() -> AddinDao.count() == 1);
        assertNotNull(SourceRegistry.findSource(SAMPLE + "book/1.html"));
        assertTrue(find(f.sourceTab1.items, SAMPLE).hidden);

        tap(f.sourceTab1, SAMPLE, R.id.showBtn);
        // Tapping showBtn on that row leaves no stored plugin, so the count is back to 0.
        assertEquals(0, AddinDao.count());

        tap(f.sourceTab1, SAMPLE, R.id.plugBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> AddinDao.findAddin(SAMPLE) == null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.state_del), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchBoxLinkAndScannedCodeInstall() {
        EditText box = top().getView().findViewById(R.id.uriField);
        box.setText(SAMPLE_FILE);
        // IME_ACTION_GO on the box acts as the keyboard's Go, installing from the typed plugin
        // file url.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> AddinDao.findAddin(SAMPLE) != null);
        // The plugin is deleted and the manager popped, so the scan path below installs it again
        // from the home screen.
        AddinDao.delete(AddinDao.findAddin(SAMPLE).encodedUrl);
        home.getFragmentManager().popBackStackImmediate();

        Result r = new Result();
        r.setBarcodeFormat(BarcodeFormat.QRCODE);
        r.setContents("sited://data?" + Codec.encode(SAMPLE_FILE));
        top().getView().findViewById(R.id.scanBtn).performClick();
        waitFor(() -> top() instanceof ScanningFragment);
        ScanningFragment scanner = (ScanningFragment) top();
        // handleResult is called directly with the built result, standing in for a camera scan.
        scanner.handleResult(r);
        waitFor(() -> AddinDao.findAddin(SAMPLE) != null);
    }

    @Test
    public void theManagerRefusesAnInstallPastTheMaximum() {
        // Made-up plugins fill the store up to Session.maxAddinCount. The sample's install is then
        // refused with a toast and never stored.
        for (int i = 0; i < Session.maxAddinCount(); i++) {
            AddinDao.install("k" + i, "http://x" + i + ".example/", "x" + i, "");
        }
        AddinFragment f = openManager();
        tap(f.sourceTab1, SAMPLE, R.id.plugBtn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_addin_install_more), ShadowToast.getTextOfLatestToast());
        assertNull(AddinDao.findAddin(SAMPLE));
    }
}
