package org.noear.ddcat.dao;

import android.media.MediaPlayer;

/**
 * Receives the events of the player that AudioService holds.
 */
public interface PlaybackListener {
    void onCompletion(MediaPlayer mp);

    void onPrepared(MediaPlayer mp);

    boolean onError(MediaPlayer mp);
}
