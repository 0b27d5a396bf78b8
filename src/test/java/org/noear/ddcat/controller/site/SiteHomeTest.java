/*
 * Drives a site's home screen against the local HTTP server on port 80. One test opens the
 * installed sample site from the home tiles, then checks its three tabs and their item counts once
 * the content cache has filled. The other test opens a host that no plugin serves, then checks the
 * hint toast and the hidden footer. The server is started once before all tests and stopped after
 * all of them, so the two tests share it. Each test reinstalls the sample itself, and
 * Sites.install first deletes every plugin an earlier test left.
 */
package org.noear.ddcat.controller.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiteHomeTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void homeShowsItsThreeTabsWithItems() throws Exception {
        Sites.install("sample");
        SiteMainBase home = Sites.openSite(Sites.host(), "http://sample.example/");
        // The cache null check guards the first read, and any list still null throws
        // NullPointerException, which Sites.waitFor counts as not met yet, so the wait lasts until
        // all three lists hold items.
        assertTrue(Sites.waitFor(() -> home.contentCache != null && home.contentCache.books.size() > 0
                && home.contentCache.categories.size() > 0 && home.contentCache.cells.size() > 0));
        assertEquals("热门", home.title1.getText().toString());
        assertEquals("更新", home.title2.getText().toString());
        assertEquals("分类", home.title3.getText().toString());
        // One pager page per tab title checked above.
        assertEquals(3, home.pager.getAdapter().getCount());
        assertEquals(2, home.section1.gridView.getAdapter().getCount());
        assertEquals(6, home.section2.gridView.getAdapter().getCount());
        // the group title fills a row of three, then the two tags
        assertEquals(5, home.section3.gridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.aboutBtn.getVisibility());
        assertEquals(View.VISIBLE, home.loginBtn.getVisibility());
    }

    @Test
    public void siteWithoutPluginShowsItsHint() throws Exception {
        Sites.install("sample");
        BaseActivity activity = Sites.host();
        // No tile exists for this host, so Sites.openSite would find nothing to tap; the navigator
        // is called directly with the host activity.
        org.noear.ddcat.Navigator.openSite(activity, "http://nosuch.example/", 0);
        assertTrue(Sites.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_addin_no_right), ShadowToast.getTextOfLatestToast());
        // The top fragment is still a site home, but with no plugin its footer is gone.
        assertEquals(View.GONE, ((SiteMainBase) Sites.top(activity)).footerBar.getVisibility());
    }
}
