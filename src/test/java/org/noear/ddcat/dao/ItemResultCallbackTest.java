/*
 * Feeds ItemResultCallback the plugin centre's answers, each a result code plus text, and checks
 * what reaches its consumer. A JSON object becomes a filled BookSource. A failed code, a JSON
 * array or text that is not JSON each give null.
 */
package org.noear.ddcat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.model.BookSource;
import org.robolectric.RobolectricTestRunner;

/** The plugin centre's answer about one plugin becomes a BookSource, or null when it is none. */
@RunWith(RobolectricTestRunner.class)
public class ItemResultCallbackTest {
    private final List<Object> got = new ArrayList<>();

    @Test
    public void objectAnswerFillsTheSourceUnderTheAskedUrl() {
        // The answer's own url is ignored: the source keeps the url that was asked for and its
        // TextCodec encoding. The string "7" becomes version 7, and the missing author becomes "".
        new ItemResultCallback("http://a.example/", got::add).accept(1,
                "{\"url\":\"http://other.example/\",\"title\":\"A\",\"ver\":\"7\",\"type\":3,\"src\":\"s\"}");
        BookSource s = (BookSource) got.get(0);
        assertEquals("http://a.example/", s.url);
        assertEquals(me.lib.text.TextCodec.encode("http://a.example/"), s.encodedUrl);
        assertEquals("A", s.title);
        assertEquals(7, s.version);
        assertEquals(3, s.type);
        assertEquals("", s.author);
    }

    @Test
    public void failedOrNonObjectAnswersGiveNull() {
        // A negative code with null text must not throw; it still delivers one null.
        new ItemResultCallback("u", got::add).accept(-2, null);
        new ItemResultCallback("u", got::add).accept(1, "[1,2]");
        new ItemResultCallback("u", got::add).accept(1, "<html>");
        // Each answer delivers exactly one value, so three answers give three entries, all null.
        assertEquals(3, got.size());
        for (Object o : got) assertNull(o);
    }
}
