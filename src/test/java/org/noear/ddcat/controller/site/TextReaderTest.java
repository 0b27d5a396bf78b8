/*
 * Drives the text chapter reader, Section2Activity, against the local server. One test raises the
 * text size, switches the theme and moves the seek bar, then checks that reopening the same
 * chapter restores the position. The other opens a book whose chapters are listed oldest first and
 * walks to the previous and next chapters. Readers supplies the plugin sources, opens the reader
 * on a book URL plus chapter path, and waits. The server is shared by the class.
 */
package org.noear.ddcat.controller.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import local.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.SectionSettings;
import org.noear.ddcat.dao.hub.SiteSource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The text reader on the sample's first book, text chapter. */
@RunWith(RobolectricTestRunner.class)
public class TextReaderTest {
    static final String BOOK = "http://sample.example/book/1.html";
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
     * Section2Activity.book is static, so it is cleared after each test to keep one test's book
     * from reaching the next reader.
     */
    @After
    public void clearHandOff() {
        Section2Activity.book = null;
    }

    @Test
    public void textSizeThemeChangeAndPositionIsRestored() throws Exception {
        SiteSource s = Readers.sample();
        Section2Activity reader = Readers.open(s, BOOK, "/txt/1.html");
        // three header rows, the text row, the prev/next row
        assertTrue(Readers.waitFor(() -> reader.adapter.getItemCount() == 5));
        assertEquals("第2话 文", reader.titleText.getText().toString());

        // The size before the click is the baseline; only an increase is asserted, not its step.
        int size = AppSettings.sectionSettings.getTextSize();
        reader.findViewById(R.id.textSizeAdd).performClick();
        assertTrue(AppSettings.sectionSettings.getTextSize() > size);

        reader.findViewById(R.id.theme1Btn).performClick();
        // The first theme paints the list with a ColorDrawable of SectionSettings.colorCream.
        assertEquals(SectionSettings.colorCream, ((ColorDrawable) reader.listView.getBackground()).getColor());

        SeekBar seek = (SeekBar) reader.findViewById(R.id.progress);
        // The seek bar's listener is called directly with progress 3 and fromUser true, as a drag
        // would call it.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 3, true);
        // Back leaves the reader, and the reopen below of the same book and chapter is expected to
        // start at page index 3.
        reader.onBackPressed();

        Section2Activity again = Readers.open(s, BOOK, "/txt/1.html");
        assertTrue(Readers.waitFor(() -> again.pageState != null && again.pageState.index == 3));
    }

    @Test
    public void oldestFirstBookMovesToTheNextAndPreviousChapter() throws Exception {
        // oldestFirst is handed the running server, and the book lives on another host whose
        // chapters are in ascending order.
        Section2Activity reader = Readers.open(Readers.oldestFirst(server), "http://asc.example/asc/txt/book.html", "/txt/1.html");
        assertTrue(Readers.waitFor(() -> reader.adapter.getItemCount() == 5));
        reader.toolbar.prevButton.performClick();
        // On the first chapter of an oldest-first list there is no previous chapter, so the toast
        // says there is no more.
        assertEquals(reader.getString(R.string.hint_content_nomore), ShadowToast.getTextOfLatestToast());

        reader.toolbar.nextButton.performClick();
        assertTrue(Readers.waitFor(() -> "第2话".equals(reader.titleText.getText().toString())));
        // Item 3 is the text row after the three header rows, so its label is the chapter's body.
        assertEquals("第2话的正文。", reader.pageState.items.get(3).label);

        reader.toolbar.prevButton.performClick();
        assertTrue(Readers.waitFor(() -> "第1话".equals(reader.titleText.getText().toString())));
    }
}
