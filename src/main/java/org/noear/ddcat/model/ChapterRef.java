/*
 * Links a chapter to its place in a book, with fixed identity fields and mutable paging state:
 * offsets, page and line counts, and a loaded flag.
 */
package org.noear.ddcat.model;

public final class ChapterRef extends ModelBase {
    public final int index;
    public final int position;
    public final String title;
    public final String bookId;

    public final ChapterData chapter;

    public int startOffset;
    public int endOffset;

    public int pageCount;
    public int currentPage;

    public int lineCount;

    public boolean loaded;

    /**
     * Title-only reference with no chapter, and index and position both 0.
     */
    public ChapterRef(String bookId, String title) {
        this.bookId = bookId;
        this.chapter = null;
        this.index = 0;
        this.title = title;
        this.position = 0;
    }

    public ChapterRef(ChapterData chapter, String title, int position, int index) {
        // The chapter's url serves as bookId, so chapter must not be null.
        this.bookId = chapter.url;
        this.chapter = chapter;
        this.index = index;
        this.title = title;
        this.position = position;
    }
}
