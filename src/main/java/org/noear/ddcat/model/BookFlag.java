package org.noear.ddcat.model;

/**
 * A book summary with a selection flag, false until set, and the search-result details: the
 * source node's name and logo, the site's title, the result's tag, and whether it is a favourite
 * (then labelled).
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
