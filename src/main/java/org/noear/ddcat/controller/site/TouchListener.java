/*
 * Touch listener that passes each motion event, along with the fragment it was built for, to
 * LegacyPagerSectionFragment's static onPagerTouch and returns that result, which decides whether
 * the touch is consumed.
 */
package org.noear.ddcat.controller.site;

import android.view.MotionEvent;
import android.view.View;

/*package*/ final class TouchListener implements View.OnTouchListener {
    private final LegacyPagerSectionFragment owner;

    private TouchListener(LegacyPagerSectionFragment owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener create(LegacyPagerSectionFragment owner) {
        return new TouchListener(owner);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return LegacyPagerSectionFragment.onPagerTouch(owner, motionEvent);
    }
}
