package com.jingchen.pulltorefresh.pullableview;

/**
 * Content of a pull-to-refresh layout: says whether it is scrolled to its start (pull down may
 * begin) or to its end (pull up may begin).
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
