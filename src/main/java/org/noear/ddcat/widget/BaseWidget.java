package org.noear.ddcat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.noear.ddcat.controller.BaseFragment;

/**
 * A pager page that inflates its own layout. initView runs from the constructor, so a page can take
 * items before the pager shows it.
 */
public abstract class BaseWidget extends FrameLayout {
    /** The tab title view that selects this page. */
    public View view;
    public int position;
    public BaseFragment fragment;

    public BaseWidget(BaseFragment fragment) {
        // host is bound only in BaseFragment.onStart.
        super(fragment.host != null ? fragment.host : fragment.getActivity());
        this.fragment = fragment;
        initView(getContext());
    }

    public abstract void initView(Context context);

    protected final void setContentView(int layoutRes) {
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }
}
