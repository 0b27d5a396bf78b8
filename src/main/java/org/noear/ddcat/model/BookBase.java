package org.noear.ddcat.model;

import org.noear.ddcat.dao.db.BookRecord;

/**
 * Shared book fields; sort is boxed, so it can be null.
 */
public class BookBase extends BookRecord {
    public Integer sort;
    public int    type;
    public String status;
    public String cover; //封面
    public String intro; //简介
}
