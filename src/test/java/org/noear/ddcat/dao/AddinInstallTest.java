/*
 * Tests what RightCheckCallback installs from the plugin centre's answer, given as a BookSource: a
 * download that is not a plugin, and an install once the quota is full. Each case is checked by
 * the value passed to the callback, the latest toast and the plugin count. A local server on port
 * 80 serves every URL and is shared by the whole class. Each test starts with no installed plugins
 * and a HomeNavigationActivity as host. The install helper feeds one answer and pumps the main
 * looper until exactly one value comes back.
 */
package org.noear.ddcat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.model.BookSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What a page's plugin lookup installs after the centre answered: failures and the quota. */
@RunWith(RobolectricTestRunner.class)
public class AddinInstallTest {
    /**
     * Started once before the first test and stopped after the last, so all tests in the class
     * share the same port-80 server.
     */
    static HttpServer server;
    /**
     * Collects every value the callback delivers; install fails unless exactly one arrives.
     */
    final List<Object> got = new ArrayList<>();
    BaseActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @org.junit.After
    public void forgetPlugins() {
        // Cleared again after each test so plugins installed here don't count against the quota in
        // the next test or test class.
        org.noear.ddcat.controller.other.AddinCentreTest.forgetPlugins();
    }

    @Before
    public void setUp() {
        org.noear.ddcat.controller.other.AddinCentreTest.forgetPlugins();
        host = Robolectric.buildActivity(org.noear.ddcat.controller.HomeNavigationActivity.class).setup().get();
    }

    void install(String src) {
        BookSource answer = new BookSource();
        answer.source = src;
        new RightCheckCallback(host, got::add).accept(answer);
        // Up to 300 rounds of 20 ms, about 6 seconds, idling the main looper each round so posted
        // work and the callback can run; the loop stops as soon as anything arrives.
        for (int i = 0; i < 300 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(1, got.size());
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aDownloadThatIsNoPluginReportsTheFailure() {
        install("http://sample.example/hots.html");
        // A null delivery means nothing was installed.
        assertNull(got.get(0));
        assertEquals(text(R.string.error_down_addin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastTheMaximumThePluginIsNotInstalled() {
        // Fills the store to exactly maxAddinCount plugins, so the install below would be one past
        // the limit.
        for (int i = 0; i < Session.maxAddinCount(); i++) {
            AddinDao.install("k" + i, "http://x" + i + ".example/", "x" + i, "");
        }
        install("http://plugins.example/api4.36/sited/sample.sited");
        // The callback still gets a non-null value here; what shows the refusal is the hint toast
        // and the unchanged count.
        assertNotNull(got.get(0));
        assertEquals(text(R.string.hint_addin_install_more), ShadowToast.getTextOfLatestToast());
        assertEquals(Session.maxAddinCount(), AddinDao.count());
    }
}
