/*
 * Forwards media player errors to LocalMediaActivity.onMediaError, whose boolean result goes back
 * to the player as the handled flag. The player, what and extra values are not passed on.
 */
package org.noear.ddcat.controller.site;

import io.vov.vitamio.MediaPlayer;

final class LocalMediaErrorListener implements MediaPlayer.OnErrorListener {
    private final LocalMediaActivity activity;

    private LocalMediaErrorListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnErrorListener create(LocalMediaActivity activity) {
        return new LocalMediaErrorListener(activity);
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        return activity.onMediaError();
    }
}
