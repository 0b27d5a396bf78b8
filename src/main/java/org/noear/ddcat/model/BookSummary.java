package org.noear.ddcat.model;

/**
 * Adds path and source ID to the shared book fields.
 */
public class BookSummary extends BookBase {
    public String path;
    public String source; //书源ID
}
