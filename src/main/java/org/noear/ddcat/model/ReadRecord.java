package org.noear.ddcat.model;

import me.app.common.PagingState;
import org.noear.ddcat.dao.db.BookRecord;

/**
 * 阅读记录
 */
public final class ReadRecord extends ModelBase {
    //书籍信息
    public String bookId;
    public String bookUrl;
    public String bookName;
    public String cover;
    public String intro;

    //当前位置
    public int chapterIndex;
    public int pageIndex;

    public PagingState progress;

    //当前章节信息
    public String chapterTitle;
    public boolean downloaded;

    public int width;
    public int height;
    public int offsetX;
    public int offsetY;

    public boolean pinned;

    /**
     * Copies only the id, name and URL into a new BookRecord. Position, progress, size and the
     * other fields are not carried over.
     */
    public BookRecord toDbBookRecord() {
        BookRecord tmp = new BookRecord();

        tmp.bookId = bookId;
        tmp.bookName = bookName;
        tmp.bookUrl = bookUrl;

        return tmp;
    }
}
