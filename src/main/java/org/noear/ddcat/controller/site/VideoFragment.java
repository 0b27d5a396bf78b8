/*
 * Wraps a Vitamio VideoView with a title bar and control blocks for a host activity. attach must
 * run before playback: it sets the host, shows the root view, creates the MediaController, and
 * wires the title long-press and the controller's shown and hidden events. The set*Callback
 * methods install listener objects. Prepared and error events go through this fragment, and
 * completion goes straight to the caller's callback. playVideo then starts a url and shows the
 * controller.
 */
package org.noear.ddcat.controller.site;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.Map;

import me.app.common.Action;
import me.app.common.Callback;

import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.widget.skin.UCBlock;

public class VideoFragment extends BaseFragment
{
    View rootView;

    VideoView videoView;

    TextView titleView;

    LinearLayout controlsLayout;

    UCBlock leftBlock;

    UCBlock titleBlock;

    /**
     * Created in attach; playVideo calls show on it, so attach must come first.
     */
    private MediaController mediaController;

    public final void setTitleClickListener(final View.OnClickListener listener)
    {
        titleBlock.setOnClickListener(listener);
    }

    public final void setTitle(String title)
    {
        titleView.setText(title);
    }

    /**
     * A null or empty url only shows the controller. A non-empty header map is sent with the
     * request; otherwise the url is used as a plain path.
     */
    public final void playVideo(String url, Map<String,String> headers)
    {
        if (TextUtils.isEmpty(url)) {
            mediaController.show();
            return;
        }

        if(headers != null && headers.size() != 0) {
            videoView.setVideoURI(Uri.parse(url), headers);
        }else{
            videoView.setVideoPath(url);
        }

        videoView.requestFocus();
        videoView.start();
        mediaController.show();
    }

    public final void setPreparedCallback(final Callback<MediaPlayer> callback)
    {
        videoView.setOnPreparedListener(VideoPreparedListener.create(this, callback));
    }

    public final void setCompletionCallback(final Callback<MediaPlayer> callback)
    {
        videoView.setOnCompletionListener(VideoCompletionListener.create(callback));
    }

    public final void setErrorCallback(final Action errorCallback)
    {
        videoView.setOnErrorListener(VideoErrorListener.create(this, errorCallback));
    }

    /**
     * Runs for every player error: it dismisses the loading dialog, makes the controls and left
     * block visible, then runs the caller's action.
     */
    boolean handleError(final Action callback)
    {
        DialogUtils.dismissLoading(host);

        controlsLayout.setVisibility(View.VISIBLE);
        leftBlock.setVisibility(View.VISIBLE);

        callback.run();
        // true for handled
        return true;
    }

    public final void attach(final BaseActivity activity)
    {
        host = activity;

        rootView.setVisibility(View.VISIBLE);

        mediaController = new MediaController(host);
        videoView.setMediaController(mediaController);

        titleBlock.setOnLongClickListener(VideoTitleLongClickListener.create(this));

        mediaController.setOnShownListener(VideoShownListener.create(this));
        mediaController.setOnHiddenListener(VideoHiddenListener.create(this));
    }

    /**
     * Returns 0 once onDestroy has cleared videoView.
     */
    public final long getPosition()
    {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    public final void setVideoBackground(int color)
    {
        videoView.getRootView().setBackgroundColor(color);
    }

    @Override
    public void onDestroy()
    {
        // Cleared before super.onDestroy so that later getPosition calls return 0 instead of
        // reaching the view.
        videoView = null;
        super.onDestroy();
        Log.v("onDestroy", toString());
    }
}
