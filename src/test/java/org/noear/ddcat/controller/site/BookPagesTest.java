/*
 * Checks the book pages for types 4 to 8, each opened through Navigator.openBook from a sample
 * book whose URL path holds its type. The server is started once per class and the sample plugin
 * is installed before each test. book builds the BookInfo for a type. open checks that Navigator
 * asked for the expected activity and then starts it from that same intent, so extras reach the
 * page as the app passes them. Type 5 opens a fragment inside the host rather than an activity, so
 * its test waits on the host's top fragment instead.
 */
package org.noear.ddcat.controller.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.model.MenuItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The book pages of types 4-8, each opened through Navigator.openBook from a sample book of its type. */
@RunWith(RobolectricTestRunner.class)
public class BookPagesTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void installSample() throws Exception {
        // Runs before each test, so each one sees the plugin whatever an earlier test changed.
        Sites.install("sample");
    }

    static BookInfo book(int dtype) {
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book" + dtype + "/1.html";
        book.name = "书" + dtype;
        book.logo = "http://sample.example/logo.png"; // as a list item with a cover hands it on
        return book;
    }

    /** opens the book as the app does and starts the activity that Navigator asked for */
    static <T extends Activity> T open(int dtype, Class<T> page) throws InterruptedException {
        BaseActivity from = Sites.host();
        Navigator.openBook(from, book(dtype), dtype);
        // Robolectric records the intent rather than starting it; a null here means openBook
        // started nothing.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        // The recorded intent is replayed into buildActivity, and setup runs the activity through
        // resume.
        return Robolectric.buildActivity(page, started).setup().get();
    }

    @Test
    public void picturePageShowsThePictures() throws Exception {
        Book4Activity page = open(4, Book4Activity.class);
        // The three pictures arrive asynchronously, so the adapter count is polled.
        assertTrue(Sites.waitFor(() -> page.adapter.getCount() == 3));
        assertEquals("灯塔画册", page.titleView.getText().toString());
        // a long press on the first picture, below the title row, saves that picture
        AppSettings.putBoolean("usePressSavePic", true);
        try {
            // More than one child is needed, because child 0 is the title row and child 1 the
            // first picture.
            assertTrue(Sites.waitFor(() -> page.listView.getChildCount() > 1));
            long t = SystemClock.uptimeMillis();
            // Only a down event is sent, at x 10 and 1 px below the top of child 1, and no up
            // follows. The press stays held while the looper idles, which lets it count as long.
            page.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, page.listView.getChildAt(1).getTop() + 1, 0));
            String saved = RuntimeEnvironment.getApplication().getString(R.string.state_save_photo);
            // The save finishes asynchronously, so the test waits for the save-photo toast text.
            assertTrue(Sites.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            AppSettings.putBoolean("usePressSavePic", false);
        }
    }

    @Test
    public void pictureGridShowsThePictures() throws Exception {
        BaseActivity from = Sites.host();
        // This type opens a fragment inside the host instead of starting an activity, so no intent
        // is read.
        Navigator.openBook(from, book(5), 5);
        Sites.waitFor(() -> Sites.top(from) instanceof Book5Fragment);
        Book5Fragment page = (Book5Fragment) Sites.top(from);
        // Four chapters are expected in the grid once its adapter is set.
        assertTrue(Sites.waitFor(() -> page.chapterGrid.getAdapter() != null && page.chapterGrid.getAdapter().getCount() == 4));
        assertEquals("港口图集 (点击查看详情)", page.titleText.getText().toString());
    }

    @Test
    public void textPageShowsTheText() throws Exception {
        Book6Activity page = open(6, Book6Activity.class);
        // sections being non-null marks the load as finished; the single row must then hold that
        // day's sentence.
        assertTrue(Sites.waitFor(() -> page.sections != null && page.adapter.getCount() == 1));
        assertTrue(((MenuItem) page.adapter.getItem(0)).label.contains("第二天，看见了海鸥。"));
        // a row that links somewhere carries its url as the badge, which is no colour
        ((MenuItem) page.adapter.getItem(0)).badge = "http://sample.example/book6/1.html";
        assertNotNull(page.adapter.getView(0, null, page.listView));
    }

    @Test
    public void mediaPagePlaysTheFirstStream() throws Exception {
        Book7Activity page = open(7, Book7Activity.class);
        assertTrue(Sites.waitFor(() -> page.streams != null));
        // The title is the book's name followed by the position of the stream being played and the
        // stream count.
        assertEquals("书7 (1/2)", page.titleText.getText().toString());
    }

    @Test
    public void formPageSubmitsItsInputsAndListsTheResult() throws Exception {
        Book8Activity activity = open(8, Book8Activity.class);
        // The activity hosts its page as a fragment in R.id.content, where the inputs and the
        // action button live.
        BookSiteFragment page = (BookSiteFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        // Inputs are keyed by name, and the form is ready once the key q exists.
        assertTrue(Sites.waitFor(() -> page.inputs.containsKey("q")));
        assertEquals("查询", page.actionButton.getText().toString());
        page.inputs.get("q").textField.setText("海");
        page.actionButton.performClick();
        // The adapter count shows the submit brought back two results. The second wait needs a
        // real height and two laid-out rows, so the rows were actually drawn.
        assertTrue(Sites.waitFor(() -> page.listView.getAdapter() != null && page.listView.getAdapter().getCount() == 2));
        assertTrue(Sites.waitFor(() -> page.listView.getHeight() > 0 && page.listView.getChildCount() == 2));
        assertEquals("海上冒险记", ((MenuItem) page.adapter.getItem(0)).label);
    }
}
