/*
 * Plays a chapter's media for the navigator held in the static book field. onCreate registers the
 * activity on book and calls reload. load fills a fresh StreamSourceParser through book.source,
 * and refreshData then sends the first stream to an outside player or to one of the two panes.
 * onRefreshClick reloads with the update flag set, and onPageClick, which the end of a video also
 * triggers, moves the navigator and reloads. Pressing back clears book, so the static handlers
 * that run later return early.
 */
package org.noear.ddcat.controller.site;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.AudioPlaybackManager;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.parser.StreamSourceParser;
import org.noear.ddcat.model.StreamSource;
import org.noear.ddcat.navigation.Section3Navigator;

/**
 * The media player of a chapter: the first stream plays in the audio pane when it is audio, else
 * in the video pane. The opener sets book before starting it.
 */
public class Section3Activity extends BaseActivity {
    /**
     * Read by every static handler below. Null means the screen was left or never given a book,
     * and each handler checks for it first.
     */
    public static Section3Navigator book;

    StyleVideoFrament_ video;
    StyleAudioFragment_ audio;
    StreamSourceParser streams;

    //网页播放
    static void onBoolResult(Section3Activity owner, String tag, Boolean value) {
        // value is a boxed answer that may be null, so it is compared before unboxing. The url is
        // opened by whatever app handles ACTION_VIEW for it.
        if (value != null && value && book != null) {
            owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(book.state.url)));
        }
    }

    //不用缓存重新加载
    static void onRefreshClick(Section3Activity owner) {
        owner.load(true);
    }

    //下一集
    static void onPageClick(Section3Activity owner) {
        // Nothing happens unless move(-1) reports true. Index 0 is then saved under
        // book.state.url, which is read after the move, and only then does the reload start.
        if (book != null && book.move(-1)) {
            BookmarkDao.savePageIndex(book.data, book.state.url, 0);
            owner.reload();
        }
    }

    static void refreshData(Section3Activity owner) {
        // Dismissed before the checks, so no early return leaves the loading dialog open.
        DialogUtils.dismissLoading(owner);

        if (book == null) {
            return;
        }

        if (owner.streams.getCount() == 0) {
            DialogUtils.showToast(R.string.hint_content_no);
            return;
        }

        StreamSource stream = owner.streams.getStream(0);
        String title = book.state.chapterTitle;

        // The outside player gets the stream url together with its mime type, and neither pane is
        // used.
        if (AppSettings.isUseOuterPlayer()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(stream.url), stream.mime);
            owner.startActivity(intent);
        } else if (stream.mime != null && stream.mime.startsWith("audio")) {
            owner.audio.bind(owner);
            owner.audio.setTitle(title);
            owner.audio.setSubtitle(book.parent.name);
            owner.audio.loadImage(stream.logo, title);
            owner.audio.showAction(Section3RefreshClickListener.create(owner));
            owner.audio.loadCover(stream.url);
        } else {
            owner.video.attach(owner);
            owner.video.setTitle(title);
            owner.video.setTitleClickListener(Section3ClickListener.create(owner));
            owner.video.setErrorCallback(() -> DialogUtils.showDefaultConfirmDialog(owner, R.string.dialog_txt_play_error,
                    R.string.btn_web_play, R.string.btn_cancel, new Section3BoolCallback(owner)));
            owner.video.setPreparedCallback(mp -> {
            });
            // When a video ends, the same chapter move and reload as onPageClick runs.
            owner.video.setCompletionCallback(mp -> onPageClick(owner));
            owner.video.playVideo(stream.url, null);
        }
    }

    public void reload() {
        load(false);
    }

    final void load(boolean isUpdate) {
        if (book == null) {
            return;
        }

        // A new parser for each load keeps streams from an earlier load out of this result.
        streams = new StreamSourceParser();
        DialogUtils.showLoading(this);
        book.source.load(streams, isUpdate, book.state.url, book.fetchCursor(), st -> new Section3Listener(this).accept(st));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_section3);

        // Started without a book, the screen closes at once instead of loading.
        if (book == null) {
            closeActivity();
            return;
        }

        book.activity = this;
        video = findFragment(R.id.videoFragment);
        audio = findFragment(R.id.audioFragment);

        findViewById(R.id.refreshBtn).setOnClickListener(Section3ReloadClickListener.create(this));
        findViewById(R.id.nextBtn).setOnClickListener(Section3PageClickListener.create(this));

        reload();
    }

    @Override
    public void onBackPressed() {
        // Cleared before audio is stopped, so a load result arriving afterwards is dropped by
        // refreshData.
        book = null;
        AudioPlaybackManager.stop(this);
        super.onBackPressed();
    }
}
