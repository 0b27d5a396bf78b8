package org.noear.ddcat.model;

/**
 * A book entry that adds one tag string and a summary to the shared book fields.
 */
public final class Tag extends BookBase {
    public String tag;
    public String summary;
}
