/*
 * Adapts a Callback to the Vitamio completion listener: when playback ends, the player is handed
 * to the callback. VideoFragment installs it through setCompletionCallback.
 */
package org.noear.ddcat.controller.site;

import io.vov.vitamio.MediaPlayer;

import me.app.common.Callback;

/**
 * 当视频播放结束时
 **/

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final Callback<MediaPlayer> callback;

    private VideoCompletionListener(Callback<MediaPlayer> callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        callback.accept(mp);
    }

    public static MediaPlayer.OnCompletionListener create(Callback<MediaPlayer> callback) {
        return new VideoCompletionListener(callback);
    }

}
