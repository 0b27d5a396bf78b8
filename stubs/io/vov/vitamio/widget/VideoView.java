// Stand-in for `io.vov.vitamio.widget.VideoView` of an outside video library with native decoders:
// Android's VideoView, with the library's listener types adapted to Android's.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In this stub a null listener is wrapped anyway and throws once the event fires, unlike
     * Vitamio, which skips a null listener.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(mp -> l.onPrepared(new MediaPlayer(mp)));
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(mp -> l.onCompletion(new MediaPlayer(mp)));
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener((mp, what, extra) -> l.onError(new MediaPlayer(mp), what, extra));
    }
}
