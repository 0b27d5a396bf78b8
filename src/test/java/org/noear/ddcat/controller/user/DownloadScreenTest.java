/*
 * Tests the download queue screen, LikedListFragment, over the sample plugin. A queued chapter is
 * paused and resumed by its row button, downloads with its progress shown, and is then deleted. A
 * whole book whose page fails to load is still deleted, and clear-all empties the queue. Each test
 * starts its own server through ShelfScreens, installs the sample, turns Wi-Fi-only off, resets
 * the sync manager and empties both the queue and the downloaded set, so no row or file carries
 * over. tearDown drops the sync listener and stops the server.
 */
package org.noear.ddcat.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.SyncManager;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ReadRecord;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The download queue screen (cmd 102) with a chapter of the sample plugin queued from its book. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
    static final String CHAPTER = "http://sample.example/pic/1.html";
    HttpServer server;
    SiteSource site;
    /**
     * JUnit builds a new instance for each test, so changes such as the book2 URL stay within one
     * test.
     */
    BookInfo book = new BookInfo();

    @Before
    public void setUp() throws Exception {
        server = ShelfScreens.startServer();
        site = ShelfScreens.installSample();
        AppSettings.isBatchMode(); // loads the settings
        AppSettings.putBoolean("isWIFIOnlyDown", false);
        SyncManager.reset();
        DownloadDao.clearQueue();
        DownloadDao.clearDowned();
        book.id = 1;
        book.url = "http://sample.example/book/1.html";
        book.name = "海上冒险记";
    }

    @After
    public void tearDown() {
        SyncManager.listener = null;
        server.stop(0);
    }

    /**
     * Reads the first queued record again on every call, so each wait sees its latest state.
     */
    static ReadRecord row() {
        return DownloadDao.listQueue().get(0);
    }

    /** the row's own pause/resume button, as the grid binds it */
    static void pressRowButton(LikedListFragment screen) {
        screen.adapter.getView(0, null, screen.gridView).findViewById(R.id.actBtn).performClick();
    }

    @Test
    public void queuedChapterPausedAndResumedByItsButtonDownloadsWithItsProgressShownThenDeletes() {
        AppSettings.putBoolean("isWIFIOnlyDown", true); // no Wi-Fi here: the row waits, active
        DownloadDao.addToQueue(book, site, CHAPTER, "第1话 图", false, false);
        LikedListFragment screen = ShelfScreens.open(new LikedListFragment());
        ShelfScreens.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.hint_down_wifi)
                .equals(ShadowToast.getTextOfLatestToast()) && screen.items.size() == 1);
        // In the record's offsetX these tests read 0 while it waits, 2 once paused, 9 once
        // downloaded and 1 on an error.
        assertEquals(0, screen.items.get(0).offsetX);

        pressRowButton(screen); // pause
        // Pausing is written to the stored record as well as to the screen's item.
        assertEquals(2, row().offsetX);
        assertEquals(2, screen.items.get(0).offsetX);

        // Wi-Fi-only is turned off before resuming, so the resumed row can download here.
        AppSettings.putBoolean("isWIFIOnlyDown", false);
        pressRowButton(screen); // resume
        // The item's height and width both reach 3 as the chapter finishes, which is the progress
        // the row shows.
        ShelfScreens.waitFor(() -> screen.items.get(0).height == 3);
        assertEquals(3, screen.items.get(0).width);
        ShelfScreens.waitFor(() -> row().offsetX == 9);
        assertTrue(DownloadDao.isDowned(book, CHAPTER));
        // The chapter's picture is kept under its page-numbered URL, and deleting the chapter
        // below removes it again.
        assertTrue(ImageLoader.exists("http://sample.example/logo.png?p=2"));

        // Action 2 deletes; it asks first, and the positive button confirms.
        screen.actionListener.accept(screen.items.get(0), 2); // delete, confirmed
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShelfScreens.waitFor(() -> screen.items.isEmpty());
        assertFalse(DownloadDao.isDowned(book, CHAPTER));
        assertFalse(ImageLoader.exists("http://sample.example/logo.png?p=2"));
    }

    @Test
    public void wholeBookWhosePageNoLongerLoadsIsStillDeleted() {
        book.url = "http://sample.example/book2/9.html"; // a type 2 book, and no such page
        // With the whole-book flag the book URL itself is queued under the label 全部.
        DownloadDao.addToQueue(book, site, book.url, "全部", true, false);
        LikedListFragment screen = ShelfScreens.open(new LikedListFragment());
        ShelfScreens.waitFor(() -> screen.items.size() == 1);

        // Deleting still removes the row and the queue entry even though loading the book's page
        // fails.
        screen.actionListener.accept(screen.items.get(0), 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShelfScreens.waitFor(() -> screen.items.isEmpty());
        assertTrue(DownloadDao.listQueue().isEmpty());
    }

    @Test
    public void clearAllEmptiesTheQueue() {
        // The picture for this chapter is missing, so the row ends in the error state 1 and does
        // not finish.
        DownloadDao.addToQueue(book, site, "http://sample.example/pic/9.html", "第9话 缺图", false, false);
        LikedListFragment screen = ShelfScreens.open(new LikedListFragment());
        ShelfScreens.waitFor(() -> row().offsetX == 1); // a missing picture: error

        // Clear-all asks before it empties the queue.
        screen.getView().findViewById(org.noear.ddcat.R.id.deleteAllBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShelfScreens.waitFor(() -> screen.items.isEmpty());
        assertTrue(DownloadDao.listQueue().isEmpty());
    }
}
