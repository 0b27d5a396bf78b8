package org.noear.ddcat.controller.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Lays out extraLayoutSpace pixels beyond the screen, so rows just off screen are ready before
 * they scroll in. 0 keeps the default.
 */
public class CachingLinearLayoutManager extends LinearLayoutManager {
    public int extraLayoutSpace;

    public CachingLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraLayoutSpace > 0 ? extraLayoutSpace : super.getExtraLayoutSpace(state);
    }
}
