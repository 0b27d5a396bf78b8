/*
 * Opens sample-plugin chapters in the readers the way a book page does. sample and oldestFirst
 * build a SiteSource from a plugin text file. book loads a book's chapter list through that
 * source. chapter picks one entry by URL suffix. open puts these together: it loads the book,
 * hosts a plain fragment in a bare activity, calls Navigator.openChapter from it and starts the
 * reader named in the recorded intent. waitFor is the polling loop that every step here and the
 * reader tests use.
 */
package org.noear.ddcat.controller.site;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.navigation.BookListLoader;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the sample plugin's chapters (local server) the way a book page does. */
final class Readers {
    /**
     * Relative to the working directory the tests run in; oldestFirst reads both the plugin and
     * the pages it serves from here.
     */
    static final String ASC = "src/test/resources/asc";

    /** idles the main looper while the engine's HTTP threads work, until the condition holds (10 s at most) */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round idles 50 ms of main-looper time to run posted callbacks, then checks, then
        // sleeps 25 ms of real time so background threads can progress. The limit of 400 rounds
        // gives 10 s of real sleep.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    static SiteSource sample() throws Exception {
        // The plugin text is read from disk as UTF-8 and parsed by SiteSource.
        String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8);
        return new SiteSource(RuntimeEnvironment.getApplication(), text);
    }

    /** the oldest-first book of src/test/resources/asc/, served at http://asc.example/asc/{pic,txt,media}/ */
    static SiteSource oldestFirst(HttpServer server) throws Exception {
        // Only the last path segment picks the file, so /asc/pic/book.html and
        // /asc/media/book.html both serve src/test/resources/asc/book.html.
        server.createContext("/asc/", ex -> {
            byte[] body = Files.readAllBytes(Paths.get(ASC, Paths.get(ex.getRequestURI().getPath()).getFileName().toString()));
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The content length is set to the body's byte count before writing, and close ends
            // the exchange.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        String text = new String(Files.readAllBytes(Paths.get(ASC, "asc.sited")), StandardCharsets.UTF_8);
        return new SiteSource(RuntimeEnvironment.getApplication(), text);
    }

    static BookListLoader book(SiteSource s, String url) throws Exception {
        BookInfo book = new BookInfo();
        book.url = url;
        BookListLoader loader = new BookListLoader(s, book);
        int[] code = {0};
        // Loads the book's chapter list into loader. The callback's code is non-zero when the load
        // ends, and waitFor polls for it without checking whether it timed out.
        s.load(loader, true, url, s.getBookInfo(url), c -> code[0] = c);
        waitFor(() -> code[0] != 0);
        return loader;
    }

    /**
     * Returns the first chapter whose URL ends with the given suffix, so a path such as
     * /pic/2.html is enough. An AssertionError carrying the suffix is thrown when none matches.
     */
    static ChapterData chapter(BookListLoader loader, String url) {
        for (ChapterData c : loader.items) {
            if (c.url.endsWith(url)) {
                return c;
            }
        }
        throw new AssertionError(url);
    }

    /** a book page's chapter tap: Navigator.openChapter, then the reader it started */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(SiteSource s, String bookUrl, String chapterUrl) throws Exception {
        BookListLoader loader = book(s, bookUrl);
        // openChapter starts from a fragment, so a bare activity hosts an empty fragment.
        // commitNow attaches it before the call, because a detached fragment cannot start an
        // activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment page = new Fragment();
        host.getFragmentManager().beginTransaction().add(page, "book").commitNow();
        Navigator.openChapter(page, s, loader, chapter(loader, chapterUrl));
        // The started intent is read from the host's shadow, and its component class is loaded by
        // name, so the reader type is the one Navigator chose.
        Intent next = shadowOf(host).getNextStartedActivity();
        Class<T> reader = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(reader, next).setup().get();
    }
}
