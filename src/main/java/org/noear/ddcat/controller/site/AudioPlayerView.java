/*
 * Fragment for audio playback with an audio bar, a cover image, title and subtitle text, and a
 * like button. bind must run first, because it sets host, shows the root view and installs the
 * long-press-to-go-back listener that the later calls and AudioLongPressListener rely on. Seeks
 * are held in the audio bar until its player is ready. Playback starts and stops through
 * AudioPlaybackManager, and onDestroy stops it for the host.
 */
package org.noear.ddcat.controller.site;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AudioPlaybackManager;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.widget.skin.UCAudioBar;
import org.noear.ddcat.widget.skin.UCBlock;
import org.noear.ddcat.widget.skin.UCButton;

public class AudioPlayerView extends BaseFragment{
    UCAudioBar audioBar;

    UCButton likeButton;

    UCBlock block;

    ImageView cover;
    TextView titleView;
    TextView subtitleView;

    View extraView;

    View clickTarget;
    LinearLayout container;
    View root;
    View moreView;

    public final void seekTo2(long val){
        UCAudioBar bar = audioBar;
        // The long is narrowed to int, and only a positive result is applied, so seeking to 0
        // leaves the player where it is.
        int position = (int) val;
        if (position > 0) {
            // not prepared yet: remember the position for later
            if (!bar.isPlayerReady()) {
                bar.pendingSeekPosition = position;
            } else {
                bar.player.get().seekTo(position);
            }
        }
    }

    public final void showAction(View.OnClickListener listener){
        clickTarget.setOnClickListener(listener);
        clickTarget.setVisibility(View.VISIBLE);
    }

    /**
     * Starts playback of the given audio address for the host activity; the cover image itself is
     * set by loadImage.
     */
    public final void loadCover(String audioAddress){
        AudioPlaybackManager.play(host, audioAddress, null);
    }

    public final void loadImage(String audioCover, String audioTitle){
        ImageLoader.display(cover, audioCover, audioTitle, null);
    }

    public final void bind(BaseActivity host1){
        host = host1;
        root.setVisibility(View.VISIBLE);

        // The long-press listener reads host when pressed, so it is installed only after host has
        // been assigned.
        clickTarget.setOnLongClickListener(AudioLongPressListener.create(this));
    }

    public final void setLiked(boolean isLiked){
        // state 1 means liked and 0 means not liked, kept in step with the drawable set on the
        // same button.
        if (isLiked) {
            likeButton.state = 1;
            likeButton.setBackgroundResource(R.drawable.liked);
        } else {
            likeButton.state = 0;
            likeButton.setBackgroundResource(R.drawable.like);
        }
    }

    public final void setTitle(String val){
        titleView.setText(val);
    }

    public final long getPosition(){
        return audioBar.getCurrentPosition();
    }

    public final void setSubtitle(String val) {
        subtitleView.setText(val);
    }


    @Override
    public void onDestroy() {
        // Progress is refreshed only if the bar was ever assigned; playback is stopped either way
        // before the parent's teardown runs.
        if (audioBar != null) {
            audioBar.refreshProgress();
        }
        AudioPlaybackManager.stop(host);
        super.onDestroy();
        Log.v("onDestroy",this.toString());
    }
}
