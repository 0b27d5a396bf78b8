/*
 * Touch moves go through dispatchTouchEvent, which turns the drag into offset and a state, and
 * onLayout places header, content and footer from offset alone, so every change ends with
 * requestLayout. The state number doubles as the index of the header or footer text in strings.
 * setup adds the header and footer once and must find the content already as child 0; until then
 * touches and layout go straight to RelativeLayout. A finish sets DONE and posts close, which puts
 * offset and state back to their start.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.Pullable;

import org.noear.using.R;

/**
 * Pull-to-refresh layout around its one content child. Dragging the content down from its start
 * shows the header; released past the header's size it calls the listener's onRefresh and
 * stays open until refreshFinish(result). Dragging up from its end does the same with the footer,
 * onLoadMore and loadMoreFinish(result). Results: 0 ok, 1 failed. The header or footer closes a moment after the result.
 */
public abstract class PullToRefreshLayout extends RelativeLayout {
    /**
     * Values 1 to 4 are also text indexes: 1 and 2 for the header, while 3 and 4 are shifted by 3
     * to the footer's 6 and 7.
     */
    static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;
    /** How long the result text stays before the header or footer closes. */
    static final int DONE_DELAY = 1000;

    /**
     * Picks the axis: true reads X and widths, false reads Y and heights.
     */
    private final boolean horizontal;
    private final int headLayout, footLayout;
    private String[] strings;
    private OnRefreshListener listener;
    private View head, foot, content;
    private TextView headText, footText;
    private int state = INIT;
    /** Offset of the content: above 0 the header shows, below 0 the footer. */
    private float offset;
    /**
     * Finger position on the pull axis at the last down or move; each move measures from it and
     * replaces it, even while busy, so a new drag after a refresh does not jump.
     */
    private float lastPos;
    /**
     * Ends a DONE: offset 0 closes both parts, and setState(INIT) clears the result icons and
     * restores the first texts.
     */
    private final Runnable close = () -> {
        offset = 0;
        setState(INIT);
        requestLayout();
    };

    /**
     * Package-private, so only subclasses in this package choose the axis, layouts and texts.
     */
    PullToRefreshLayout(Context context, AttributeSet attrs, boolean horizontal, int headLayout, int footLayout, String[] strings) {
        super(context, attrs);
        this.horizontal = horizontal;
        this.headLayout = headLayout;
        this.footLayout = footLayout;
        this.strings = strings;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ten texts, in the order of ListHints. */
    public void setStrings(String[] strings) {
        this.strings = strings;
        // Re-applies the texts of the current state; before setup setState only stores it.
        setState(state);
    }

    public void setTextColor(int color) {
        setup();
        headText.setTextColor(color);
        footText.setTextColor(color);
    }

    /** Refresh finished: 0 ok, 1 failed. */
    public void refreshFinish(int result) {
        // Indexes 3 and 4 are the header's ok and failed texts.
        finish(head, headText, result == 0 ? 3 : 4, result == 0 ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
    }

    /** Load-more finished: 0 ok, 1 failed. */
    public void loadMoreFinish(int result) {
        // Indexes 8 and 9 are the footer's ok and failed texts.
        finish(foot, footText, result == 0 ? 8 : 9, result == 0 ? R.drawable.load_succeed : R.drawable.load_failed);
    }

    private void finish(View part, TextView text, int textIdx, int icon) {
        setup();
        // Set directly, not through setState, so the result text and icon set below stay; DONE
        // also freezes drags.
        state = DONE;
        text.setText(strings[textIdx]);
        text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // Drops a pending close, so two finishes in a row give one close, a full delay after the
        // last.
        removeCallbacks(close);
        postDelayed(close, DONE_DELAY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setup();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setup();
    }

    /** Adds the header and footer around the content child, once. */
    private void setup() {
        // head works as the once-only flag.
        if (head != null) {
            return;
        }
        // Taken before the header and footer are appended after it; with no child yet, content
        // stays null and the layout never pulls.
        content = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        head = inflater.inflate(headLayout, this, false);
        foot = inflater.inflate(footLayout, this, false);
        headText = (TextView) head.findViewById(R.id.state_tv);
        footText = (TextView) foot.findViewById(R.id.loadstate_tv);
        addView(head);
        addView(foot);
        setState(INIT);
    }

    private void setState(int state) {
        this.state = state;
        if (head == null) {
            return;
        }
        // Each part's text changes only in its own states and in INIT; icons are cleared because
        // only a finish sets them.
        if (state == INIT || state == RELEASE_TO_REFRESH || state == REFRESHING) {
            headText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            headText.setText(strings[state == INIT ? 0 : state]);
        }
        if (state == INIT || state == RELEASE_TO_LOAD || state == LOADING) {
            footText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Example: LOADING 4 reads strings[7], the loading text.
            footText.setText(strings[state == INIT ? 5 : state + 3]);
        }
    }

    private float pos(MotionEvent ev) {
        return horizontal ? ev.getX() : ev.getY();
    }

    /** Tells the touched child that the gesture now belongs to the pull. */
    private void cancelChild(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Sent through super, so it reaches the children without passing this class's pull logic.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private int size(View v) {
        return horizontal ? v.getMeasuredWidth() : v.getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (head == null || content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPos = pos(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag moves the content by half the finger's distance.
                float d = (pos(ev) - lastPos) / 2;
                lastPos = pos(ev);
                // While busy or showing a result, the drag is not applied and the move goes to the
                // child.
                if (state == REFRESHING || state == LOADING || state == DONE) {
                    break;
                }
                Pullable p = content instanceof Pullable ? (Pullable) content : null;
                // Continues an open header, or starts one on a move toward the start when the
                // content says it is at its start; content that is not Pullable never starts a
                // pull.
                if (offset > 0 || (offset == 0 && d > 0 && p != null && p.canPullDown())) {
                    if (offset == 0) {
                        // First step of a pull: the child gets a cancel so it stops its own scroll
                        // or press.
                        cancelChild(ev);
                    }
                    // Clamped at 0 so dragging back closes the header without swinging into the
                    // footer. Example: header 120 px, offset 110, a further 40 px of finger gives
                    // d 20, offset 130, RELEASE_TO_REFRESH.
                    offset = Math.max(0, offset + d);
                    setState(offset >= size(head) ? RELEASE_TO_REFRESH : INIT);
                } else if (offset < 0 || (offset == 0 && d < 0 && p != null && p.canPullUp())) {
                    if (offset == 0) {
                        cancelChild(ev);
                    }
                    offset = Math.min(0, offset + d);
                    // Footer offsets are negative, so -offset is compared with the footer size.
                    setState(-offset >= size(foot) ? RELEASE_TO_LOAD : INIT);
                } else {
                    break;
                }
                requestLayout();
                // Consumed, so the child does not scroll as well.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // Snaps to exactly the header size so it stays fully shown; without a listener
                    // it stays until refreshFinish.
                    offset = size(head);
                    setState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    offset = -size(foot);
                    setState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (state == INIT && offset != 0) {
                    // Released short of the size: jumps back closed, with no animation.
                    offset = 0;
                } else {
                    break;
                }
                requestLayout();
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (head == null || content == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Cast truncates toward zero.
        int o = (int) offset;
        if (horizontal) {
            int h = b - t;
            // The header ends where the content starts and the footer starts where the content
            // ends, so all three move together by offset.
            head.layout(o - head.getMeasuredWidth(), 0, o, h);
            content.layout(o, 0, o + content.getMeasuredWidth(), h);
            foot.layout(content.getRight(), 0, content.getRight() + foot.getMeasuredWidth(), h);
        } else {
            int w = r - l;
            head.layout(0, o - head.getMeasuredHeight(), w, o);
            content.layout(0, o, w, o + content.getMeasuredHeight());
            foot.layout(0, content.getBottom(), w, content.getBottom() + foot.getMeasuredHeight());
        }
    }
}
