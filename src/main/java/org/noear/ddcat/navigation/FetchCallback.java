package org.noear.ddcat.navigation;

import android.text.TextUtils;

import me.app.common.Callback;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.site.Section1Activity;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AudioPlaybackManager;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.sited.w;

/**
 * Handles the result of the site load started by Section1Presenter.fetchContent. On status 1 it
 * records the current section as the book's last one and switches the activity between audio-only
 * and normal mode, depending on whether chapters or a background audio URL came back. It then
 * starts that audio if there is one. Every status is then passed on to the wrapped callback.
 */
final class FetchCallback implements w {
    private final Section1Presenter presenter;
    private final Callback<Integer>  callback;

    FetchCallback(Section1Presenter presenter, Callback<Integer> callback) {
        this.presenter = presenter;
        this.callback  = callback;
    }

    @Override
    public final void a(Integer status) {
        Section1Presenter p = this.presenter;
        Callback<Integer> callback = this.callback;

        if (status == 1) {
            // Saved before any content checks, so even an empty section is recorded as last read.
            BookmarkDao.saveLastSection(p.loader.config.url, p.current.url);

            if (p.chapterState.getChapterCount() == 0) {
                // With no chapters and no audio, the user is told nothing loaded and the site is
                // reported through AddinClientApi.sendLog.
                if (TextUtils.isEmpty(p.chapterState.background)) {
                    p.activity.setAudioOnly(false);
                    DialogUtils.showToast(R.string.hint_content_no);
                    AddinClientApi.sendLog(p.site, 5);
                } else {
                    p.activity.setAudioOnly(true);
                    DialogUtils.showToast(R.string.hint_content_only_audio);
                }
            } else {
                p.activity.setAudioOnly(false);
            }

            Section1Activity ctx = p.activity;
            String audioUrl = p.chapterState.background;
            // Playback starts whenever a background URL exists, with or without chapters. Any
            // exception here is printed and swallowed, so the callback below still fires.
            if (!TextUtils.isEmpty(audioUrl)) {
                try {
                    String title = Section1Activity.presenter.getSectionInfo().getTitle(
                            Section1Activity.presenter.current.url
                    );
                    AudioPlaybackManager.play(ctx, audioUrl, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        callback.accept(status);
    }
}
