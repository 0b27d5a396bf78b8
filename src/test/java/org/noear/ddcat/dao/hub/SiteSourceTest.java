/*
 * Parses the stub sample plugin into a SiteSource and loads its pages from a local server on port
 * 80. The tests cover URL matching and node lookups, the site home, search, a book's chapter list
 * in both orders, a picture chapter, refusal of text that is not a plugin, and a page that fails.
 * Each load answers through a callback code; 1 means success and -1 failure. The await helper
 * idles the main looper until that code arrives.
 */
package org.noear.ddcat.dao.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.parser.AbstractSearchResultParser;
import org.noear.ddcat.model.BookFlag;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.ddcat.navigation.PageHistory;
import org.noear.ddcat.navigation.PlaceholderLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sample plugin served by the local server, loaded through SiteSource (App registers SitedEngine as host). */
@RunWith(RobolectricTestRunner.class)
public class SiteSourceTest {
    /**
     * Shared by every test in the class.
     */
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
     * Builds a new, unregistered SiteSource for each test from the stub file, read as UTF-8
     * relative to the working directory.
     */
    static SiteSource sample() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8);
        return new SiteSource(RuntimeEnvironment.getApplication(), text);
    }

    /** runs a load and idles the main looper until its callback answers */
    static int await(java.util.function.Consumer<org.noear.sited.w> load) throws InterruptedException {
        // Boxed so null marks "no answer yet".
        Integer[] code = {null};
        load.accept(c -> code[0] = c);
        // Up to 200 rounds of 25 ms, about 5 seconds. If no answer comes, unboxing the null to the
        // int return throws NullPointerException.
        for (int i = 0; i < 200 && code[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return code[0];
    }

    @Test
    public void pluginIsParsedIntoItsNodes() throws Exception {
        SiteSource s = sample();
        assertEquals("示例书站", s.title);
        // Matching goes by the plugin's site: the same path on another host does not match.
        assertTrue(s.matches("http://sample.example/book/1.html"));
        assertFalse(s.matches("http://other.example/book/1.html"));
        // The text chapter node has type 2 and the media node type 3.
        assertEquals(2, s.getSectionNode("http://sample.example/txt/1.html").getType());
        assertEquals(3, s.getSectionNode("http://sample.example/media/1.html").getType());
        assertEquals("author@sample.example", s.about.mail);
    }

    @Test
    public void siteHomeFillsItsThreeLists() throws Exception {
        SiteSource s = sample();
        PlaceholderLoader home = new PlaceholderLoader();
        assertEquals(1, await(cb -> s.loadHome(home, s.home, true, cb)));
        // Two categories come back, the first linking book 1, while the book list starts with book
        // 2.
        assertEquals(2, home.categories.size());
        assertEquals("http://sample.example/book/1.html", home.categories.get(0).url);
        assertEquals("http://sample.example/book/2.html", home.books.get(0).url);
        // group title row (blank, title, blank), then the two tags
        assertEquals(5, home.cells.size());
        // Index 1 is the title row between the two blanks.
        assertEquals("题材", home.cells.get(1).title);
    }

    @Test
    public void searchFindsBooksByTitle() throws Exception {
        SiteSource s = sample();
        List<BookFlag> found = new ArrayList<>();
        AbstractSearchResultParser parser = new AbstractSearchResultParser() {
            // Nothing is treated as a duplicate, so every parsed result reaches found.
            @Override protected boolean isDuplicate(String name) { return false; }
            @Override protected void onResult(BookFlag bf) { found.add(bf); }
        };
        // Page 1 of the search node, for the query "冒险"; only book 1 matches.
        assertEquals(1, await(cb -> s.search(parser, "冒险", 1, s.search, cb)));
        assertEquals(1, found.size());
        assertEquals("http://sample.example/book/1.html", found.get(0).url);
        assertEquals("示例书站", found.get(0).siteName);
        assertEquals(1, found.get(0).type);
    }

    @Test
    public void bookChapterListInBothOrders() throws Exception {
        SiteSource s = sample();
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        BookListLoader loader = new BookListLoader(s, book);
        // Loading the book page through its book node also fills in book.name.
        assertEquals(1, await(cb -> s.load(loader, true, book.url, s.getBookInfo(book.url), cb)));
        assertEquals("海上冒险记", book.name);
        // Three chapters: the forward list starts with pic/1, the reversed list with media/1.
        assertEquals(3, loader.items.size());
        assertEquals("http://sample.example/pic/1.html", loader.items.get(0).url);
        assertEquals("http://sample.example/media/1.html", loader.reversedItems.get(0).url);
    }

    @Test
    public void chapterOfPictures() throws Exception {
        SiteSource s = sample();
        String url = "http://sample.example/pic/1.html";
        PageHistory pages = new PageHistory();
        pages.current = new ChapterData();
        pages.current.url = url;
        // Loads the picture chapter through its section node into pages.current.
        assertEquals(1, await(cb -> s.load(pages, false, url, s.getSectionNode(url), cb)));
        assertEquals(3, pages.getChapterCount());
        // Entry 1 is the second picture, so its title is the p=2 URL.
        assertEquals("http://sample.example/logo.png?p=2", pages.getChapter(1).title);
    }

    @Test
    public void textThatIsNotAPluginIsRefused() throws Exception {
        // Each text must throw IllegalArgumentException. If parsing succeeds, the AssertionError
        // escapes, since only IllegalArgumentException is caught.
        for (String text : new String[]{"3f9a0c77e1b2d4", "<html><body>page</body></html>"}) {
            try {
                new SiteSource(RuntimeEnvironment.getApplication(), text);
                throw new AssertionError("parsed: " + text);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }

    @Test
    public void failingPageReportsFailure() throws Exception {
        SiteSource s = sample();
        String url = "http://sample.example/book/404.html";
        BookListLoader loader = new BookListLoader(s, new BookInfo());
        // A 404 page reports -1 and leaves the chapter list empty.
        assertEquals(-1, await(cb -> s.load(loader, true, url, s.getBookInfo(url), cb)));
        assertEquals(0, loader.items.size());
    }
}
