/*
 * Builds the book detail header: init inflates a layout that holds two alternative view sets and
 * binds the public view fields to one of them. The choice depends on tablet layout plus tablet
 * mode. Init then applies theme colors and status-bar insets. The caller fills detailPage,
 * bookList, bookInfo and site, calls loadLogo and setAllButtonsVisible, and hooks the
 * package-level static handlers (intro, author and title search, like, sort, download all, delete
 * all) to the views. Each handler reads those public fields, so they must be set before any
 * handler runs.
 */
package org.noear.ddcat.widget.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.app.util.Prefs;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.site.BookDetailPage;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.FlowHelper;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.ImageUtils;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.navigation.BookListLoader;

/**
 * Header界面控件
 *
 */
public class UCBookHeader extends LinearLayout {
    /**
     * Outer containers of the two view sets; init makes one of them VISIBLE, and the other keeps
     * whatever visibility the layout declares.
     */
    View forPhone;
    View forPad;

    ImageView logoBg;
    ImageView logoView;
    View logoPad;

    /**
     * Bound in init to whichever set was chosen, so callers use the same fields whatever layout is
     * active.
     */
    public TextView titleView;
    public TextView authorView;
    public TextView introView;
    public View toolbar;
    public UCButton likeBtn;
    View zhouBtn;
    public View downAllBtn;
    public View delAllBtn;
    public UCButton sortBtn;

    LayoutInflater inflater;

    /**
     * Context the static handlers act on; nothing here assigns these, and the handlers use
     * detailPage and site directly, so the caller must fill them first.
     */
    public BookDetailPage detailPage;
    public BookListLoader bookList;
    public BookInfo bookInfo;
    public SiteSource site;

    public UCBookHeader(Context context) {
        super(context);
        init(context);
    }

    public UCBookHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCBookHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns 14 in tablet mode on a tablet layout, 20 on a tablet layout outside tablet mode, and
     * 40 on any other device.
     */
    public static int getTitleSize(){
        if (AppConfig.isTabletLayout()) {
            if (AppSettings.isTabletMode()) {
                return 14;
            }else {
                return 20;
            }
        }

        return 40;
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_book_header, this);

        forPhone = findViewById(R.id.forPhone);
        forPad = findViewById(R.id.forPad);

        logoBg = findViewById(R.id.logo_bg);
        logoPad = findViewById(R.id.logo_p);

        // Tablet layout plus tablet mode selects the unsuffixed ids under forPhone; every other
        // case selects the ids ending in 2 under forPad, so the inner else and the outer else bind
        // identical views.
        if (AppConfig.isTabletLayout()) {
            if (AppSettings.isTabletMode()) {
                forPhone.setVisibility(View.VISIBLE);

                logoView = findViewById(R.id.logo);
                titleView = findViewById(R.id.title);
                authorView = findViewById(R.id.author);
                introView = findViewById(R.id.intro);
                toolbar = findViewById(R.id.toolbar);
                likeBtn = findViewById(R.id.likeBtn);
                zhouBtn = findViewById(R.id.zhouBtn);
                downAllBtn = findViewById(R.id.downAllBtn);
                delAllBtn = findViewById(R.id.delAllBtn);
                sortBtn = findViewById(R.id.sortBtn);
            } else {
                forPad.setVisibility(View.VISIBLE);

                logoView = findViewById(R.id.logo2);
                titleView = findViewById(R.id.title2);
                authorView = findViewById(R.id.author2);
                introView = findViewById(R.id.intro2);
                toolbar = findViewById(R.id.toolbar2);
                likeBtn = findViewById(R.id.likeBtn2);
                zhouBtn = findViewById(R.id.zhouBtn2);
                downAllBtn = findViewById(R.id.downAllBtn2);
                delAllBtn = findViewById(R.id.delAllBtn2);
                sortBtn = findViewById(R.id.sortBtn2);
            }
        }else{
            forPad.setVisibility(View.VISIBLE);

            logoView = findViewById(R.id.logo2);
            titleView = findViewById(R.id.title2);
            authorView = findViewById(R.id.author2);
            introView = findViewById(R.id.intro2);
            toolbar = findViewById(R.id.toolbar2);
            likeBtn = findViewById(R.id.likeBtn2);
            zhouBtn = findViewById(R.id.zhouBtn2);
            downAllBtn = findViewById(R.id.downAllBtn2);
            delAllBtn = findViewById(R.id.delAllBtn2);
            sortBtn = findViewById(R.id.sortBtn2);
        }

        // Colors are read once at construction, so a theme change only affects headers built
        // afterwards.
        logoBg.setBackgroundColor(AppSettings.getTheme().blockColor);
        logoView.setBackgroundColor(AppSettings.getTheme().blockColor);

        AppSettings.getTheme();
        titleView.setTextColor(AppSettings.getTextTheme().secondaryTextColor);
        // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags keeps flags already set while
        // underlining the title, author and intro text.
        titleView.getPaint().setFlags(titleView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        authorView.setTextColor(AppSettings.getTheme().secondaryTextColor);
        authorView.getPaint().setFlags(authorView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        introView.setTextColor(AppSettings.getTheme().secondaryTextColor);
        introView.getPaint().setFlags(introView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);



        //让顶部横幅适配Immersive
        if (AppSettings.isImmersive()) {
            // In tablet mode the banner grows by the status bar height and the logo pad and title
            // move down by it; e.g. a 24 px status bar and dpToPx(5) = 10 give the title a top
            // margin of 34 px. Other cases pad the whole header through DisplayUtil.applyPadding.
            if (AppConfig.isTabletLayout()) {
                if (AppSettings.isTabletMode()) {
                    //为'平板模式'专用的
                    int statusBarHeight = DisplayUtil.getStatusBarHeight();


                    // These casts assume logoBg sits in a LinearLayout and logoPad and titleView
                    // in RelativeLayouts within uc_book_header; any other parent throws
                    // ClassCastException.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoBg.getLayoutParams();
                    layoutParams.height = (DisplayUtil.dpToPx(160) + statusBarHeight);
                    logoBg.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) logoPad.getLayoutParams();
                    layoutParams1.setMargins(0, statusBarHeight, 0, 0);
                    logoPad.setLayoutParams(layoutParams1);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                    int p = DisplayUtil.dpToPx(5);
                    layoutParams2.setMargins(p, (p + statusBarHeight), p, p);
                    titleView.setLayoutParams(layoutParams2);
                }else{
                    DisplayUtil.applyPadding(this,true,false);
                }
            }else{
                DisplayUtil.applyPadding(this,true,false);
            }
        }
    }

    /**
     * Does nothing until bookList is loaded, and detailPage must already be set. Confirming opens
     * the wiki URL with {key} replaced by the book name, which requires detailPage.host to be
     * an Activity.
     */
    static void showIntro(UCBookHeader header) {
        if (header.bookList != null) {
            DialogUtils.showMessageConfirmDialog(header.detailPage.host, R.string.dialog_title_intro, header.bookList.intro, R.string.btn_wiki,
                    R.string.btn_close, ok -> {
                if (ok) {
                    String url = ResUtils.getString(R.string.format_wiki).replace("{key}", header.bookList.name);
                    Navigator.openUrl((Activity) header.detailPage.host, url);
                }
            });
        }
    }

    /**
     * Empty author text does nothing. Sites whose meta sets authorAsSearch send the name to the
     * general search; others open the site's author page, so site must be set.
     */
    static void searchAuthor(UCBookHeader header) {
        String author = header.authorView.getText().toString();
        if (author != null && author.length() != 0) {
            if (header.site.meta.authorAsSearch) {
                Navigator.showSearch(header.detailPage, author);
            } else {
                Navigator.showAuthor(header.detailPage, header.site, author);
            }
        }
    }

    /**
     * Searches for the displayed title text rather than the bookList name; empty text is ignored.
     */
    static void searchTitle(UCBookHeader header) {
        String title = header.titleView.getText().toString();
        if (title != null && title.length() != 0) {
            Navigator.showSearch(header.detailPage, title);
        }
    }

    /**
     * likeBtn.state doubles as the bookmark flag: 0 means not liked, anything else liked. A userId
     * of 0 sends the user to login first. Adding needs bookList loaded but removal does not; each
     * change updates BookmarkDao, reports through ReportApi and swaps the icon.
     */
    static void toggleLike(UCBookHeader header) {
        if (Session.userId == 0L) {
            Navigator.showLogin(header.detailPage.host);
        } else if (header.likeBtn.state == 0) {
            if (header.bookList != null) {
                BookmarkDao.addBookmark(header.bookInfo, header.site, false);
                ReportApi.reportLike(header.bookInfo, header.site, false);
                header.likeBtn.state = 1;
                header.likeBtn.setBackgroundResource(R.drawable.liked);
            }
        } else {
            BookmarkDao.removeBookmark(header.bookInfo);
            ReportApi.reportUnlike(header.bookInfo);
            header.likeBtn.state = 0;
            header.likeBtn.setBackgroundResource(R.drawable.like);
        }
    }

    /**
     * Adds like toggleLike but passes true to addBookmark and reportLike, needs site as well as
     * bookList, and never removes. Returning true in every branch marks the long click consumed,
     * so Android does not also deliver a click.
     */
    static boolean likeOnLongClick(UCBookHeader header) {
        if (Session.userId == 0L) {
            Navigator.showLogin(header.detailPage.host);
        } else if (header.site != null && header.bookList != null) {
            BookmarkDao.addBookmark(header.bookInfo, header.site, true);
            ReportApi.reportLike(header.bookInfo, header.site, true);
            header.likeBtn.state = 1;
            header.likeBtn.setBackgroundResource(R.drawable.liked);
        }
        return true;
    }

    /**
     * sortBtn.state 1 means the sort_up icon, 0 sort_down; the choice is stored under
     * book_isSortUp, which downloadAll reads later. After the write, the adapter items are
     * reassigned from bookList.getItems(), then the list is redrawn and scrolled to the playing
     * episode. Nothing happens before bookList loads.
     */
    static void toggleSort(UCBookHeader header) {
        if (header.bookList != null) {
            if (header.sortBtn.state == 0) {
                Prefs.putBoolean("book_isSortUp", true);
                header.sortBtn.state = 1;
                header.sortBtn.setBackgroundResource(R.drawable.sort_up);
            } else {
                Prefs.putBoolean("book_isSortUp", false);
                header.sortBtn.state = 0;
                header.sortBtn.setBackgroundResource(R.drawable.sort_down);
            }
            header.detailPage.episodeAdapter.items = header.bookList.getItems();
            header.detailPage.episodeAdapter.notifyDataSetChanged();
            header.detailPage.scrollToPlaying();
        }
    }

    /**
     * Queues only when the book type from site.getBookInfo is 2 or less, the section node allows
     * downloads and the site item allows downloads; both refusals show the same hint_down_no_all
     * toast. The queue entry covers the whole book under title_all.
     */
    static void downloadAll(UCBookHeader header) {
        if (header.bookList != null && header.bookList.getItems() != null) {
            if (header.site.getBookInfo(header.bookInfo.url).getType() <= 2 && !header.site.getSectionNode(header.bookInfo.url).isDownloadDisabled()) {
                if (header.bookInfo.getSiteItem(header.site).isDownloadDisabled()) {
                    DialogUtils.showToast(R.string.hint_down_no_all);
                } else {
                    DialogUtils.showToast(R.string.hint_down_added);
                    // The stored sort preference falls back to false when toggleSort has never
                    // run.
                    DownloadDao.addToQueue(header.bookInfo, header.site, header.bookInfo.url, ResUtils.getString(R.string.title_all), true,
                            Prefs.getBooleanOrFalse("book_isSortUp"));
                    header.bookList.reversed = true;
                    header.detailPage.episodeAdapter.notifyDataSetChanged();
                }
            } else {
                DialogUtils.showToast(R.string.hint_down_no_all);
            }
        }
    }

    /**
     * Uses the same type check as downloadAll but skips the download-disabled checks. A loading
     * dialog covers FlowHelper.syncFlow; its callback dismisses the dialog, clears matchIndexes,
     * and deletes queued and downloaded records by book id before redrawing.
     */
    static void deleteAll(UCBookHeader header) {
        if (header.bookList != null && header.bookList.getItems() != null && header.site.getBookInfo(header.bookInfo.url).getType() <= 2) {
            DialogUtils.showLoadingMessage(header.detailPage.host, R.string.hint_do_del_all);
            FlowHelper.syncFlow(header.site, header.bookList, () -> {
                DialogUtils.dismissLoading(header.detailPage.host);
                header.bookList.matchIndexes.clear();
                DownloadDao.deleteQueue(header.bookInfo.getId(), null);
                DownloadDao.deleteDowned(header.bookInfo.getId(), null);
                header.detailPage.episodeAdapter.notifyDataSetChanged();
            });
            // The button swap runs right after syncFlow is called, not inside its callback.
            header.downAllBtn.setVisibility(View.VISIBLE);
            header.delAllBtn.setVisibility(View.GONE);
        }
    }

    //设置所有按钮的可见性
    public final void setAllButtonsVisible(Boolean one) {
        if (one) {
            downAllBtn.setVisibility(View.VISIBLE);
            delAllBtn.setVisibility(View.GONE);
        } else {
            downAllBtn.setVisibility(View.GONE);
            delAllBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logo and banner become visible even for an empty url, and then nothing is loaded. bookInfo,
     * and site for the site item, must be set before calling.
     */
    public final void loadLogo(String url) {

        logoView.setVisibility(View.VISIBLE);
        logoBg.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(url) == false) {
            ImageLoader.load(url, bookInfo.url, bookInfo.getSiteItem(site), bitmap -> {
                // A null bitmap leaves both views as they were.
                if (bitmap != null) {

                    if (AppConfig.isTabletLayout()) {
                        if (AppSettings.isTabletMode()) {
                           // Tablet mode fills the banner with a blurred copy of the cover, behind
                           // the sharp logo.
                           Bitmap bm2= ImageUtils.blur(bitmap);
                            logoBg.setImageBitmap(bm2);
                        }
                    }

                    if (site != null) {
                        if (AppConfig.isTabletLayout()) {
                            if (AppSettings.isTabletMode()) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoView.getLayoutParams();
                                // Width follows the site's aspect ratio at a fixed 132 dp height:
                                // at 2 px per dp the height is 264 px, and a ratio of 0.75 gives
                                // 198 px; a ratio of 0 or less falls back to 100 dp.
                                float siteAspectRatio = bookInfo.getSiteItem(site).ratio;

                                params.height = DisplayUtil.dpToPx(132);
                                if (siteAspectRatio > 0) {
                                    params.width = (int) (siteAspectRatio * params.height);
                                } else {
                                    params.width = DisplayUtil.dpToPx(100);
                                }
                                logoView.setLayoutParams(params);

                            }
                        }
                    }

                    logoView.setImageBitmap(bitmap);
                }
            });
        }

        if (AppConfig.isTabletLayout()) {
            if (AppSettings.isTabletMode()) {
            }
        }

    }
}
