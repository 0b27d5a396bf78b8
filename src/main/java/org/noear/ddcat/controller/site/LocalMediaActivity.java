/*
 * Plays the media that the starting intent's data points to, in a Vitamio VideoView with a
 * MediaController attached. onCreate closes at once when the intent has no data. Otherwise it sets
 * the path from the data URI's text, wires the error, completion and system-UI listeners, and
 * starts playback.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.DialogUtils;

/**
 * Plays the media file or address the starting intent carries as its data.
 */
public class LocalMediaActivity extends BaseActivity {
    VideoView videoView;
    MediaController controller;

    //播放出错：提示后关闭
    final boolean onMediaError() {
        DialogUtils.showErrorDialog(this, this::finish);
        // Returns true so the player treats the error as handled.
        return true;
    }

    //系统栏出现时，同时显示播放控制
    final void updateButtons() {
        controller.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_media);

        // With no data there is nothing to play, so the page closes right after the layout is set.
        if (getIntent().getData() == null) {
            closeActivity();
            return;
        }

        videoView = (VideoView) findViewById(R.id.videoView);
        controller = new MediaController(this);
        videoView.setMediaController(controller);
        videoView.setOnErrorListener(LocalMediaErrorListener.create(this));
        videoView.setOnCompletionListener(NoopCompletionListener.getInstance());
        videoView.setOnSystemUiVisibilityChangeListener(LocalMediaUiListener.create(this));

        // Passes the whole data URI as a string to setVideoPath.
        videoView.setVideoPath(getIntent().getData().toString());
        videoView.requestFocus();
        videoView.start();
    }
}
