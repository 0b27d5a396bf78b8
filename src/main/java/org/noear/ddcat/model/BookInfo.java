/*
 * Book record with title, author, update time, chapter count and reading position, hidden by
 * default flag off.
 */
package org.noear.ddcat.model;

public final class BookInfo extends BookBase {
    public boolean  finished;
    public String   title; //书名
    public String   author; //作者名
    public int      updateTime; //更新时间
    public int      chapterCount; //章节数
    /**
     * -1 is below every valid index, so it stands for nothing read yet.
     */
    public int      lastReadIndex = -1;

    public boolean hidden = false;
}
