package org.noear.ddcat.controller.site;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.ddcat.navigation.Section3Navigator;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the sample plugin's chapters (local server) the way a book page does. */
final class Readers {
    /** idles the main looper while the engine's HTTP threads work, until the condition holds (10 s at most) */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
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
        String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8);
        return new SiteSource(RuntimeEnvironment.getApplication(), text);
    }

    static BookListLoader book(SiteSource s, String url) throws Exception {
        BookInfo book = new BookInfo();
        book.url = url;
        BookListLoader loader = new BookListLoader(s, book);
        int[] code = {0};
        s.load(loader, true, url, s.getBookInfo(url), c -> code[0] = c);
        waitFor(() -> code[0] != 0);
        return loader;
    }

    static ChapterData chapter(BookListLoader loader, String url) {
        for (ChapterData c : loader.items) {
            if (c.url.endsWith(url)) {
                return c;
            }
        }
        throw new AssertionError(url);
    }

    /** a book page's chapter tap: the media reader's hand-off, then the reader */
    static Section3Activity openMedia(SiteSource s, String bookUrl, String chapterUrl) throws Exception {
        BookListLoader loader = book(s, bookUrl);
        Section3Activity.book = new Section3Navigator(s, loader, chapter(loader, chapterUrl));
        return Robolectric.buildActivity(Section3Activity.class).setup().get();
    }
}
