/*
 * Checks a site's catalog flow on the sample plugin: a tag on the home grid opens a paged list of
 * books, a pull-up loads the next page, and a book-list entry that is a subtag opens its own page.
 * pullUp calls the refresh layout's private listener by reflection, since Robolectric does not
 * drive the gesture. The second pull-up finds no page 3, and the test checks that the step still
 * moves on while the book list stays the same.
 */
package org.noear.ddcat.controller.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.OnRefreshListener;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteCatalogTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** the pull-up of the catalog's refresh layout, as a finger lifted past the footer calls it */
    static void pullUp(PullToRefreshLayout layout) throws Exception {
        // The layout keeps its listener in a private field named listener; reflection reads it,
        // and onLoadMore is called on it with the layout.
        Field listener = PullToRefreshLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(layout)).onLoadMore(layout);
    }

    @Test
    public void tagOpensPagedCatalogAndPullingUpLoadsPage2() throws Exception {
        Sites.install("sample");
        BaseActivity activity = Sites.host();
        SiteMainBase home = Sites.openSite(activity, "http://sample.example/");
        // The home page's tag grid loads asynchronously and is expected to hold five entries.
        assertTrue(Sites.waitFor(() -> home.section3.gridView.getAdapter() != null && home.section3.gridView.getAdapter().getCount() == 5));
        Sites.tap(home.section3.gridView, 3); // 冒险

        assertTrue(Sites.waitFor(() -> Sites.top(activity) instanceof SiteTagFragment));
        SiteTagFragment tag = (SiteTagFragment) Sites.top(activity);
        // Page 1 of the tag has two books, shown in the grid as well.
        assertTrue(Sites.waitFor(() -> tag.pageData != null && tag.pageData.books.size() == 2));
        assertEquals("冒险", tag.headerTitle.getText().toString());
        assertEquals(2, tag.gridView.getAdapter().getCount());
        ImageView cover = (ImageView) tag.gridView.getAdapter().getView(0, null, tag.gridView).findViewById(R.id.ico);
        // Covers load asynchronously into the row's image view.
        assertTrue(Sites.waitFor(() -> cover.getDrawable() != null)); // the book's logo

        pullUp(tag.refreshLayout);
        // Page 2 adds one book, so the grid grows from 2 to 3.
        assertTrue(Sites.waitFor(() -> tag.gridView.getAdapter().getCount() == 3));
        assertEquals("猫的日常", tag.pageData.books.get(2).name);

        pullUp(tag.refreshLayout); // there is no page 3: nothing is added
        // The step reaches 3 even though no book is added.
        assertTrue(Sites.waitFor(() -> tag.pageData.step == 3));
        assertEquals(3, tag.pageData.books.size());

        // The second entry in the tag grid is a subtag rather than a book, so tapping it opens the
        // subtag page.
        Sites.tap(tag.gridView, 1); // 海岛系列 is a subtag
        assertTrue(Sites.waitFor(() -> Sites.top(activity) instanceof SiteSubtagFragment));
        SiteSubtagFragment subtag = (SiteSubtagFragment) Sites.top(activity);
        // The subtag lists only its single book.
        assertTrue(Sites.waitFor(() -> subtag.pageData != null && subtag.pageData.books.size() == 1));
        assertEquals("海上冒险记", subtag.pageData.books.get(0).name);
    }
}
