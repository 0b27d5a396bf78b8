/*
 * Vitamio error listener that ignores the what and extra codes and passes the stored action to
 * VideoFragment.handleError. It returns that method's result, true, which tells the player the
 * error was handled.
 */
package org.noear.ddcat.controller.site;

import io.vov.vitamio.MediaPlayer;

import me.app.common.Action;

/**
 * 当视频发生错误时
 **/
final class VideoErrorListener implements MediaPlayer.OnErrorListener{

    private final VideoFragment fragment;

    private final Action errorCallback;

    private VideoErrorListener(VideoFragment fragment,Action errorCallback)
    {
        this.fragment = fragment;
        this.errorCallback = errorCallback;
    }

    @Override
    public final boolean onError(final MediaPlayer mp,final int what,final int extra)
    {
        return fragment.handleError(errorCallback);
    }

    public static MediaPlayer.OnErrorListener create(VideoFragment fragment,Action errorCallback) {
        return new VideoErrorListener(fragment, errorCallback);
    }

}
