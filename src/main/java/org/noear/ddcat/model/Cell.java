package org.noear.ddcat.model;

/**
 * One cell of a tag grid: type 10 group title, 0 item, 1 filler, 11 blank beside a title.
 */
public final class Cell extends ModelBase {
    public String title;
    public String url;
    public int type;
    public String color;
    public int count;

    public Cell(String title, String url, int type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    public Cell(String title, String url) {
        this(title, url, 0);
    }
}
