// Stand-in for `io.vov.vitamio.MediaPlayer` of an outside video library with native decoders:
// wraps Android's MediaPlayer, as handed out by the stand-in VideoView's callbacks.
package io.vov.vitamio;

public class MediaPlayer {
    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** Sets the playback speed; a player that cannot change it keeps its speed. */
    public void setPlaybackSpeed(float speed) {
        try {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        } catch (RuntimeException e) {
            // not prepared, or the speed is not supported
        }
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
