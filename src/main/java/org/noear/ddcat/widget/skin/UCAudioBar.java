/*
 * Drives an audio control bar. It inflates uc_audio_bar and registers itself with
 * AudioPlaybackManager as the playback listener, and it only gains a player when onPrepared stores
 * one as a weak reference; until then every control and the progress ticker return early through
 * isPlayerReady. The ticker copies the playing position into the text and seek bar, and the seek
 * bar feeds user drags back into the player. onCompletion updates the button and then runs the
 * optional Action. The hosting Context must be a BaseActivity because initView casts it.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import me.app.common.Action;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.AudioPlaybackManager;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.PlaybackListener;
import org.noear.ddcat.init.TimerHelper;

public class UCAudioBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener,PlaybackListener {
    private Action completionListener;
    BaseActivity activity;

    /**
     * Held weakly, so once the player is collected isPlayerReady turns false and the bar stops
     * acting on it.
     */
    public WeakReference<MediaPlayer> player;

    /**
     * Milliseconds to seek to once the next player is prepared; onPrepared applies only values
     * above 0 and then resets it to 0, so the seek is not repeated on a later prepare.
     */
    public int pendingSeekPosition = 0;

    public UCAudioBar(Context ctx) {
        super(ctx);
        initView(ctx);
    }

    public UCAudioBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initView(ctx);
    }

    public UCAudioBar(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        initView(ctx);
    }

    TextView positionTxt;
    TextView durationTxt;

    UCButton playBtn;
    UCButton prevBtn;
    UCButton nextBtn;
    SeekBar seekBar;

    TimerHelper progressTicker;

    private void initView(Context ctx) {
        // Throws ClassCastException if the view is created with any other kind of Context.
        activity = (BaseActivity) ctx;
        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.uc_audio_bar, this);

        positionTxt = (TextView) findViewById(R.id.positionTxt);
        durationTxt = (TextView) findViewById(R.id.durationTxt);
        playBtn  = (UCButton) findViewById(R.id.playBtn);
        prevBtn  = (UCButton) findViewById(R.id.prevBtn);
        nextBtn  = (UCButton) findViewById(R.id.nextBtn);

        seekBar  = (SeekBar) findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(this);

        AudioPlaybackManager.setListener(this);

        // Polls the player on each tick of start(100) while it is playing; a position of 125400 ms
        // becomes 125 s, shown as 02:05, and the seek bar gets the raw milliseconds, matching the
        // max set in onPrepared.
        progressTicker = new TimerHelper( ()->{
            if (isPlayerReady() == false)
                return;
            MediaPlayer mp = player.get();

            try {
                if (mp.isPlaying()) {
                    int position = mp.getCurrentPosition() / 1000;
                    int minutes = position / 60;
                    int seconds = position % 60;
                    positionTxt.setText(String.format("%02d:%02d",minutes,seconds));
                    seekBar.setProgress(mp.getCurrentPosition());//更新进度条位置
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }).start(100);


        playBtn.setOnClickListener(v -> {
            if (isPlayerReady() == false)
                return;
            MediaPlayer mp = player.get();

            if (mp.isPlaying()) {
                mp.pause();
            } else {
                mp.start();
            }

            // Runs after the toggle so the icon shows the new state: pause while playing, play
            // otherwise.
            updatePlayButton(mp);
        });
    }

    final void updatePlayButton(MediaPlayer mp){
        if (mp.isPlaying()) {
            playBtn.setBackgroundResource(R.drawable.pause);
        } else {
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * Only stops the ticker; nothing in this class starts it again, so position updates end after
     * this call.
     */
    public final void refreshProgress(){
        if (progressTicker != null) {
            progressTicker.stop();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        updatePlayButton(mp);

        if(completionListener!=null){
            completionListener.run();
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
        playBtn.setBackgroundResource(R.drawable.pause);
        player = new WeakReference<MediaPlayer>(mp);

        seekBar.setMax(mp.getDuration());//设置最大值
        int duration = mp.getDuration() / 1000;
        int minutes = duration / 60;
        int seconds = duration % 60;
        durationTxt.setText(String.format("%02d:%02d",minutes,seconds));

        DialogUtils.dismissLoading(activity);

        if (pendingSeekPosition > 0) {
            mp.seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
    }

    public final boolean isPlayerReady(){
        return player != null && player.get() != null;
    }

    @Override
    public final boolean onError(MediaPlayer mp) {
        DialogUtils.dismissLoading(activity);
        updatePlayButton(mp);
        DialogUtils.showToast(R.string.error_play);
        return false;
    }

    /**
     * Returns milliseconds, or 0 when no player is held or it has been collected.
     */
    public int getCurrentPosition(){
        if(isPlayerReady() == false){
            return 0;
        }else{
            return player.get().getCurrentPosition();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //方法会在进度改变时执行，其中fromUser区分用户操作，当用户执行拖进度条操作时，才更新语音的当前进度
        if (fromUser && isPlayerReady()) {
            // The fromUser check keeps the ticker's own setProgress calls from seeking the player
            // onto its own position.
            MediaPlayer mp = player.get();
            mp.seekTo(progress);//更新语音播放进度

            if(mp.isPlaying()==false){
                mp.start();//如果语音为暂停状态，则播放
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    public void setOnCompletion(Action listener) {
        completionListener = listener;
    }

    /**
     * The next and previous buttons become visible only once a handler is attached.
     */
    public void setOnNextClick(View.OnClickListener listener) {
        nextBtn.setOnClickListener(listener);
        nextBtn.setVisibility(View.VISIBLE);
    }

    public void setOnPrevClick(View.OnClickListener listener) {
        prevBtn.setOnClickListener(listener);
        prevBtn.setVisibility(View.VISIBLE);
    }
}
