/*
 * Shows one site's book: cover, title, description, author line and a grid of picture cells, above
 * a footer bar of buy, @, like and source buttons. While book is still null, onStart styles the
 * views and shows the site's logo and name. After 400 ms it resolves book from SourceRegistry by
 * site URL, and if the source exists and passes the VIP and level checks it is saved and initViews
 * runs. initViews builds the footer once and calls loadPages, whose load callback ends in
 * bindBookInfo filling the views from pageData. Most static helpers act only once pageData and
 * book are both set.
 */
package org.noear.ddcat.controller.site;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.App;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.navigation.SectionListLoader;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.QrShare;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.MessageBuilder;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.widget.cell.PicCell;
import org.noear.ddcat.widget.skin.UCBlockButton;
import org.noear.ddcat.widget.skin.UCButton;
import org.noear.ddcat.widget.skin.UCFooterBar;

public class Book4Activity2 extends SiteEditor {
    View layout;

    ImageView coverImage;
    TextView titleText;
    TextView descText;
    TextView authorText;

    GridView chapterGrid;
    /**
     * The lambda reads host and book each time it builds a PicCell, so each cell gets the book
     * held at that moment, not the one present when the field was initialised.
     */
    ItemListAdapter<ChapterRef> gridAdapter = new ItemListAdapter<>(()->{
        return new PicCell(host, book);
    });

    UCButton likeButton;
    View shareAnchor;

    Button buyButton;
    UCFooterBar footerBar;

    /**
     * Created on the first loadPages call from the book and site of that moment and reused
     * afterwards; the static helpers treat a non-null value as the sign that loading has started.
     */
    SectionListLoader pageData;

    /**
     * With doLoad false and pictures already present, this rebinds the views without loading;
     * otherwise it clears the pictures and calls book.load behind a loading dialog. Status 1 saves
     * the book, binds the views, reports a share for non-private books and calls sendLog with 5
     * when no picture came back. Status 99 opens the book's login and returns; any other status
     * shows a network error and calls sendLog with 5.
     */
    void loadPages(boolean doLoad) {
        if(pageData == null) {
            pageData = new SectionListLoader(book, site);
        }

        // Example: returning with 12 pictures already parsed and doLoad false binds at once, while
        // access$2600 passes true, which always goes through book.load.
        if (doLoad == false && pageData.getPictureCount() > 0) {
            bindBookInfo();
        } else {
            DialogUtils.showLoading(host);

            // After bindBookInfo the adapter holds this same list, so clearing it here also
            // empties the grid's data before the new load runs.
            pageData.pictures.clear();

            book.load(pageData, doLoad, site.url, book.getBookInfo(site.url), (st) -> {
                DialogUtils.dismissLoading(host);

                if (st == 1) {
                    BookmarkDao.saveBook(site, book);

                    bindBookInfo();

                    if (!book.isPrivate()) {
                        ReportApi.reportLinkShare(site, book);
                    }

                    if (pageData.getPictureCount() == 0) {
                        AddinClientApi.sendLog(book, 5);
                    }
                } else {
                    // Returns before bindBackPress, which runs only on the other outcomes.
                    if (st == 99) {
                        book.openLogin(host);
                        return;
                    } else {
                        DialogUtils.showToast(R.string.error_net);

                        AddinClientApi.sendLog(book, 5);
                    }
                }

                bindBackPress();
            });
        }
    }

    /**
     * Adjusts the footer bar's margin for the navigation bar on the first load.
     */
    @Override
    public final void onFirstLoad (){
        footerBar.updateMarginForNavBar(host);
    }


    /**
     * The buyButton null test limits the building of footer buttons and listeners to the first
     * call; later calls, such as after an add-in install, redo only the per-book state below. Both
     * callers in onStart set book first, which the book.name and getBookInfo calls below rely on.
     */
    void initViews() {
        if (buyButton == null) {

            if (AppConfig.isTabletLayout()) {
                footerBar.setToolMode(false);
            }

            View atView = footerBar.getTxtButton(1, R.id.atBtn, "@");

            // Starts as "Buy" and takes createSource().buyTip when that is non-empty; this label
            // is used only when a new button is inflated, and the book info's buyTip below can
            // still replace it.
            String buyText = "Buy";
            if (TextUtils.isEmpty(createSource().buyTip) == false) {
                buyText = createSource().buyTip;
            }

            // Reuse the buy button if the footer already has one
            View buyView;
            if (footerBar.blocks.containsKey(R.id.buyBtn)) {
                buyView = footerBar.blocks.get(R.id.buyBtn);
            } else {
                // Inflated without a parent and styled by hand, with black text and btn2_radius
                // corners, before addToBar places it in the bar.
                UCBlockButton blockButton = (UCBlockButton) footerBar.inflater.inflate(R.layout.style_footer_txtbtn, null);
                buyView = blockButton;
                blockButton.setText(buyText);
                blockButton.setTextColor(Color.BLACK);
                blockButton.setCornerRadius((int) ResUtils.getDimension(R.dimen.btn2_radius));
                footerBar.addToBar(2, R.id.buyBtn, buyView, true);
            }

            // The cast requires the footer's stored buyBtn view to be a Button.
            buyButton = (Button) buyView;

            likeButton = footerBar.getImgButton(3, R.id.likeBtn, R.drawable.like);

            View srcView = footerBar.getTxtButton(3, R.id.srcBtn, "S");


            buyButton.setOnClickListener(ActionClickListener.create(this));

            footerBar.setOnMoreLongClickListener(ActionLongClickListener.create(this));

            likeButton.setOnClickListener(SecondActionClickListener.create(this));
            likeButton.setOnLongClickListener(SecondActionLongClickListener.create(this));


            srcView.setOnClickListener(ThirdActionClickListener.create(this));
            atView.setOnClickListener(FourthActionClickListener.create(this));
            // Long pressing @ goes to access$3800, which either opens the QR share or shows that
            // the book can't be shared.
            atView.setOnLongClickListener(Book4ShareLongListener.create(this));
        }

        // Hides the source button when the site's book info sets showSource to false.
        if (book != null) {
            if (book.getBookInfo(site.url).showSource == false) {
                footerBar.setVisibilityOf(View.GONE, new int[]{R.id.srcBtn});
            }
        }

        AddinDao.record(book.name, book.author);

        String buyTip = book.getBookInfo(site.url).buyTip;
        if (TextUtils.isEmpty(buyTip) == false) {
            buyButton.setText(buyTip);
        }

        // Like state 1 with the liked drawable marks an existing bookmark; access$3400 toggles
        // between this and state 0.
        if (BookmarkDao.isBookmarked(site)) {
            likeButton.state = 1;
            likeButton.setBackgroundResource(R.drawable.liked);
        }

        descText.setOnClickListener(SiteOpenClickListener.create(this));

        titleText.setOnClickListener(RefreshClickListener.create(this));

        chapterGrid.setOnItemClickListener(RefreshItemClickListener.create(this));

        // Passes false, so data already held in pageData is bound without another load.
        loadPages(false);
    }

    /**
     * A null pageData.name counts as a parse failure: only a toast shows and no view changes.
     * Otherwise the buy button shows only when buyUrl is non-empty, the description hides when
     * shop is empty, and the cover loads from pageData.logo with the site referer.
     */
    private void bindBookInfo() {
        if (pageData.name == null) {
            DialogUtils.showToast(R.string.error_parse);
        } else {
            if (TextUtils.isEmpty(pageData.buyUrl)) {
                buyButton.setVisibility(View.GONE);
            } else {
                buyButton.setVisibility(View.VISIBLE);
            }

            titleText.setText(pageData.name + " (点击查看详情)");

            descText.setText(pageData.shop);
            if (TextUtils.isEmpty(pageData.shop)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
            }

            authorText.setText(pageData.intro + " [by " + book.author + "]");

            if (TextUtils.isEmpty(pageData.logo) == false) {
                ImageLoader.display(coverImage, pageData.logo, site.url, site.getReferer(book));
            } else {
                // The cover is left as it is, and site.logo is copied into pageData.logo.
                pageData.logo = site.logo;
            }

            // The adapter keeps a reference to the pictures list, not a copy, so loadPages
            // clearing the list affects the grid too.
            gridAdapter.items = pageData.pictures;
            chapterGrid.setAdapter(gridAdapter);
        }
    }


    /**
     * Prefers the URL that site.buildUrl builds for the book, opened through the host as an
     * Activity. If that is empty it falls back to pageData.buyUrl, and with neither nothing opens.
     * reportSiteItem runs after either branch, even when nothing opened.
     */
    final void openSource() {
        if (pageData == null || book == null) {
            return;
        }

        if (!TextUtils.isEmpty(site.buildUrl(book))) {
            String redirectUrl = site.buildUrl(book);
            Navigator.openUrl((Activity) host, redirectUrl);
        } else {
            if (!TextUtils.isEmpty(pageData.buyUrl)) {
                Navigator.open(host, pageData.buyUrl);
            }
        }


        ReportApi.reportSiteItem(site, book);
    }

    /**
     * Forces a fresh load through loadPages(true); it does nothing until book is resolved.
     */
    static void access$2600(Book4Activity2 self) {
        if (self.book != null) {
            self.loadPages(true);
        }
    }

    static void access$3200(Book4Activity2 self) {
        if (self.pageData != null && self.book != null) {
            self.openSource();
        }
    }

    /**
     * Same as access$3200 but returns true, so the long click counts as handled.
     */
    static boolean access$3300(Book4Activity2 self) {
        if (self.pageData != null && self.book != null) {
            self.openSource();
        }
        return true;
    }

    /**
     * Toggles the like; a userId of 0 opens login instead. State 0 adds a bookmark with flag
     * false, reports a like and shows the liked drawable; any other state removes the bookmark and
     * reports an unlike.
     */
    static void access$3400(Book4Activity2 self) {
        if (self.pageData != null && self.book != null) {
            if (Session.userId == 0L) {
                Navigator.openLogin(self.host);
            } else if (self.likeButton.state == 0) {
                BookmarkDao.addBookmark(self.site, self.book, false);
                ReportApi.reportLike(self.site, self.book, false);
                self.likeButton.state = 1;
                self.likeButton.setBackgroundResource(R.drawable.liked);
            } else {
                BookmarkDao.removeBookmark(self.site);
                ReportApi.reportUnlike(self.site);
                self.likeButton.state = 0;
                self.likeButton.setBackgroundResource(R.drawable.like);
            }
        }
    }

    /**
     * Long-press variant: adds the bookmark with flag true and sets the liked state even if the
     * book is already liked, so it never unlikes; returns true to consume the long click.
     */
    static boolean access$3500(Book4Activity2 self) {
        if (self.pageData != null && self.book != null) {
            if (Session.userId == 0L) {
                Navigator.openLogin(self.host);
            } else {
                BookmarkDao.addBookmark(self.site, self.book, true);
                ReportApi.reportLike(self.site, self.book, true);
                self.likeButton.state = 1;
                self.likeButton.setBackgroundResource(R.drawable.liked);
            }
        }
        return true;
    }

    /**
     * Checks only site, not pageData or book, so it can run before loading; buildUrl receives
     * whatever book holds.
     */
    static void access$3600(Book4Activity2 self) {
        if (self.site != null) {
            Navigator.openUrl((Activity) self.host, self.site.buildUrl(self.book));
        }
    }

    /**
     * Reads text from an input dialog and, if it is numeric, parses it as a long and sends that id
     * a message built from the site's name, URL, logo and count for the book. Non-numeric text
     * gets an error toast, and applyImmersive(true) runs after every close, whether OK or cancel.
     */
    static void access$3700(Book4Activity2 self) {
        if (self.pageData != null && self.book != null) {
            DialogUtils.showInputDialog(self.host, false, (ok, text) -> {
                if (ok) {
                    if (Navigator.isNumber(text)) {
                        SocialApi.sendMessage(Long.parseLong(text),
                                MessageBuilder.build(self.site.name, self.site.url, self.site.logo, self.site.count(self.book)), null);
                    } else {
                        DialogUtils.showToast(R.string.hint_input_error);
                    }
                }
                self.host.applyImmersive(true);
            });
        }
    }

    /**
     * Private books only get a toast; other books bind the QR share view to shareAnchor with the
     * site URL and the book name. Always returns true.
     */
    static boolean access$3800(Book4Activity2 self) {
        if (self.pageData != null && self.book != null) {
            if (self.book.isPrivate()) {
                DialogUtils.showToast(R.string.hint_not_share);
            } else {
                QrShare.bindQrView(self.getView(), self.shareAnchor, self.book, self.site.url, self.pageData.name);
            }
        }
        return true;
    }

    /**
     * Uses the description text as the query: the global search when the book's settings enable
     * it, the add-in's own search otherwise; empty text does nothing.
     */
    static void access$3900(Book4Activity2 self) {
        String text = self.descText.getText().toString();
        if (text != null && text.length() != 0) {
            if (self.book.settings.useGlobalSearch) {
                Navigator.openSearch(self, text);
            } else {
                Navigator.openAddinSearch(self, self.book, text);
            }
        }
    }

    /**
     * Undoes the addin_logged_in registration made in onStart.
     */
    @Override
    public void onDestroy() {
        EventBus.unregister("addin_logged_in", this);

        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Columns are the screen width divided by 170 dp in pixels, rounded down, with a floor of
        // 2. Examples: 1080 px at 3x density gives 1080 / 510 = 2; 2560 px at 2x gives 2560 / 340
        // = 7; 480 px at 2x gives 1, which is raised to 2.
        int numColumn = App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(170f);
        if(numColumn < 2){
            numColumn = 2;
        }

        chapterGrid.setNumColumns(numColumn);


        // Subscribes to addin_logged_in with a SavePhotoConsumer bound to this screen; onDestroy
        // removes the subscription.
        EventBus.register("addin_logged_in", this, new SavePhotoConsumer(this));

        // Only while book is unresolved: styles the views from the app settings and shows the
        // site's logo and name as the first content.
        if (book == null) {
            coverImage.setBackgroundColor(AppSettings.current().backgroundColor);

            titleText.setTextColor(AppSettings.colorScheme().linkColor);
            // ORing in the underline flag keeps the paint's other flags.
            titleText.getPaint().setFlags(titleText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            descText.setTextColor(AppSettings.current().subTextColor);
            descText.getPaint().setFlags(descText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            authorText.setTextColor(AppSettings.current().subTextColor);

            if (TextUtils.isEmpty(site.logo) == false) {
                ImageLoader.display(coverImage, site.logo, site.url, site.getReferer(book));
            }

            if (TextUtils.isEmpty(site.name) == false) {
                titleText.setText(site.name);
            }

            // After 400 ms, looks up the source for site.url. If none exists, a dialog offers to
            // fetch it, and initViews runs only when the fetch returns one. A toast replaces
            // initViews when level is 0 and vip exceeds the session vipLevel, or when level is
            // positive and above the session level. Example: vip 2, level 0 and session vipLevel 1
            // give the VIP toast.
            ThreadUtil.postDelayed2(400, ()->{
                book = SourceRegistry.findSource(site.url);
                if (book == null) {
                    DialogUtils.showDefaultConfirmDialog(host, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, ok -> {
                        if (ok) {
                            AddinClientApi.fetchAddins(host, site.url, addin -> {
                                if (addin != null) {
                                    book = addin;
                                    initViews();
                                }
                            });
                        }
                    });
                } else if (book.vip > Session.vipLevel && book.level == 0) {
                    DialogUtils.showToast(R.string.hint_addin_no_vip_permission);
                } else if (book.level > Session.level && book.level > 0) {
                    DialogUtils.showToast(R.string.hint_addin_no_permission);
                } else {
                    AddinDao.save(book);
                    initViews();
                }
            });
        }
    }
}
