/*
 * Forwards the WebView's vertical scroll position and its previous value to a single optional
 * listener, after the base class has handled the scroll; horizontal offsets are dropped.
 */
package org.noear.ddcat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports vertical scrolling to one listener.
 */
public class UCWebView extends WebView {
    public interface OnScroolChangeListener {
        void onScrollChanged(int vScrollY, int vOldScrollY);
    }

    private OnScroolChangeListener listener;

    public UCWebView(Context context) {
        super(context);
    }

    public UCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScroolChangeListener(OnScroolChangeListener l) {
        // A new listener replaces the old one; null stops the reports.
        listener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(t, oldt);
        }
    }
}
