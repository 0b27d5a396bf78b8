package org.noear.ddcat.model;

/**
 * A row of the downloaded-pages table.
 */
public final class DownedItem extends ModelBase {
    public int id;
    public int bookId;
    public int isDowned;
    public String url;
}
