/*
 * Shows one book from a content source: its header, its chapter list with per-row open, download
 * and delete actions, and a footer of pin, share, play, reload and source buttons. On the first
 * onStart the footer is built and, after 400 ms, the source for site.url is looked up and the vip
 * and level permissions are checked. If those pass, the chain is refreshViews, then loadBook, then
 * bindBookHeader, then scrollToPlaying. The book, site and bookData fields are shared by all these
 * callbacks. A static SyncManager listener, set in onStart and cleared in onStop, pushes download
 * progress into the loaded rows while the page is started.
 */
package org.noear.ddcat.controller.site;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import noear.snacks.c_2;

import me.app.util.Prefs;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.StreamSource;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.FlowHelper;
import org.noear.ddcat.dao.MessageBuilder;
import org.noear.ddcat.dao.QrShare;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.SyncManager;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.parser.StreamSourceParser;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ShortcutUtils;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.widget.cell.SectionCell;
import org.noear.ddcat.widget.skin.BookHeaderClickListener1;
import org.noear.ddcat.widget.skin.BookHeaderClickListener2;
import org.noear.ddcat.widget.skin.BookHeaderClickListener3;
import org.noear.ddcat.widget.skin.BookHeaderClickListener4;
import org.noear.ddcat.widget.skin.BookHeaderClickListener5;
import org.noear.ddcat.widget.skin.BookHeaderClickListener6;
import org.noear.ddcat.widget.skin.BookHeaderClickListener7;
import org.noear.ddcat.widget.skin.BookHeaderLongClickListener;
import org.noear.ddcat.widget.skin.UCBookHeader;
import org.noear.ddcat.widget.skin.UCFooterBar;

public class BookDetailPage extends SiteEditor {
    UCBookHeader bookHeader;
    ListView episodeList;
    UCFooterBar footerBar;
    View anchorView;
    Button loginButton;

    /**
     * Bound to episodeList in bindBookHeader; the factory below gives each row cell its open,
     * download and delete handlers, all capturing this page.
     */
    public ItemListAdapter<ChapterData> episodeAdapter;
    /**
     * Created lazily by loadBook and reused across reloads; it stays null until the first load, so
     * the footer handlers test it before use.
     */
    BookListLoader bookData;

    {
        episodeAdapter = new ItemListAdapter<>(() -> {
            SectionCell cell = new SectionCell(host, bookData);

            cell.clickListener = (ch) -> {
                Navigator.openChapter(this, book, bookData, ch);
            };

            cell.downListener = ((ch) -> {
                org.noear.ddcat.dao.hub.BookInfo bi = book.getSectionNode(ch.url);

                // Section types up to 2 go into the app's own download queue; type 3 is resolved
                // into stream URLs and handed to the system DownloadManager; other types do
                // nothing.
                if (bi.getType() <= 2) {
                    DialogUtils.showToast(R.string.hint_down_added);

                    DownloadDao.addToQueue(site, book, ch.url, ch.chapterTitle, false, false);
                    episodeAdapter.notifyDataSetChanged();
                }

                if (bi.getType() == 3) {
                    StreamSourceParser streamParser = new StreamSourceParser();
                    org.noear.ddcat.dao.hub.BookInfo bi2 = book.getSectionNode(ch.url);

                    if (!bi2.isValid()) {
                        DialogUtils.showToast(R.string.hint_down_no);
                        return;
                    }


                    DialogUtils.showMessage(host, R.string.hint_down_pre);
                    // streamParser receives the load result; the callback reads its streams only
                    // after loading finishes, and the loading message is dismissed first on every
                    // path.
                    book.load(streamParser, false, ch.url, bi2, (rst) -> {
                        DialogUtils.dismissLoading(host);

                        if (streamParser.getCount() == 0) {
                            DialogUtils.showToast(R.string.hint_down_no);
                            return;
                        }

                        // Each stream gets a numbered file name, e.g. site "A", chapter "B" with
                        // two streams gives "A-B-1" and "A-B-2".
                        for (int i = 0, len = streamParser.getCount(); i < len; i++) {
                            String name = site.name + "-" + ch.chapterTitle + "-" + (i + 1);
                            StreamSource stream = streamParser.getStream(i);


                            DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The try sits inside the loop, so one bad URL or request only shows a
                            // toast and the remaining streams are still enqueued.
                            try {
                                Uri uri = Uri.parse(stream.url);
                                DownloadManager.Request request = new DownloadManager.Request(uri);

                                //设置允许使用的网络类型，这里是移动网络和wifi都可以
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

                                //设置漫游状态下是否可以下载
                                request.setAllowedOverRoaming(false);

                                request.allowScanningByMediaScanner();
                                // A stream with no type gets a MIME type assigned here, before
                                // setMimeType reads stream.mime.
                                if (TextUtils.isEmpty(stream.type)) {
                                    if (stream.url.indexOf("") > 0) {
                                        stream.mime = "audio/x-mpeg";
                                        stream.type = "";
                                    } else {
                                        stream.mime = "video/mp4";
                                        stream.type = "";
                                    }
                                }


                                request.setMimeType(stream.mime);


                                //设置可用转态，在下载中或下载完成时，通知栏是否显示
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                //设置显示在下载界面
                                request.setVisibleInDownloadsUi(true);
                                // The file goes to the public Downloads folder as the numbered
                                // name followed by stream.type.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + stream.type);

                                dm.enqueue(request);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                DialogUtils.showToast(R.string.error_down);
                            }

                        }

                    });


                }
            });

            cell.delListener = (ch) -> {
                DialogUtils.showMessage(host, R.string.hint_do_del);
                // When the step's callback fires, the chapter hash leaves matchIndexes and the
                // chapter is removed from both the queued and the downloaded records, then the
                // list is redrawn.
                FlowHelper.runStep(book, site.getId(), ch, () -> {
                    DialogUtils.dismissLoading(host);
                    // Boxing with Integer.valueOf selects remove(Object), so the hash itself is
                    // removed, not an element at that index, when matchIndexes is a list.
                    bookData.matchIndexes.remove(Integer.valueOf(ch.getHash()));
                    DownloadDao.deleteQueue(site.getId(), ch.url);
                    DownloadDao.deleteDowned(site.getId(), ch.url);
                    episodeAdapter.notifyDataSetChanged();
                });

                // Runs right after runStep is called, not inside its callback, so the header
                // buttons return at once.
                bookHeader.setAllButtonsVisible(true);
            };

            return cell;
        });
    }

    /**
     * The flag is inverted from its name: true hides the pin, @ and play buttons, false shows
     * them; the error and permission paths pass true.
     */
    private void setActionButtonsVisible(boolean visible) {
        if (visible) //hide all
        {
            footerBar.setVisibilityOf(View.GONE, R.id.pinBtn, R.id.atBtn, R.id.playBtn);
        } else {
            footerBar.setVisibilityOf(View.VISIBLE, R.id.pinBtn, R.id.atBtn, R.id.playBtn);
        }
    }


    /**
     * A false isRefresh with sections already loaded only rebinds the header and scrolls;
     * otherwise the data is cleared and reloaded from the source.
     */
    final void loadBook(boolean isRefresh) {
        if (bookData == null) {
            bookData = new BookListLoader(book, site);
        }

        // The reversed flag is recomputed on every call, from whether site.url is in the download
        // queue.
        bookData.reversed = DownloadDao.isQueued(site, site.url);


        // For example, isRefresh false with 20 cached sections skips the network entirely;
        // isRefresh true always reloads.
        if (isRefresh == false && bookData.getSectionCount() > 0) {
            bindBookHeader();
            scrollToPlaying();
        } else {
            DialogUtils.showLoading(host);
            bookData.clear();

            book.load(bookData, isRefresh, site.url, site.getSiteItem(book), (rst) -> {
                DialogUtils.dismissLoading(host);

                // Result 1 is success, 99 means the source needs a login, and any other value is
                // treated as a network error.
                if (rst == 1) {
                    bookData.selectKeyword(BookmarkDao.getKeyword(site));

                    BookmarkDao.saveBook(site, book);
                    // The saved progress is the section count from this load.
                    BookmarkDao.saveProgress(site.getId(), bookData.getSectionCount());
                    BookmarkDao.saveReadState(site.url, 0);

                    // Replaces the set of downloaded chapter hashes; the header check, the delete
                    // handler and the sync listener all read or modify this collection.
                    bookData.matchIndexes = DownloadDao.getDownedHashes(site);

                    bindBookHeader();
                    scrollToPlaying();

                    if (book.isPrivate() == false) {
                        ReportApi.reportLinkShare(site, book);
                    }


                    if (bookData.size2() == 0) {
                        AddinClientApi.sendLog(book, 5);
                    }
                } else if (rst == 99) {
                    book.openLogin(host);
                    // Returning here skips bindBackPress, which the success and error paths both
                    // reach.
                    return;

                } else {
                    DialogUtils.showToast(R.string.error_net);
                    AddinClientApi.sendLog(book, 5);
                }

                bindBackPress();
            });
        }
    }

    private void refreshViews() {
        // Because && binds tighter than ||, the login button is hidden when the layout is a tablet
        // in light mode, or whenever the source config is locked.
        if (AppConfig.isTabletLayout() && AppSettings.isDarkMode() == false || book.config.locked) {
            loginButton.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }

        AddinDao.record(book.name, book.author);

        setActionButtonsVisible(false);

        if (book != null) {
            // The source button is hidden when the site item for this source is not valid; it is
            // never shown again here.
            boolean enable = site.getSiteItem(book).isValid();
            if (enable == false) {
                footerBar.setVisibilityOf(View.GONE, R.id.srcBtn);
            }
        }

        // A non-refresh load, so cached sections are used if present.
        loadBook(false);
    }

    private void bindBookHeader() {
        // A null name means the load yielded no book data, so the action buttons are hidden and an
        // error toast is shown instead of binding.
        if (bookData.name == null) {
            setActionButtonsVisible(true);
            DialogUtils.showToast(R.string.error_net);

        } else {

            //header
            UCBookHeader header = bookHeader;

            header.detailPage = this;
            header.site = book;
            header.bookList = bookData;

            header.toolbar.setVisibility(View.VISIBLE);
            header.titleView.setText(bookData.name);
            header.authorView.setText(bookData.author);

            if (TextUtils.isEmpty(bookData.author)) {
                header.authorView.setVisibility(View.GONE);
            } else {
                header.authorView.setVisibility(View.VISIBLE);
            }

            // Newlines become spaces and null becomes "", so the length check and substring below
            // cannot throw.
            if (bookData.intro != null) {
                bookData.intro = bookData.intro.replace("\n", " ");
            } else {
                bookData.intro = "";
            }

            // For example, with getTitleSize() 50 and an 80-character intro, only the first 50
            // characters are shown.
            if (bookData.intro.length() > UCBookHeader.getTitleSize()) {
                header.introView.setText(bookData.intro.substring(0, UCBookHeader.getTitleSize()) + "" + book.author + "]");
            } else {
                header.introView.setText(bookData.intro + "" + book.author + "]");
            }


            // Falls back to the logo from header.bookInfo, which the delayed setup in onStart
            // fills from site.
            if (TextUtils.isEmpty(bookData.logo)) {
                bookData.logo = header.bookInfo.logo;
            }

            header.loadLogo(bookData.logo);


            // With every section downloaded, e.g. 10 sections and 10 stored hashes, the header
            // buttons are hidden.
            if (bookData.size2() <= bookData.matchIndexes.size()) {
                header.setAllButtonsVisible(false);
            } else {
                header.setAllButtonsVisible(true);
            }


            //list
            ListView list = episodeList;

            ItemListAdapter<ChapterData> adapter = episodeAdapter;
            // The adapter is given the loader's item list and reattached, so the rows rebuild from
            // the fresh data.
            adapter.items = bookData.getItems();
            list.setAdapter(adapter);


            if (bookData.size2() == 0) {
                DialogUtils.showToast(R.string.error_no_content);
            }
        }
    }

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(episodeList, false, AppSettings.isDarkMode());

        footerBar.updateMarginForNavBar(host);
    }

    public void scrollToPlaying() {
        // Scrolls only when a chapter is selected and its position is above 3, leaving two rows
        // above it, e.g. position 10 selects row 8; positions 0 to 3 stay put.
        if (bookData.selectedIndex >= 0) {
            int pos = bookData.selectedPosition();

            if (pos > 3) {
                pos -= 2;
                episodeList.setSelection(pos);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so the login event stops reaching this page once
        // it is destroyed.
        EventBus.unregister("addin_logged_in", this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();


        episodeList.setBackgroundColor(AppSettings.getTheme().backgroundColor);

        // A login in an addin forces a full reload, but only once the source is known.
        EventBus.register("addin_logged_in", this, (x) -> {
            if (book != null) {
                loadBook(true);
            }
        });

        // A non-null book means setup already ran, so returning to the page just redraws rows and
        // rescrolls; the buttons and delayed setup run only while book is null.
        if (book != null) {
            episodeAdapter.notifyDataSetChanged();
            scrollToPlaying();
        } else {
            if (AppConfig.isTabletLayout()) {
                footerBar.setToolMode(false);
            }


            //底部按钮
            View pinBtn = footerBar.getTxtButton(1, R.id.pinBtn, "Pin");
            View atBtn = footerBar.getTxtButton(1, R.id.atBtn, "@");
            View playBtn = footerBar.getImgBlock(R.id.playBtn, R.drawable.play);


            View reloadBtn = footerBar.getImgButton(3, R.id.refreshBtn, R.drawable.refresh);

            View srcBtn = footerBar.getTxtButton(3, R.id.srcBtn, "");


            pinBtn.setOnClickListener((v) -> {
                if (bookData == null || book == null) {
                    return;
                }

                // Pinning first copies the loaded name and logo into site, so the shortcut uses
                // the freshest values.
                if (TextUtils.isEmpty(bookData.name) == false) {
                    site.name = bookData.name;
                }

                if (TextUtils.isEmpty(bookData.logo) == false) {
                    site.logo = bookData.logo;
                }


                BookInfo bp = site;
                if (book == null) {
                    return;
                }

                // A shortcut is added only when a name exists and no shortcut with that name is
                // present, which prevents duplicates.
                if (bp != null && bp.name != null && ShortcutUtils.hasShortcut(host, bp.name) == false) {
                    c_2 ss = new c_2();
                    ss.a("url", bp.url);
                    ss.a("logo", bp.logo);
                    ss.a("name", bp.name);
                    ss.a("dtype", bp.count(book));

                    ShortcutUtils.addShortcut(host, 2, bp.name, ss.f());

                    DialogUtils.showToast(R.string.hint_pin);
                }
            });

            srcBtn.setOnClickListener((v) -> {
                if (site != null) {
                    Navigator.openUrl((Activity) host, site.buildUrl(book));
                }
            });

            reloadBtn.setOnClickListener((v) -> {
                if (bookData == null || book == null) {
                    return;
                }

                loadBook(true);
            });

            atBtn.setOnClickListener((v) -> {
                if (bookData == null || book == null) {
                    return;
                }

                // A numeric input is parsed to a long id and receives a message built from the
                // site; other input gets an error toast, and immersive mode is restored on every
                // outcome, including cancel.
                DialogUtils.showInputDialog(host, false, (confirmed, txt) -> {
                    if (confirmed) {
                        if (Navigator.isNumericId(txt)) {
                            long mes_id = Long.parseLong(txt);
                            SocialApi.sendMessage(mes_id, MessageBuilder.build(site.name, site.url, site.logo, site.count(book)), null);
                        } else {
                            DialogUtils.showToast(R.string.hint_input_error);
                        }
                    }
                    host.applyImmersive(true);
                });
            });

            // Returning true consumes the long press, and the null guard also returns true.
            atBtn.setOnLongClickListener((v) -> {
                if (bookData == null || book == null) {
                    return true;
                }

                if (book.isPrivate()) {
                    DialogUtils.showToast(R.string.hint_not_share);
                } else {
                    QrShare.bindQrView(getView(), anchorView, book, site.url, bookData.name);
                }

                return true;
            });

            // Opens the selected chapter; with no selection it falls back to the last item and
            // scrolls there, e.g. 30 items with none selected opens index 29.
            View.OnClickListener playBtnClick = (v) -> {
                if (bookData == null || bookData.size2() == 0) {
                    return;
                }

                ChapterData chapter = null;
                if (bookData.selectedIndex >= 0) {
                    chapter = bookData.itemAt(bookData.selectedPosition());
                }

                if (chapter == null) {
                    int pos = bookData.size2() - 1;
                    chapter = bookData.itemAt(pos);

                    episodeList.setSelection(pos);
                }

                Navigator.openChapter(this, book, bookData, chapter);
            };

            playBtn.setOnClickListener(playBtnClick);
            // A long press on the footer's more control runs the same play handler.
            footerBar.setOnMoreLongClickListener((v) -> {
                playBtnClick.onClick(v);
                return true;
            });


            // Delayed 400 ms; the header is filled from the site's saved data before the source is
            // loaded, then the click handlers are bound.
            ThreadUtil.postDelayed2(400, () -> {
                //初始数据加载
                book = SourceRegistry.findSource(site.url);

                UCBookHeader header = bookHeader;
                header.detailPage = this;
                header.site = book;
                header.bookInfo = site;
                header.loadLogo(site.logo);

                if (TextUtils.isEmpty(site.name) == false) {
                    header.titleView.setText(site.name);
                }

                if (BookmarkDao.isBookmarked(site)) {
                    header.likeBtn.state = 1;
                    header.likeBtn.setBackgroundResource(R.drawable.liked);
                }


                if (Prefs.getBooleanOrFalse("book_isSortUp")) {
                    header.sortBtn.state = 1;
                    header.sortBtn.setBackgroundResource(R.drawable.sort_up);
                }


                if (AppConfig.isTabletLayout()) {
                    if (AppSettings.isDarkMode()) {
                        //在暗黑模式下，使用阴影
                        int r = DisplayUtil.dpToPx(1.0F);
                        header.titleView.setShadowLayer(r, r, r, AppSettings.getTheme().backgroundColor);
                        header.authorView.setShadowLayer(r, r, r, AppSettings.getTheme().backgroundColor);
                    }
                }

                //设置单击事件
                header.introView.setOnClickListener(BookHeaderClickListener1.create(header));
                header.authorView.setOnClickListener(BookHeaderClickListener2.create(header));
                header.titleView.setOnClickListener(BookHeaderClickListener3.create(header));

                header.likeBtn.setOnClickListener(BookHeaderClickListener4.create(header));
                header.likeBtn.setOnLongClickListener(BookHeaderLongClickListener.create(header));

                header.sortBtn.setOnClickListener(BookHeaderClickListener5.create(header));
                header.downAllBtn.setOnClickListener(BookHeaderClickListener6.create(header));
                header.delAllBtn.setOnClickListener(BookHeaderClickListener7.create(header));


                // With no source found, the action buttons are hidden and the user can fetch
                // addins; a non-null result becomes book and runs refreshViews, and the status bar
                // is restored whichever button is chosen.
                if (book == null) {
                    setActionButtonsVisible(true);
                    DialogUtils.showDefaultConfirmDialog(host, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, (install) -> {
                        if (install) {
                            AddinClientApi.fetchAddins(host, site.url, (source) -> {
                                if (source != null) {
                                    book = source;
                                    refreshViews();
                                }
                            });
                        }

                        host.applyStatusBar();
                    });

                    return;
                }

                // The vip rule applies only to sources with level 0 and the level rule only to
                // level above 0, e.g. vip 2 against a session vipLevel of 1 at level 0 is blocked.
                if (book.vip > Session.vipLevel && book.level == 0) {
                    //没有vip权限
                    setActionButtonsVisible(true);

                    DialogUtils.showToast(R.string.hint_addin_no_vip_permission);
                    return;
                }

                if (book.level > Session.level && book.level > 0) {
                    //没有权限
                    setActionButtonsVisible(true);

                    DialogUtils.showToast(R.string.hint_addin_no_permission);
                    return;
                }


                // Only a source that passes both checks is saved and loaded.
                AddinDao.save(book);

                refreshViews();
            });
        }


        //初始化同步监听配置
        SyncManager.listener = (did, page, chapter, rst, status, version) -> {
            // This toast comes before the null and book checks, so it appears even for events
            // about other books.
            if (rst == 11) {
                DialogUtils.showToast(R.string.hint_down_wifi);
            }


            if (chapter == null || bookData == null || bookData.matchIndexes == null) {
                return;
            }

            // Events for another book are dropped by comparing page.bookName with the loaded name.
            if (!TextUtils.equals(page.bookName, bookData.name))
                return;

            //查找chapter
            ChapterData m = null;
            int hash = chapter.getHash();
            // A linear search by hash over the loaded items; an unmatched chapter changes nothing.
            for (ChapterData chapter1 : bookData.currentItems()) {
                if (chapter1.getHash() == hash) {
                    m = chapter1;
                    break;
                }
            }

            if (m != null) {
                m.status = status;
                m.version = version;

                // A positive status equal to version resets both to 0 and records the hash in
                // matchIndexes, e.g. status 5 and version 5; other values are only stored for
                // display.
                if (m.status > 0 && m.version == m.status) {
                    m.status = 0;
                    m.version = 0;

                    bookData.matchIndexes.add(m.getHash());
                }

                episodeAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncManager.listener = null;

        if (bookData != null) {
            // Reports the download task only when data was loaded and the book is bookmarked.
            if (BookmarkDao.isBookmarked(site)) {
                ReportApi.reportDownloadTask(bookData);
            }
        }
    }
}
