/*
 * Vertical pull: header above the content and footer below, with the list layouts and ListHints
 * texts; the one-argument constructor passes null attributes.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import org.noear.using.R;

public class VerticalPullToRefreshLayout extends PullToRefreshLayout {
    public VerticalPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false, R.layout.refresh_head, R.layout.load_more, ListHints.TEXTS);
    }
}
