/*
 * Checks the picture reader on the sample's third book, which has two picture chapters and one
 * empty chapter, plus a separate oldest-first book served from test resources. Readers opens the
 * reader from a chapter tap. The test then works with the Section1Presenter left in
 * Section1Activity's static field and clears it after each test. Pages are turned with a
 * volume-down key-up sent straight to onKeyUp, and view modes are changed through the options
 * fragment. Each step waits on the presenter's state or the page label, because loading runs on
 * background threads.
 */
package org.noear.ddcat.controller.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import local.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.navigation.Section1Presenter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The picture reader on the sample's third book (two picture chapters, an empty one). */
@RunWith(RobolectricTestRunner.class)
public class PictureReaderTest {
    /**
     * The book URL that every sample-book test passes to Readers.open.
     */
    static final String BOOK = "http://sample.example/book/3.html";
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @After
    public void clearHandOff() {
        // The presenter reaches the reader through this static field; clearing it keeps one test's
        // presenter out of the next.
        Section1Activity.presenter = null;
    }

    /**
     * Only the key-up is sent, and straight to onKeyUp, because that is the handler the reader
     * pages on.
     */
    static void volumeDown(Section1Activity reader) {
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN);
        reader.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, up);
    }

    @Test
    public void pagesForwardAndIntoTheNextChapter() throws Exception {
        SiteSource s = Readers.sample();
        Section1Activity reader = Readers.open(s, BOOK, "/pic/2.html");
        // Read right after open, because the reader publishes its presenter in the static field
        // while it starts.
        Section1Presenter p = Section1Activity.presenter;
        assertTrue(Readers.waitFor(() -> p.chapterState.getChapterCount() == 2));
        assertTrue(p.view instanceof Section1Fragment);

        volumeDown(reader);
        // Paging forward stores the new page index in the bookmark store for that chapter's URL;
        // polling it shows the turn was saved.
        assertTrue(Readers.waitFor(() -> BookmarkDao.getPageIndex(p.config, "http://sample.example/pic/2.html") == 1));
        assertEquals(1, p.chapterState.pageIndex);

        volumeDown(reader);
        // A second turn past the last page pulls in the next chapter, and the chapter count goes
        // from 2 to 4.
        assertTrue(Readers.waitFor(() -> p.chapterState.getChapterCount() == 4));
        assertEquals("http://sample.example/pic/3.html", p.current.url);
    }

    @Test
    public void eachViewModeShowsItsFragment() throws Exception {
        Section1Activity reader = Readers.open(Readers.sample(), BOOK, "/pic/2.html");
        Section1Presenter p = Section1Activity.presenter;
        // Each row is a {model, direction} pair for the spinners, and views holds the fragment
        // expected for the row at the same index: {0,1} gives the annotated pager.
        int[][] modes = {{0, 1}, {1, 0}, {1, 1}};
        Class<?>[] views = {AnnotatedPagerSectionFragment.class, FlowListFragment.class, AnnotatedListSectionFragment.class};
        for (int i = 0; i < modes.length; i++) {
            int[] mode = modes[i];
            Class<?> view = views[i];
            // The settings button replaces the frame content with the options fragment, which the
            // next line waits for before it is cast.
            reader.findViewById(R.id.setBtn).performClick();
            assertTrue(Readers.waitFor(() -> reader.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof OptionsFragmentImpl));
            OptionsFragmentImpl options = (OptionsFragmentImpl) reader.getFragmentManager().findFragmentById(R.id.frame_layout);
            options.modelSpinner.setSelection(mode[0]);
            options.directionSpinner.setSelection(mode[1]);
            // Spinner selections reach the presenter through listeners, so both fields are polled
            // until they match the row.
            assertTrue(Readers.waitFor(() -> p.viewSettings.model == mode[0] && p.viewSettings.direction == mode[1]));
            // Back closes the options, and only then does the presenter show the view for the new
            // mode.
            reader.onBackPressed();
            assertTrue(Readers.waitFor(() -> p.view.getClass() == view));
        }
    }

    @Test
    public void oldestFirstBookOpensOnPageOneAndMovesByChapter() throws Exception {
        Section1Activity reader = Readers.open(Readers.oldestFirst(server), "http://asc.example/asc/pic/book.html", "/pic/1.html");
        Section1Presenter p = Section1Activity.presenter;
        // Three chapters are loaded and the label has text, so the page label can be read.
        assertTrue(Readers.waitFor(() -> p.chapterState.getChapterCount() == 3 && reader.pageLabel.length() > 0));
        assertEquals("1/3", reader.pageLabel.getText().toString());
        // the picture is drawn over its "loading" label, which nothing hides
        ViewGroup cell = (ViewGroup) reader.findViewById(R.id.loadingView).getParent();
        // Child order in a cell is drawing order: the loading label comes before the image, so the
        // image is drawn over it.
        assertTrue(cell.indexOfChild(cell.findViewById(R.id.loadingView)) < cell.indexOfChild(cell.findViewById(R.id.imgView)));

        volumeDown(reader);
        assertTrue(Readers.waitFor(() -> "2/3".equals(reader.pageLabel.getText().toString())));
        // Next moves a whole chapter, not a page, so the reader lands on chapter 2 at page 1/3.
        reader.findViewById(R.id.nextBtn).performClick();
        // the next chapter from its first page, and the label with it
        assertTrue(Readers.waitFor(() -> p.current.url.endsWith("/pic/2.html") && p.chapterState.getChapterCount() == 3
                && "1/3".equals(reader.pageLabel.getText().toString())));

        // back into the first chapter: its last page
        reader.findViewById(R.id.prevBtn).performClick();
        // Going back a chapter opens it at its last page, 3/3, and not at page 1.
        assertTrue(Readers.waitFor(() -> p.current.url.endsWith("/pic/1.html") && "3/3".equals(reader.pageLabel.getText().toString())));
    }

    @Test
    public void chapterWithNoPagesShowsItsHint() throws Exception {
        // The fourth chapter has no pages, so the reader shows the no-content hint as a toast.
        Readers.open(Readers.sample(), BOOK, "/pic/4.html");
        String hint = RuntimeEnvironment.getApplication().getString(R.string.hint_content_no);
        assertTrue(Readers.waitFor(() -> hint.equals(ShadowToast.getTextOfLatestToast())));
    }
}
