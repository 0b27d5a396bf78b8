/*
 * Refreshes LocalMediaActivity's buttons on every system UI visibility change. The visibility
 * flags are ignored, so updateButtons works without them.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class LocalMediaUiListener implements View.OnSystemUiVisibilityChangeListener {
    private final LocalMediaActivity activity;

    private LocalMediaUiListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    public static View.OnSystemUiVisibilityChangeListener create(LocalMediaActivity activity) {
        return new LocalMediaUiListener(activity);
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        activity.updateButtons();
    }
}
