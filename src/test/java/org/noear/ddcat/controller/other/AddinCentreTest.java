package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.web.ScanningFragment;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.Codec;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.store.UrlRouter;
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

    @Before
    public void openHome() {
        org.noear.ddcat.controller.web.WebNavigationActivity.url = "http://help.example/";
        home = Robolectric.buildActivity(org.noear.ddcat.controller.web.WebNavigationActivity.class).setup().get();
        waitFor(() -> true);
    }

    static void waitFor(BooleanSupplier done) {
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
        Navigator.openAddinManager(home);
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof AddinFragment);
        AddinFragment f = (AddinFragment) home.getFragmentManager().findFragmentById(R.id.frame_layout);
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
        int i = tab.items.indexOf(find(tab.items, url));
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
    public void installFromTheCentreThenHideAndDelete() {
        AddinFragment f = openManager();
        tap(f.sourceTab1, SAMPLE, R.id.plugBtn);
        waitFor(() -> AddinDao.count() == 1);
        assertNotNull(SourceRegistry.findSource(SAMPLE + "book/1.html"));
        assertTrue(find(f.sourceTab1.items, SAMPLE).hidden);

        tap(f.sourceTab1, SAMPLE, R.id.showBtn);
        assertEquals(0, AddinDao.count());

        tap(f.sourceTab1, SAMPLE, R.id.plugBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> AddinDao.findAddin(SAMPLE) == null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.state_del), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchBoxLinkAndScannedCodeInstall() {
        BaseFragment page = openManager();
        UrlRouter.route(page, SAMPLE_FILE);
        waitFor(() -> AddinDao.findAddin(SAMPLE) != null);
        AddinDao.delete(AddinDao.findAddin(SAMPLE).encodedUrl);

        Result r = new Result();
        r.setBarcodeFormat(BarcodeFormat.QRCODE);
        r.setContents("sited://data?" + Codec.encode(SAMPLE_FILE));
        Navigator.openScanner(page, "On_Scan_Home_Url");
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof ScanningFragment);
        ScanningFragment scanner = (ScanningFragment) home.getFragmentManager().findFragmentById(R.id.frame_layout);
        scanner.handleResult(r);
        waitFor(() -> AddinDao.findAddin(SAMPLE) != null);
    }

    @Test
    public void theManagerRefusesAnInstallPastTheMaximum() {
        for (int i = 0; i < Session.maxAddinCount(); i++) {
            AddinDao.install("k" + i, "http://x" + i + ".example/", "x" + i, "");
        }
        AddinFragment f = openManager();
        tap(f.sourceTab1, SAMPLE, R.id.plugBtn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_addin_install_more), ShadowToast.getTextOfLatestToast());
        assertNull(AddinDao.findAddin(SAMPLE));
    }
}
