/*
 * Handles a long press by calling onBackPressed on the owner's host activity and returns true so
 * the press is consumed; host is read at press time, so bind must have set it.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/*package*/ final class AudioLongPressListener implements View.OnLongClickListener {
    private final AudioPlayerView owner;

    private AudioLongPressListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(AudioPlayerView owner) {
        return new AudioLongPressListener(owner);
    }

    @Override
    public boolean onLongClick(View view) {
        owner.host.onBackPressed();
        return true;
    }
}
