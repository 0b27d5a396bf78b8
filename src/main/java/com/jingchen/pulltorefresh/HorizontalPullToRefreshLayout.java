package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import org.noear.using.R;

/**
 * Pulls sideways: the header comes in from the left, the footer from the right.
 */
public class HorizontalPullToRefreshLayout extends PullToRefreshLayout {
    public HorizontalPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true, R.layout.refresh_head_h, R.layout.load_more_h, ChapterHints.TEXTS);
    }
}
