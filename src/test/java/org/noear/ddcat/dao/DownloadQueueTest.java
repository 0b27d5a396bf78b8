/*
 * Queues chapters from the sample plugin with DownloadDao.addToQueue and watches SyncManager
 * download them from a local server on port 80, reading progress back from the queue row. Before
 * each test the server is restarted and a SiteSource is parsed from the stub plugin file. The
 * setup also fixes the book, turns Wi-Fi-only off, resets SyncManager and empties both the queue
 * and the downloaded list. The tests read the row's offsetX as its state: 9 when done, 1 after a
 * failed picture, 2 while held, 0 while waiting for Wi-Fi. Width and height hold picture counts.
 */
package org.noear.ddcat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import local.LocalServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ReadRecord;
import org.robolectric.RobolectricTestRunner;

/** Chapters of the sample plugin queued for offline reading and downloaded by SyncManager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
    /**
     * A fresh server is started for each test and stopped in tearDown.
     */
    HttpServer server;
    SiteSource site;
    BookInfo book = new BookInfo();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        SourceRegistry.findSource("http://sample.example/");
        // The stub plugin text is read from the working directory as UTF-8 and registered, with
        // null as the second argument.
        site = SourceRegistry.replaceSource(new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8), null);
        book.id = 1;
        book.url = "http://sample.example/book/1.html";
        book.name = "海上冒险记";
        AppSettings.isBatchMode(); // loads the settings
        // Wi-Fi-only is off by default here; the Wi-Fi test turns it back on after setup.
        AppSettings.putBoolean("isWIFIOnlyDown", false);
        // The SyncManager state, the queue and the downloaded list are static and shared, so all
        // are reset so that rows and files from an earlier test can't satisfy a wait.
        SyncManager.reset();
        SyncManager.currentId = 0;
        DownloadDao.clearQueue();
        DownloadDao.clearDowned();
    }

    /** port 80 is shared with other builds on this machine: wait for it, bounded */
    static HttpServer startServer() throws Exception {
        // Retries only on BindException, every 500 ms. The attempt with i equal to 240, the 241st,
        // about two minutes in, rethrows. Any other exception escapes at once.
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

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each sleeping 25 ms and then advancing the main looper by 25 ms so
        // delayed messages also run: about 10 seconds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checked again after the loop so a timeout fails the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    static ReadRecord row() {
        // Every test queues exactly one chapter, so the first row is always the one under test.
        return DownloadDao.listQueue().get(0);
    }

    @Test
    public void queuedChapterIsDownloadedWithEveryPicture() throws Exception {
        String url = "http://sample.example/pic/1.html";
        DownloadDao.addToQueue(book, site, url, "第1话 图", false, false);

        // Both counts are 3 once the row reaches 9, matching the three pictures of the chapter.
        waitFor(() -> row().offsetX == 9);
        assertEquals(3, row().width);
        assertEquals(3, row().height);
        assertTrue(DownloadDao.isDowned(book, url));
        // The last picture, p=3, must be in the image store, not only counted.
        assertTrue(ImageLoader.exists("http://sample.example/logo.png?p=3"));
    }

    @Test
    public void pausedChapterStopsAndResumes() throws Exception {
        DownloadDao.addToQueue(book, site, "http://sample.example/pic/1.html", "第1话 图", false, false);
        ReadRecord record = row();
        // After markRunning the queue settles with the row at 2 and no pictures fetched.
        // Cancelling the same record then lets it run on to 9.
        SyncManager.markRunning(record);

        waitFor(() -> SyncManager.ready);
        assertEquals(2, row().offsetX);
        assertEquals(0, row().height);

        SyncManager.cancel(record);
        waitFor(() -> row().offsetX == 9);
    }

    @Test
    public void failingPictureMarksTheRowAsError() throws Exception {
        DownloadDao.addToQueue(book, site, "http://sample.example/pic/9.html", "第9话 缺图", false, false);

        // Chapter 9 has a missing picture: the row ends at 1 and the chapter is not recorded as
        // downloaded.
        waitFor(() -> row().offsetX == 1);
        assertTrue(!DownloadDao.isDowned(book, "http://sample.example/pic/9.html"));
    }

    @Test
    public void wifiOnlyWithoutWifiWaits() throws Exception {
        AppSettings.putBoolean("isWIFIOnlyDown", true);
        DownloadDao.addToQueue(book, site, "http://sample.example/pic/1.html", "第1话 图", false, false);

        // With Wi-Fi-only on and no Wi-Fi in the test environment, the queue settles but the row
        // stays at 0 with nothing fetched.
        waitFor(() -> SyncManager.ready);
        assertEquals(0, row().offsetX);
        assertEquals(0, row().height);
        assertTrue(!DownloadDao.isDowned(book, "http://sample.example/pic/1.html"));
    }
}
