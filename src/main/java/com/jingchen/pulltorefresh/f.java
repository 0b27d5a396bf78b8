package com.jingchen.pulltorefresh;

/**
 * Listener of a pull-to-refresh layout: a is called when a pull down is released past the
 * header (refresh), b when a pull up is released past the footer (load more). The listener
 * reports the end through the layout's a(result) or b(result).
 */
public interface f {
    void a(c layout);

    void b(c layout);
}
