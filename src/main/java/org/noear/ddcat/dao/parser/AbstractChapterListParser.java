/*
 * Builds ChapterRef entries from each string passed to a(o, String...), giving every string its
 * own new UiState. Subclasses attach ChapterData through createBookInfo and receive each built
 * entry in onChapterParsed; nothing in this class adds to chapters. From input passing j(), name
 * and logo are read while name is still empty, and any non-empty bg replaces background.
 */
package org.noear.ddcat.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import noear.snacks.c_2;

import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.init.UiState;
import org.noear.sited.h;
import org.noear.sited.o;

public abstract class AbstractChapterListParser extends BaseStore implements h {
    public String name;
    public String logo;
    public final List<ChapterRef> chapters = new ArrayList<>();
    public String background;

    protected abstract ChapterData createBookInfo();

    /**
     * Returns null instead of throwing when idx is outside 0..size-1; with three chapters, idx 3
     * or -1 gives null.
     */
    public final ChapterRef getChapter(int idx) {
        if (idx<0 || idx >= getChapterCount()) {
            return null;
        }

        return chapters.get(idx);
    }

    public void clear() {
        chapters.clear();
    }

    protected final void parseChapters(String vale, UiState uiState) {
        c_2 data = c_2.c(vale);
        c_2 array = data;

        // When the value passes j(), entries are taken from its "list" key and the header fields
        // are read; otherwise the value itself is iterated.
        if (data.j()) {
            array = data.b("list").m();

            String bg = data.b("bg").e();
            if (!TextUtils.isEmpty(bg)) {
                background = bg;
            }

            if (TextUtils.isEmpty(name)) {
                name = data.b("name").e();
                logo = data.b("logo").e();
            }
        }

        if (array.k()) {
            for (c_2 c : array) {
                ChapterRef chapter = null;
                // Entries passing j() supply url and time; any other entry is read whole through
                // e() and given time 0.
                if (c.j()) {
                    chapter = new ChapterRef(
                            createBookInfo(),
                            c.b("url").e(),
                            c.b("time").c(),
                            uiState.total);
                } else {
                    chapter = new ChapterRef(
                            createBookInfo(),
                            c.e(),
                            0,
                            uiState.total);
                }

                // An empty title ends parsing of the whole string, so later entries in it are
                // never built or counted.
                if (TextUtils.isEmpty(chapter.title)) {
                    return;
                }

                // pageCount receives the list size before this entry is handled, e.g. 5 when five
                // chapters are already held.
                chapter.pageCount = this.chapters.size();

                this.onChapterParsed(chapter, uiState);

                uiState.total++;
            }
        }
    }

    protected abstract void onChapterParsed(ChapterRef chapter, UiState uiState);

    @Override
    public final void a(o site) {

    }

    @Override
    public void a(o site, String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }

        for (String v3 : strings) {
            parseChapters(v3, new UiState());
        }
    }

    public final int getChapterCount() {
        return chapters.size();
    }
}
