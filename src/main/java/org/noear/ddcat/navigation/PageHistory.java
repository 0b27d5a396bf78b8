/*
 * Chapter list parser keeping two lists: chapters, which can take entries inserted at a position,
 * and pages, always appended. Method a parses HTML only while current.size is 0, using
 * shouldGoBack to decide whether each chapter is inserted at uiState.total instead of appended,
 * then stores that total in current.size.
 */
package org.noear.ddcat.navigation;

import java.util.ArrayList;
import java.util.List;

import org.noear.ddcat.dao.parser.AbstractChapterListParser;
import org.noear.ddcat.init.UiState;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ChapterRef;

public final class PageHistory extends AbstractChapterListParser {
    // 页面列表
    public final List<ChapterRef> pages = new ArrayList<>();
    //当前书籍
    public ChapterData current;
    //之前书籍
    public ChapterData previous;
    //当前页面索引
    public int pageIndex;
    //是否由后向前逆向渲染
    public boolean reverse;

    //是否应该向后滚动
    public final boolean shouldGoBack() {
        boolean b0 = false;
        if (previous != null) {
            // current must be set whenever previous is. Example: previous.order 3 and
            // current.order 5 make b0 true, so the result is true unless reverse flips it.
            b0 = previous.order < current.order;
        }

        return previous != null && (reverse ? !b0 : b0);
    }


    @Override
    public final void clear() {
        chapters.clear();
        pages.clear();
    }

    //格式化索引
    public final ChapterRef pageAt(int pageIndex) {
        // Indexes from the end: with 10 chapters, pageAt(0) reads chapter 9 and pageAt(9) reads
        // chapter 0.
        return getChapter(reverseIdx(pageIndex));
    }

    public final int reverseIdx(int index) {
        return getChapterCount() - 1 - index;
    }


    @Override
    protected final ChapterData createBookInfo() {
        // Hands the parser the current chapter object instead of creating a new one.
        return current;
    }

    @Override
    protected final void onChapterParsed(ChapterRef chapterRef, UiState uiState) {
        if (uiState.flag) {
            chapters.add(uiState.total, chapterRef);
        } else {
            chapters.add(chapterRef);
        }

        pages.add(chapterRef);
    }

    @Override
    public final void a(org.noear.sited.o site, String... htmls) {
        if (htmls == null || htmls.length == 0) {
            return;
        }

        // 章节追加
        if (current.size == 0) {
            // Reached only while current.size is 0; a parse with a nonzero total makes later calls
            // no-ops. pages is reset here, chapters is not.
            pages.clear();

            UiState uiState = new UiState();
            uiState.flag = shouldGoBack();
            for (String html : htmls) {
                parseChapters(html, uiState);
            }

            current.size = uiState.total;

            if (uiState.flag) {
                // When going back, pageIndex is set to the parsed total; otherwise it keeps its
                // old value.
                pageIndex = uiState.total;
            }
        }
    }
}
