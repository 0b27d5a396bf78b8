/*
 * Checks the chapter-list page that Navigator.openBook shows for a book of type 1, served by the
 * sample plugin from a local server. One server on port 80 serves every test in the class. open
 * drives the navigation and waits for BookSiteFragment2 to be on top. openLoaded adds the plugin
 * install and the wait for the three sample chapters, and chapter reads a row's title from the
 * adapter. The last two tests call open directly with URLs that the plugin does not cover or that
 * fail to load, and check the dialog or toast shown instead of a list.
 */
package org.noear.ddcat.controller.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The chapter-list page (book types 1-3), opened through Navigator.openBook over the sample plugin. */
@RunWith(RobolectricTestRunner.class)
public class BookListTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Only the url and the display name are set. The name is what the header title is expected to
     * show.
     */
    static BookInfo book(String url) {
        BookInfo book = new BookInfo();
        book.url = url;
        book.name = "海上冒险记";
        return book;
    }

    /**
     * The 1 passed to openBook is the book type this page handles. The result of the wait is not
     * checked here; the cast that follows is what fails if another fragment is on top.
     */
    static BookSiteFragment2 open(BaseActivity activity, String url) throws InterruptedException {
        Navigator.openBook(activity, book(url), 1);
        Sites.waitFor(() -> Sites.top(activity) instanceof BookSiteFragment2);
        return (BookSiteFragment2) Sites.top(activity);
    }

    static BookSiteFragment2 openLoaded(BaseActivity activity) throws Exception {
        // The plugin has to be installed before openBook, because the book URL is matched to it
        // when the page opens.
        Sites.install("sample");
        BookSiteFragment2 page = open(activity, "http://sample.example/book/1.html");
        // The adapter is set only once loading finishes, so it is null-checked before its count of
        // 3 is read.
        assertTrue(Sites.waitFor(() -> page.episodeList.getAdapter() != null && page.episodeList.getAdapter().getCount() == 3));
        return page;
    }

    /**
     * The adapter's items are ChapterData. Index i follows the current sort order, which lets the
     * sort test compare positions before and after the click.
     */
    static String chapter(BookSiteFragment2 page, int i) {
        return ((org.noear.ddcat.model.ChapterData) page.episodeAdapter.getItem(i)).chapterTitle;
    }

    @Test
    public void showsTheBookAndReversesItsChapters() throws Exception {
        BookSiteFragment2 page = openLoaded(Sites.host());
        assertEquals("海上冒险记", page.bookHeader.titleView.getText().toString());
        assertEquals("示例作者", page.bookHeader.authorView.getText().toString());
        String first = chapter(page, 0);
        String last = chapter(page, 2);
        // With three rows, reversing swaps positions 0 and 2 and leaves 1 in place: first and last
        // trade places.
        page.bookHeader.sortBtn.performClick();
        assertEquals(last, chapter(page, 0));
        assertEquals(first, chapter(page, 2));
    }

    @Test
    public void chapterTapOpensItsReader() throws Exception {
        BaseActivity activity = Sites.host();
        BookSiteFragment2 page = openLoaded(activity);
        // The loop keeps the last chapter whose title contains 图, and the tap goes to that row.
        int pic = -1;
        for (int i = 0; i < 3; i++) {
            if (chapter(page, i).contains("图")) {
                pic = i;
            }
        }
        // the row's title takes the tap
        page.episodeAdapter.getView(pic, null, page.episodeList).findViewById(R.id.title).performClick();
        // Robolectric records the intent instead of launching it, so the next started activity is
        // read off the shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Section1Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void likeAddsTheBookToTheFavourites() throws Exception {
        BookSiteFragment2 page = openLoaded(Sites.host());
        // A non-zero user id is set before the like; the finally block restores 0 so later tests
        // see no session user.
        Session.userId = 7;
        try {
            // page.site identifies the book in the bookmark store, and the check before the click
            // proves the like adds it.
            assertFalse(BookmarkDao.isBookmarked(page.site));
            page.bookHeader.likeBtn.performClick();
            assertTrue(BookmarkDao.isBookmarked(page.site));
        } finally {
            Session.userId = 0;
        }
    }

    @Test
    public void missingPluginAsksToInstallIt() throws Exception {
        Sites.install("sample");
        // The sample plugin is installed, but this host is not one it serves, so the page asks for
        // another plugin.
        open(Sites.host(), "http://nosuch.example/book/1.html");
        assertTrue(Sites.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_addin_need_new),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void bookThatFailsToLoadShowsItsHint() throws Exception {
        Sites.install("sample");
        // The server has no content that loads for book 9, so the page reports a network error
        // with a toast.
        open(Sites.host(), "http://sample.example/book/9.html");
        assertTrue(Sites.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
    }
}
