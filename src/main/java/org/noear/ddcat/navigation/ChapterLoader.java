/*
 * Builds a chapter list for one book from one or more JSON text nodes, appending ChapterRef
 * entries to the inherited chapters list. Nodes that mention "sections" or "intro" are unpacked
 * here into refs that all point at one ChapterData standing for the whole book. Other nodes go
 * through the inherited parseChapters, which reports each chapter through onChapterParsed. Once
 * all nodes are read, logo and name are reconciled with the shared BookInfo.
 */
package org.noear.ddcat.navigation;

import android.text.TextUtils;

import noear.snacks.c_2;

import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.dao.parser.AbstractChapterListParser;
import org.noear.ddcat.init.UiState;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ChapterRef;
import org.noear.sited.o;

public final class ChapterLoader extends AbstractChapterListParser {
    public final String bookId;
    public final BookInfo config;
    public final ChapterData info   = new ChapterData();
    public        int        loadedCount;

    /**
     * The info entry takes the book URL for url and localPath and a fixed label for title and
     * content; createBookInfo hands out this same instance.
     */
    public ChapterLoader(BookInfo parent) {
        this.info.url       = parent.url;
        this.info.chapterTitle     = "全部";
        this.info.localPath = parent.url;
        this.info.content   = "全部";
        this.bookId         = parent.url;
        this.config         = parent;
    }

    @Override
    protected final void onChapterParsed(ChapterRef item, UiState state) {
        this.chapters.add(item);
    }

    @Override
    public final void a(o module, String... nodes) {
        // With no nodes it returns before the logo and name reconciliation, so config is left
        // untouched.
        if (nodes == null || nodes.length == 0) {
            return;
        }

        for (String json : nodes) {
            // JSON with a section list is read directly, anything else goes to the chapter parser
            if (json.indexOf("sections") > 0 || json.indexOf("intro") > 0) {
                c_2 node = c_2.c(json);

                // Only a primary module may set name and logo, and only while name is still empty,
                // so the first such node wins.
                if (SiteSource.isPrimary(module) && TextUtils.isEmpty(this.name)) {
                    this.name = node.b("name").e();
                    this.logo = node.b("logo").e();
                }

                for (c_2 selector : node.b("sections").m()) {
                    // The last argument is the ref's own position in chapters, read before the
                    // add: the first ref gets 0 and the second gets 1.
                    ChapterRef item = new ChapterRef(this.info, selector.b("url").e(), 0, this.chapters.size());
                    this.chapters.add(item);
                }
            } else {
                // Each node gets a fresh UiState, so no parse state carries from one node to the
                // next.
                this.parseChapters(json, new UiState());
            }
        }

        // A non-empty parsed logo or name overwrites config; an empty one is filled from config.
        if (!TextUtils.isEmpty(this.logo)) {
            this.config.logo = this.logo;
        } else if (TextUtils.isEmpty(this.logo)) {
            this.logo = this.config.logo;
        }

        if (!TextUtils.isEmpty(this.name)) {
            this.config.name = this.name;
        } else if (TextUtils.isEmpty(this.name)) {
            this.name = this.config.name;
        }
    }

    @Override
    protected final ChapterData createBookInfo() {
        return this.info;
    }
}
