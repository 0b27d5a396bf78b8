/*
 * Bound service that plays one audio stream at a time with MediaPlayer. Clients bind, get the
 * service from LocalBinder and call play. Each call releases any previous player and prepares a
 * new one asynchronously. Prepared, completion and error events go to listener when it is set;
 * without a listener the player starts itself once prepared.
 */
package org.noear.ddcat.dao;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AudioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    MediaPlayer player;
    PlaybackListener listener;

    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    /**
     * Exceptions from setDataSource or prepareAsync are only printed. In that case player stays
     * assigned to a player that is not preparing.
     */
    public final void play(String str) {
        try {
            if(player != null){
                player.release();
                player = null;

            }
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);

            player.setDataSource(this, Uri.parse(str));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is stopped only while it is playing, then released; the field itself is not
        // cleared.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (listener != null) {
            return listener.onError(mediaPlayer);
        }

        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onPrepared(mediaPlayer);
        } else {
            mediaPlayer.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i1) {
        return super.onStartCommand(intent, i, i1);
    }
}
