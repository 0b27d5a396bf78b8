package org.noear.ddcat.model;

import me.app.common.PagingState;
import org.noear.ddcat.dao.download.BookInfo;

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
     * The queued book as a book record (queue rows keep the book url in bookName, its name in
     * bookId, its logo in bookUrl and its id in pageIndex). Position, progress and size are not
     * carried over.
     */
    public BookInfo toDbBookRecord() {
        BookInfo tmp = new BookInfo();

        tmp.url = bookName;
        tmp.name = bookId;
        tmp.logo = bookUrl;
        tmp.id = pageIndex;

        return tmp;
    }
}
