package org.noear.ddcat.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favourites (cmd 101): a liked book of the sample plugin in its tab and the update check. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesScreenTest {
    HttpServer server;
    SiteSource site;

    @Before
    public void setUp() throws Exception {
        server = ShelfScreens.startServer();
        site = ShelfScreens.installSample();
        BookmarkDao.clearAll();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void likedBookShowsInItsTabAndTheCheckFlagsNewChapters() {
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        book.name = "海上冒险记";
        BookmarkDao.addBookmark(book, site, false);
        BookmarkDao.saveProgress(book.id, 2); // seen with 2 chapters, the site has 3 now

        LikedPagerFragment screen = ShelfScreens.open(new LikedPagerFragment());
        assertEquals(1, screen.tab1.items.size()); // pictures tab
        assertEquals("海上冒险记", screen.tab1.items.get(0).title);
        assertTrue(screen.tab2.items.isEmpty());
        assertFalse(screen.tab1.items.get(0).hidden);

        screen.getView().findViewById(R.id.checkBtn).performClick();
        ShelfScreens.waitFor(() -> screen.tab1.items.get(0).hidden);
        assertTrue(BookmarkDao.listShelf().get(0).hidden); // kept for the next start
    }

    @Test
    public void clearEmptiesTheShelf() {
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        BookmarkDao.addBookmark(book, site, false);
        LikedPagerFragment screen = ShelfScreens.open(new LikedPagerFragment());

        screen.getView().findViewById(R.id.clearView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(screen.tab1.items.isEmpty());
        assertTrue(BookmarkDao.listShelf().isEmpty());
    }
}
