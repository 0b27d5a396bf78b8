package org.noear.ddcat.model;

/**
 * A book entry that adds one tag string to the shared book fields.
 */
public final class Tag extends BookBase {
    public String tag;
}
