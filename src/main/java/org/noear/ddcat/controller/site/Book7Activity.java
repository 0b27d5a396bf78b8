/*
 * Plays a book's media streams one at a time in a Vitamio VideoView. onCreate needs the static
 * currentBook, wires the footer, registers for "addin_logged_in", then finds the plugin for the
 * book's url, applying vip and level gates or offering an install. onLoadSite fills a fresh
 * StreamSourceParser. Only a successful load with at least one stream replaces streams, resets
 * streamIndex to 0 and starts play. streamIndex always points into streams; onChangeClick advances
 * it and wraps back to the start. A playback error or a failed load makes hintText visible.
 */
package org.noear.ddcat.controller.site;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.vov.vitamio.widget.VideoView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.dao.parser.StreamSourceParser;
import org.noear.ddcat.init.ClipboardUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.model.StreamSource;
import org.noear.ddcat.widget.skin.UCButton;
import org.noear.ddcat.widget.skin.UCFooterBar;

/**
 * Type-7 book page: the book's media streams, played one at a time in a video view, with like,
 * copy link, next stream, reload and source buttons; an error shows a retry hint. The opener sets
 * currentBook.
 */
public class Book7Activity extends BaseActivity {
    /** the book shown; set by the opener, cleared on back */
    public static BookInfo currentBook;

    SiteSource source;
    /**
     * Null until the first successful load; current() and the next-stream button test it.
     */
    StreamSourceParser streams;
    /**
     * Index of the playing stream, in the range 0 to the stream count minus one.
     */
    int streamIndex;

    TextView titleText;
    TextView hintText;
    VideoView videoView;
    UCButton likeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (currentBook == null) {
            closeActivity();
            return;
        }
        setContentView(R.layout.activity_book7);
        titleText = (TextView) findViewById(R.id.titleText);
        hintText = (TextView) findViewById(R.id.hintText);
        videoView = (VideoView) findViewById(R.id.videoView);
        titleText.setText(currentBook.name);
        hintText.setOnClickListener(Book7RefreshClickListener.create(this));
        // Shows the retry hint and returns true, telling the player the error has been handled.
        videoView.setOnErrorListener((io.vov.vitamio.MediaPlayer.OnErrorListener) (mp, what, extra) -> {
            hintText.setVisibility(View.VISIBLE);
            return true;
        });

        UCFooterBar footerBar = (UCFooterBar) findViewById(R.id.footerBar);
        likeBtn = footerBar.getImgButton(1, R.id.likeBtn, R.drawable.like);
        likeBtn.setOnClickListener(Book7LikeClickListener.create(this));
        footerBar.getTxtButton(1, R.id.atBtn, "Copy").setOnClickListener(Book7CopyClickListener.create(this));
        footerBar.getImgBlock(R.id.playBtn, R.drawable.play).setOnClickListener(Book7ActionClickListener.create(this));
        footerBar.getImgButton(3, R.id.refreshBtn, R.drawable.refresh).setOnClickListener(Book7UpdateClickListener.create(this));
        footerBar.getTxtButton(3, R.id.srcBtn, "S").setOnClickListener(Book7ClickListener.create(this));
        // Sets the starting like state from the bookmark store: state 1 means liked.
        if (BookmarkDao.isBookmarked(currentBook)) {
            likeBtn.state = 1;
            likeBtn.setBackgroundResource(R.drawable.liked);
        }
        EventBus.register("addin_logged_in", this, new Book7ResultConsumer(this));

        // With no plugin, an install is offered, and a fetched plugin loads directly. A level-0
        // plugin whose vip is above the session's vipLevel, or a positive level above the
        // session's level, stops with a toast.
        source = SourceRegistry.findSource(currentBook.url);
        if (source == null) {
            DialogUtils.showDefaultConfirmDialog(this, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, ok -> {
                if (ok) {
                    org.noear.ddcat.dao.AddinClientApi.fetchAddins(this, currentBook.url, addin -> {
                        if (addin != null) {
                            source = addin;
                            onLoadSite();
                        }
                    });
                }
            });
        } else if (source.vip > Session.vipLevel && source.level == 0) {
            DialogUtils.showToast(R.string.hint_addin_no_vip_permission);
        } else if (source.level > Session.level && source.level > 0) {
            DialogUtils.showToast(R.string.hint_addin_no_permission);
        } else {
            AddinDao.save(source);
            // Only an already-installed plugin goes through checkAccess. The load then starts at
            // once, without waiting for the access answer.
            source.checkAccess(this, new Book7StringConsumer(this));
            onLoadSite();
        }
    }

    /** loads the book's streams and plays the first */
    final void onLoadSite() {
        // Guards against a load before any plugin is known.
        if (source == null) {
            return;
        }
        AddinDao.record(source.name, source.author);
        StreamSourceParser parser = new StreamSourceParser();
        // Hides an earlier error hint before retrying.
        hintText.setVisibility(View.GONE);
        DialogUtils.showLoading(this);
        source.load(parser, false, currentBook.url, source.getBookInfo(currentBook.url), code -> {
            DialogUtils.dismissLoading(this);
            // Success needs code 1 and at least one stream. Code 1 with none gives the
            // no-more-content toast, code 99 opens the plugin's login, and any other code gives
            // the network error.
            if (code == 1 && parser.getCount() > 0) {
                streams = parser;
                // A new list restarts at its first stream.
                streamIndex = 0;
                BookmarkDao.saveBook(currentBook, source);
                if (source.isPrivate() == false) {
                    ReportApi.reportLinkShare(currentBook, source);
                }
                play();
            } else if (code == 99) {
                source.openLogin(this);
            } else {
                hintText.setVisibility(View.VISIBLE);
                DialogUtils.showToast(code == 1 ? R.string.hint_content_nomore : R.string.error_net);
            }
        });
    }

    private StreamSource current() {
        // Returns null until streams are loaded, so the copy button does nothing before then.
        return streams == null ? null : streams.getStream(streamIndex);
    }

    private void play() {
        StreamSource s = current();
        // Shows the 1-based position; for example, streamIndex 0 of 3 streams gives "Name (1/3)".
        // It relies on streams being set, which holds on both paths that call play.
        titleText.setText(currentBook.name + " (" + (streamIndex + 1) + "/" + streams.getCount() + ")");
        videoView.setVideoURI(Uri.parse(s.url), null);
        videoView.start();
    }

    /** next stream (wraps) */
    final void onChangeClick() {
        if (streams != null) {
            // Wraps around; for example, index 2 of 3 streams becomes 0.
            streamIndex = (streamIndex + 1) % streams.getCount();
            play();
        }
    }

    /** opens the book's page on its site */
    final void onSiteClick() {
        if (source != null) {
            Navigator.openUrl(this, currentBook.buildUrl(source));
        }
    }

    static void onCopyClick(Book7Activity a) {
        StreamSource s = a.current();
        if (s != null) {
            // Copies the url of the stream now selected, not the book's page.
            ClipboardUtil.copyText(s.url);
            DialogUtils.showMessage(R.string.state_copy);
        }
    }

    static void onLikeClick(Book7Activity a) {
        if (a.source == null) {
            return;
        }
        // A userId of 0 means no signed-in user, so the login page opens instead.
        if (Session.userId == 0L) {
            Navigator.openLogin(a);
        } else if (a.likeBtn.state == 0) {
            BookmarkDao.addBookmark(currentBook, a.source, false);
            ReportApi.reportLike(currentBook, a.source, false);
            a.likeBtn.state = 1;
            a.likeBtn.setBackgroundResource(R.drawable.liked);
        } else {
            BookmarkDao.removeBookmark(currentBook);
            ReportApi.reportUnlike(currentBook);
            a.likeBtn.state = 0;
            a.likeBtn.setBackgroundResource(R.drawable.like);
        }
    }

    final void errorRefresh() {
        onLoadSite();
    }

    /** the access answer: a refusal leaves the page */
    final void errorUpdate(String tag, Boolean ok) {
        // Leaves the page when the access answer is false.
        if (!ok) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister("addin_logged_in", this);
        // videoView is null when onCreate closed early, so playback is stopped only if it was set
        // up.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clears the static book so the next opener must set it.
        currentBook = null;
        super.onBackPressed();
    }
}
