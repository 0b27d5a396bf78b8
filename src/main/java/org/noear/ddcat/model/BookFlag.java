package org.noear.ddcat.model;

/**
 * A book summary with a selection flag, false until set.
 */
public final class BookFlag extends BookSummary {
    public boolean selected;
}
