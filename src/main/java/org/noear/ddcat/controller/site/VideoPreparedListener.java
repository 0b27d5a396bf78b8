/*
 * When the player is prepared, it dismisses the host's loading dialog, sets the playback speed to
 * 1, then passes the player to the caller's callback. The callback therefore starts from normal
 * speed.
 */
package org.noear.ddcat.controller.site;

import io.vov.vitamio.MediaPlayer;

import me.app.common.Callback;

import org.noear.ddcat.dao.DialogUtils;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{

    private final VideoFragment fragment;

    private final Callback<MediaPlayer> callback;

    private VideoPreparedListener(VideoFragment fragment,Callback<MediaPlayer> callback)
    {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp)
    {
        DialogUtils.dismissLoading(fragment.host);
        mp.setPlaybackSpeed(1f);
        callback.accept(mp);
    }

    public static MediaPlayer.OnPreparedListener create(VideoFragment fragment,Callback<MediaPlayer> callback) {
        return new VideoPreparedListener(fragment, callback);
    }

}
