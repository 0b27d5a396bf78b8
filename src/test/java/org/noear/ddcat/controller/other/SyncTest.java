/*
 * Runs plugin cloud sync through the sync screen, against a local server started once for the
 * class. sync() builds a fresh login-navigation activity, opens the sync screen, presses one
 * button, confirms the dialog and returns the latest toast text. installed() scans the visible
 * plugin list for a URL. One test registers, saves a sample plugin, uploads it, deletes it locally
 * and imports it back; the other checks that an unknown user id is refused.
 */
package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.noear.ddcat.controller.other.AccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.BookSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Plugin cloud sync through the sync screen against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** opens a new sync screen, taps a button, confirms and waits for a toast */
    static String sync(int button) throws InterruptedException {
        LoginNavigationActivity host = Robolectric.buildActivity(LoginNavigationActivity.class).setup().get();
        Navigator.openFragment(host, new SyncFragment());
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting toasts before the click means shownToastCount counts only this sync's toasts,
        // so the wait ends on this result and not on an earlier toast.
        ShadowToast.reset();
        host.getFragmentManager().findFragmentById(R.id.frame_layout).getView().findViewById(button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean installed(String url) {
        // Returns true on the first visible plugin whose url equals the given one, and false when
        // none match or the list is empty.
        for (BookSource b : AddinDao.listVisible(false)) {
            if (url.equals(b.url)) return true;
        }
        return false;
    }

    @Test
    public void uploadedPluginIsImportedBack() throws Exception {
        int[] code = {0};
        // Registration reports a result code through the callback; the test waits until the code
        // is non-zero and then requires 1.
        ApiCalls.register(0, 0, "13900000009", "pw", "同步者", c -> code[0] = c);
        await(() -> code[0] != 0);
        assertEquals(1, code[0]);

        // Reads the sample plugin from the stubs folder, relative to the working directory, then
        // registers it and saves it as installed before uploading.
        String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8);
        SourceRegistry.initSources();
        SiteSource site = SourceRegistry.replaceSource(text, null);
        AddinDao.saveSource(site, text, true);

        assertEquals(RobolectricApp().getString(R.string.state_sync), sync(R.id.sync1Btn));

        // Deletes the local copy by its encoded URL, so the plugin that reappears after sync3Btn
        // can only come from the server.
        AddinDao.delete(site.encodedUrl);
        assertTrue(!installed(site.url));
        assertEquals(RobolectricApp().getString(R.string.state_sync), sync(R.id.sync3Btn));
        assertTrue(installed(site.url));
    }

    @Test
    public void unknownAccountHasNoRight() throws Exception {
        // A user id that was never registered must get the hint_no_right toast from sync2Btn.
        Session.userId = 424242;
        assertEquals(RobolectricApp().getString(R.string.hint_no_right), sync(R.id.sync2Btn));
    }

    static android.app.Application RobolectricApp() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
