/*
 * Stateless singleton that turns a tap on a ZoomImageView into a "section1_click_gesture" event,
 * posted on EventBus with the view and tap coordinates.
 */
package org.noear.ddcat.widget.cell;

import android.view.View;

import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.widget.ZoomImageView;

final class PicTapListener implements ZoomImageView.ViewTapListener {
    private static final PicTapListener INSTANCE = new PicTapListener();

    private PicTapListener() {
    }

    public static ZoomImageView.ViewTapListener getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onViewTap(View view, float x, float y) {
        EventBus.post("section1_click_gesture", view, x, y);
    }
}
