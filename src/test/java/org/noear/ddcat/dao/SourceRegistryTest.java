/*
 * Installs plugin text through SourceSearchCallback the way the plugin centre does, then checks
 * SourceRegistry's lookups. findSource must rebuild a source from stored text once the in-memory
 * registry is dropped. searchSources must match a plugin that has no search node by its item
 * titles. Each test sets SourceRegistry.sources to null first so registrations from other tests
 * don't leak in.
 */
package org.noear.ddcat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.BookFlag;
import org.noear.ddcat.navigation.SectionStoreBase;
import org.robolectric.RobolectricTestRunner;

/** Installing plugins as the plugin centre does (SourceSearchCallback), and the registry's lookups over AddinDao. */
@RunWith(RobolectricTestRunner.class)
public class SourceRegistryTest {
    /**
     * A plugin with only a source list of two items and no search node; expr matches names.example
     * URLs.
     */
    static final String NAMES = "<sited url=\"http://names.example/\" title=\"名录站\" expr=\"names\\.example\"><source>"
            + "<item title=\"冒险地图\" url=\"http://names.example/1\"/><item title=\"菜谱\" url=\"http://names.example/2\"/>"
            + "</source></sited>";

    /** installs text as a downloaded plugin; returns the code the install reports */
    static int install(String text) {
        SourceRegistry.initSources();
        // A one-element array lets the lambda write the code; it stays 0 if the callback is never
        // called.
        int[] code = {0};
        // The text is fed as a successful answer with code 1; only the first callback argument is
        // kept, cast to int.
        new SourceSearchCallback(true, (c, isNew, source) -> code[0] = (int) c).accept(1, text);
        return code[0];
    }

    @Test
    public void installedPluginIsFoundByUrlFromTheStore() throws Exception {
        SourceRegistry.sources = null;
        // The sample installs with code 1; text that is not a plugin reports -3 and adds nothing.
        assertEquals(1, install(new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8)));
        assertEquals(-3, install("3f9a0c77e1b2d4"));
        // a new process: the registry is empty and rebuilds the source from the stored text
        SourceRegistry.sources = null;
        // The URL matches by the plugin's host pattern, so the same path on other.example gives
        // null.
        SiteSource found = SourceRegistry.findSource("http://sample.example/book/1.html");
        assertEquals("示例书站", found.title);
        assertNull(SourceRegistry.findSource("http://other.example/book/1.html"));
    }

    @Test
    public void pluginWithoutSearchNodeIsMatchedByName() {
        SourceRegistry.sources = null;
        assertEquals(1, install(NAMES));
        List<String> matches = new ArrayList<>();
        SectionStoreBase results = new SectionStoreBase() {
            @Override public void addMatch(BookFlag item) { matches.add(item.name); }
            @Override public void addNonMatch(BookFlag item) { }
        };
        int[] code = {0};
        // "冒险" matches the title "冒险地图" but not "菜谱", and the search callback reports 1.
        SourceRegistry.searchSources(results, "冒险", 0, null, -1, (c, state) -> code[0] = c);
        assertEquals(1, code[0]);
        assertTrue(matches.contains("冒险地图"));
        assertTrue(!matches.contains("菜谱"));
    }
}
