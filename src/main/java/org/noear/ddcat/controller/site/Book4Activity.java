/*
 * Shows a book's pictures as full-width rows in a ListView, under a title header row, with footer
 * buttons and gestures that call the static helpers below. onCreate takes the static currentBook
 * and looks up the plugin for its url. It then checks that plugin's vip and level against the
 * session, or offers to install a plugin. load fills a SectionListLoader whose picture list
 * becomes the adapter's items. The header sits at list position 0, so openText, the long-press
 * handler and onPause each shift between list position and picture index by one. Most helpers
 * first check ready(), so taps before a plugin and loader exist do nothing.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.noear.ddcat.App;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.MessageBuilder;
import org.noear.ddcat.dao.QrShare;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.GestureUtil;
import org.noear.ddcat.init.ImageUtils;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.navigation.SectionListLoader;
import org.noear.ddcat.widget.cell.PicCell2;
import org.noear.ddcat.widget.skin.UCButton;
import org.noear.ddcat.widget.skin.UCFooterBar;

/**
 * Type-4 book page: the book's pictures one under another at full width (PicCell2 rows), with the
 * footer's @, like, continue, refresh and source buttons. The opener sets currentBook.
 */
public class Book4Activity extends BaseActivity {
    /** the book shown; set by the opener, cleared on back */
    public static BookInfo currentBook;

    /**
     * The plugin matched to site.url. It stays null when none is found and the install is declined
     * or fails, and the helpers test it before acting.
     */
    public SiteSource source;
    /** the shown book; its recentChapterId is the first visible picture */
    BookInfo site;
    /**
     * Created on the first load and reused by later loads, including refreshes. Its picture list
     * is cleared and refilled each time, and after the first success the adapter's items point at
     * that same list.
     */
    SectionListLoader bookDetail1;

    ListView listView;
    UCFooterBar footerBar;
    View qrcodePop;
    TextView titleView;
    UCButton likeBtn;
    /**
     * Makes one PicCell2 per row. Its items stay unset until a load succeeds with at least one
     * picture.
     */
    ItemListAdapter<ChapterRef> adapter = new ItemListAdapter<>(() -> new PicCell2(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the static book there is nothing to show, so the page closes before inflating
        // its layout.
        if (currentBook == null) {
            closeActivity();
            return;
        }
        setContentView(R.layout.activity_book4);
        // Keeps its own reference, so the page still has its book after onBackPressed clears the
        // static field.
        site = currentBook;
        listView = (ListView) findViewById(R.id.listView);
        footerBar = (UCFooterBar) findViewById(R.id.footerBar);
        qrcodePop = findViewById(R.id.qrcodePop);
        titleView = new TextView(this);
        titleView.setText(site.name);
        titleView.setTextColor(AppSettings.getTheme().textColor);
        titleView.setOnClickListener(Book4ClickListener4.create(this));
        // The title becomes list position 0, which is why picture positions are offset by one
        // elsewhere in this class.
        listView.addHeaderView(titleView);
        listView.addOnLayoutChangeListener(Book4LayoutListener.create(this));
        GestureUtil.bindGesture(listView, new Book4FunctionAdapter(this));

        View atBtn = footerBar.getTxtButton(1, R.id.atBtn, "@");
        atBtn.setOnClickListener(Book4ClickListener3.create(this));
        atBtn.setOnLongClickListener(Book4LongClickListener2.create(this));
        footerBar.getTxtButton(1, R.id.pinBtn, "QR").setOnClickListener(Book4ShareListener.create(this));
        likeBtn = footerBar.getImgButton(1, R.id.likeBtn, R.drawable.like);
        likeBtn.setOnClickListener(v -> new Book4LikeAction(this).accept(v));
        likeBtn.setOnLongClickListener(BookLongClickListener.create(this));
        footerBar.getImgBlock(R.id.playBtn, R.drawable.play).setOnClickListener(Book4ClickListener5.create(this));
        footerBar.setOnMoreLongClickListener(BookLongClickListener2.create(this));
        footerBar.getTxtButton(3, R.id.buyBtn, "Buy").setOnClickListener(Book4ActionListener.create(this));
        footerBar.getImgButton(3, R.id.refreshBtn, R.drawable.refresh).setOnClickListener(Book4ClickListener2.create(this));
        View srcBtn = footerBar.getTxtButton(3, R.id.srcBtn, "S");
        srcBtn.setOnClickListener(Book4OpenSourceListener.create(this));
        srcBtn.setOnLongClickListener(Book4LongClickListener.create(this));
        titleView.setOnLongClickListener(v -> {
            Book4ClickListener.create(this).onClick(v);
            return true;
        });
        // Sets the starting like state from the bookmark store. The like toggle reads state 1 as
        // liked and 0 as not liked.
        if (BookmarkDao.isBookmarked(site)) {
            likeBtn.state = 1;
            likeBtn.setBackgroundResource(R.drawable.liked);
        }

        // Chooses the plugin path. With no plugin, the user is asked to install one, and a fetched
        // plugin is loaded. A level-0 plugin whose vip is above the session's vipLevel gets a
        // toast and no load. For example, vip 2 against vipLevel 1 stops here. A plugin with a
        // positive level above the session's level, such as 3 against 1, also stops. Anything else
        // is saved and loaded.
        source = SourceRegistry.findSource(site.url);
        if (source == null) {
            // If the user cancels or the fetch returns null, nothing loads and source stays null.
            DialogUtils.showDefaultConfirmDialog(this, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, ok -> {
                if (ok) {
                    org.noear.ddcat.dao.AddinClientApi.fetchAddins(this, site.url, addin -> {
                        if (addin != null) {
                            source = addin;
                            load(false);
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
            load(false);
        }
    }

    /** loads the book's pictures (cached unless refresh) and shows them */
    final void load(boolean refresh) {
        // Records the plugin's name and author on every load, refreshes included.
        AddinDao.record(source.name, source.author);
        if (bookDetail1 == null) {
            bookDetail1 = new SectionListLoader(source, site);
        }
        // Empties the list before loading, so a reload does not append to the pictures already
        // held.
        bookDetail1.pictures.clear();
        DialogUtils.showLoading(this);
        // The callback code decides the outcome: 1 with at least one picture shows the book, 99
        // opens the plugin's login, and anything else shows a toast.
        source.load(bookDetail1, refresh, site.url, source.getBookInfo(site.url), code -> {
            DialogUtils.dismissLoading(this);
            if (code == 1 && bookDetail1.getPictureCount() > 0) {
                BookmarkDao.saveBook(site, source);
                titleView.setText(bookDetail1.name);
                adapter.items = bookDetail1.pictures;
                // Sets the adapter again on each success, so the list rebuilds from the refilled
                // items.
                listView.setAdapter(adapter);
                // The link share is reported only for plugins that are not private.
                if (source.isPrivate() == false) {
                    ReportApi.reportLinkShare(site, source);
                }
            } else if (code == 99) {
                source.openLogin(this);
            } else {
                // Code 1 here means the load worked but found no pictures, so it gets the
                // no-content message instead of the network error.
                DialogUtils.showToast(code == 1 ? R.string.error_no_content : R.string.error_net);
            }
        });
    }

    /** scrolls the list to picture index (the header row comes first) */
    final void openText(SectionListLoader list, int index) {
        // Adds one for the header row; for example, index 0 selects list position 1, the first
        // picture. Indexes at or past the picture count, and a null list, are ignored.
        if (list != null && index < list.getPictureCount()) {
            listView.setSelection(index + 1);
        }
    }

    private boolean ready() {
        return source != null && bookDetail1 != null;
    }

    /**
     * Opens the loader's buyUrl; a null or empty buyUrl does nothing.
     */
    static void onActionClick(Book4Activity a) {
        if (a.ready() && !TextUtils.isEmpty(a.bookDetail1.buyUrl)) {
            Navigator.open(a, a.bookDetail1.buyUrl);
        }
    }

    static void onSourceClick(Book4Activity a) {
        access$3600(a);
    }

    static void onBookClick(Book4Activity a) {
        onActionClick(a);
    }

    /**
     * Opens the book's url as built for this plugin, then reports the visit. Unlike most helpers,
     * it needs only source, not the loader.
     */
    static void access$3600(Book4Activity a) {
        if (a.source != null) {
            Navigator.openUrl(a, a.site.buildUrl(a.source));
            ReportApi.reportSiteItem(a.site, a.source);
        }
    }

    /**
     * Reloads with refresh set to true, and only once a plugin is known.
     */
    static void access$4100(Book4Activity a) {
        if (a.source != null) {
            a.load(true);
        }
    }

    /** @: sends the book to a user id */
    static void access$4300(Book4Activity a) {
        // Accepts only input that Navigator.isNumber approves before calling parseLong, then sends
        // the book's name, url and logo as a message of kind 4 to that id.
        if (a.ready()) {
            DialogUtils.showInputDialog(a, false, (ok, text) -> {
                if (ok) {
                    if (Navigator.isNumber(text)) {
                        SocialApi.sendMessage(Long.parseLong(text), MessageBuilder.build(a.site.name, a.site.url, a.site.logo, 4), null);
                    } else {
                        DialogUtils.showToast(R.string.hint_input_error);
                    }
                }
                // Restores immersive mode after the dialog, whether it was confirmed or cancelled.
                a.applyImmersive(true);
            });
        }
    }

    /** QR share; private plugins are not shared */
    static void access$3800(Book4Activity a) {
        if (a.ready()) {
            if (a.source.isPrivate()) {
                DialogUtils.showToast(R.string.hint_not_share);
            } else {
                QrShare.bindQrView(a.listView, a.qrcodePop, a.source, a.site.url, a.site.name);
            }
        }
    }

    /**
     * The long-press form of the QR share; it returns true so the press is consumed.
     */
    static boolean access$3700(Book4Activity a) {
        access$3800(a);
        return true;
    }

    /** like toggle; liking needs a user */
    static void access$3500(Book4Activity a) {
        if (a.ready()) {
            // A userId of 0 means no signed-in user, so the login page opens instead of toggling.
            if (Session.userId == 0L) {
                Navigator.openLogin(a);
            } else if (a.likeBtn.state == 0) {
                a.like(false);
            } else {
                // Unliking removes the bookmark, reports it, and resets both the state and the
                // icon to not liked.
                BookmarkDao.removeBookmark(a.site);
                ReportApi.reportUnlike(a.site);
                a.likeBtn.state = 0;
                a.likeBtn.setBackgroundResource(R.drawable.like);
            }
        }
    }

    /**
     * The top flag goes to both the bookmark store and the report; the long press passes true and
     * the plain tap passes false.
     */
    private void like(boolean top) {
        BookmarkDao.addBookmark(site, source, top);
        ReportApi.reportLike(site, source, top);
        likeBtn.state = 1;
        likeBtn.setBackgroundResource(R.drawable.liked);
    }

    /** like long press: like and pin */
    static boolean handleLongClick(Book4Activity a) {
        if (a.ready()) {
            if (Session.userId == 0L) {
                Navigator.openLogin(a);
            } else {
                a.like(true);
            }
        }
        // Returns true even when nothing happened, so the long press never falls through to a
        // click.
        return true;
    }

    /** source long press: open the details link */
    final boolean onChangeLongClick() {
        onActionClick(this);
        return true;
    }

    /** footer more long press: reload */
    final boolean onLongClickAction() {
        access$4100(this);
        return true;
    }

    static void access$3400(Book4Activity a, int right, int bottom) {
        // PicCell2 keeps the screen size in static fields shared by every cell. The rows redraw
        // only when the size really changes: a layout pass at the same size does nothing, while a
        // switch from 1080×1920 to 1920×1080 triggers one notifyDataSetChanged.
        if (right != PicCell2.screenWidth || bottom != PicCell2.screenHeight) {
            PicCell2.screenWidth = right;
            PicCell2.screenHeight = bottom;
            a.adapter.notifyDataSetChanged();
        }
    }

    static void access$3300(Bitmap bitmap) {
        // A null bitmap is ignored, so a failed image load shows no message.
        if (bitmap != null) {
            ImageUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogUtils.showMessage(R.string.state_save_photo);
        }
    }

    /** tap: show/hide the footer; long press: save the touched picture */
    static Object access$2600(Book4Activity a, GestureUtil.GestureType type, MotionEvent e) {
        if (type == GestureUtil.GestureType.onSingleTapUp) {
            // A single tap flips the footer between visible and gone.
            a.footerBar.setVisibility(a.footerBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (type == GestureUtil.GestureType.onLongPress && AppSettings.canSaveImage() && a.adapter.items != null) {
            // Subtracts one for the header. Touching the third picture's row, at list position 3,
            // gives pos 2. The header itself gives -1, and a miss gives -2 because pointToPosition
            // returns -1, and both fail the bounds check.
            int pos = a.listView.pointToPosition((int) e.getX(), (int) e.getY()) - 1;
            if (pos >= 0 && pos < a.adapter.items.size()) {
                // Passes the picture item's title to ImageLoader; the loaded bitmap goes to the
                // shared Book4BitmapConsumer.
                ImageLoader.load(a.adapter.items.get(pos).title, null, null, Book4BitmapConsumer.getInstance());
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listView != null) {
            // Saves the first visible picture, minus the header and clamped at 0. A first visible
            // position of 5 stores 4, and the header alone stores 0. listView is null when
            // onCreate closed early, so nothing is saved then.
            site.recentChapterId = Math.max(0, listView.getFirstVisiblePosition() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the static book so that the next opener must set it again.
        currentBook = null;
        super.onBackPressed();
    }
}
