/*
 * Helpers shared by the shelf and download tests. startServer retries while port 80 is taken, and
 * installSample installs the sample plugin. open shows a screen in a fresh web host activity, and
 * waitFor is a bounded wait that drives the main looper. Tests call startServer and installSample
 * in setUp, then open a screen, then wait on each result that arrives later.
 */
package org.noear.ddcat.controller.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import local.LocalServer;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.web.WebNavigationActivity;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.robolectric.Robolectric;

/** What the shelf and download screen tests share: the local server, the sample plugin, a host window. */
final class ShelfScreens {
    /** port 80 is shared with other builds on this machine: wait for it, bounded */
    static HttpServer startServer() throws Exception {
        // Retries every 500 ms; after 240 retries (about two minutes), the next BindException is
        // rethrown.
        for (int i = 0; ; i++) {
            try {
                return LocalServer.start(80);
            } catch (java.net.BindException busy) {
                if (i == 240) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /** the sample plugin, installed as the plugin centre installs it */
    static SiteSource installSample() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8);
        SourceRegistry.findSource("http://sample.example/");
        SiteSource site = SourceRegistry.replaceSource(text, null);
        AddinDao.saveSource(site, text, true);
        return site;
    }

    static <T extends Fragment> T open(T screen) {
        // The static URL is set before the host is built, so the host starts on the help page.
        WebNavigationActivity.url = "http://help.example/";
        BaseActivity host = Robolectric.buildActivity(WebNavigationActivity.class).setup().get();
        Navigator.openFragment(host, screen);
        // Returns only once the fragment is resumed, so its view exists for the test.
        waitFor(() -> screen.isResumed());
        return screen;
    }

    static void waitFor(BooleanSupplier done) {
        // At most 400 rounds of 25 ms looper time plus 10 ms of real sleep; the condition is
        // checked before each round, so one already true returns without idling.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt turns into an AssertionError, so callers need no throws clause.
                throw new AssertionError(e);
            }
        }
        // A condition still false after the last round fails the test here instead of returning.
        assertTrue(done.getAsBoolean());
    }
}
