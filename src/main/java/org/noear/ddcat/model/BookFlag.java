package org.noear.ddcat.model;

/**
 * A book summary with a selection flag, false until set.
 */
public final class BookFlag extends BookSummary {
    public boolean selected;
    public String sourceName;
    public String sourceLogo;
    public String siteName;
    public String bookTag;
    public boolean favorite;
    public String label;
}
