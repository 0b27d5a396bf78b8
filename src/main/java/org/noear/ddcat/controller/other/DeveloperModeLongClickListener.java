/*
 * Makes the developer-mode row of a SettingsFragment visible when its header is long-pressed;
 * nothing here hides the row again.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

final class DeveloperModeLongClickListener implements View.OnLongClickListener {
    private final SettingsFragment fragment;

    public static View.OnLongClickListener create(SettingsFragment fragment) {
        return new DeveloperModeLongClickListener(fragment);
    }

    private DeveloperModeLongClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        fragment.useDeveloperModeView.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
