/*
 * Adds ordering, type, status, cover and intro fields to BookInfo for the book models.
 */
package org.noear.ddcat.model;

import org.noear.ddcat.dao.download.BookInfo;

public class BookBase extends BookInfo {
    /**
     * Boxed, so it may be null when no order is set.
     */
    public Integer sort;
    public int    type;
    public String status;
    public String cover; //封面
    public String intro; //简介
}
