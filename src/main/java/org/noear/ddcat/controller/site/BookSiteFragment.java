/*
 * Shows a site-backed book page. onStart takes the book from Book8Activity.currentBook and wires
 * the footer buttons. A delayed post then resolves the site from the book url and offers to fetch
 * an add-in when none matches. Once a site is available and the user's vip and level checks pass,
 * buildContent saves history, builds header views from the site's sections and binds the action
 * and list listeners. The package's listener classes read and write this fragment's fields, so the
 * fragment holds the state they share; site stays null until resolution succeeds.
 */
package org.noear.ddcat.controller.site;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteDialogs;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.MenuItem;
import org.noear.ddcat.navigation.InfoLoader;
import org.noear.ddcat.widget.cell.RichTextCell;
import org.noear.ddcat.widget.skin.SearchField;
import org.noear.ddcat.widget.skin.SearchFieldClickListener;
import org.noear.ddcat.widget.skin.UCButton;
import org.noear.ddcat.widget.skin.UCFooterBar;
import org.noear.sited.o;

public class BookSiteFragment extends BaseFragment{
    TextView headerTitle;

    LinearLayout header;

    Button actionButton;

    UCFooterBar footerBar;
    View qrcodePop;

    UCButton likeButton;

    ListView listView;

    ItemListAdapter<MenuItem> adapter;

    /**
     * Assigned by BookSiteActionClickListener on its first click and read by the item listeners by
     * list position.
     */
    public InfoLoader infoLoader;
    /**
     * Set by the delayed lookup or the add-in fetch in onStart; each footer handler checks it
     * before use.
     */
    public SiteSource site;
    public BookInfo bookInfo;

    private org.noear.ddcat.dao.hub.BookInfo siteInfo;
    /**
     * Looks up info for bookInfo.url once and caches it. It needs site and bookInfo set on the
     * first call, and it is not refreshed if either changes later.
     */
    final  org.noear.ddcat.dao.hub.BookInfo getSiteInfo(){
        if(siteInfo == null){
            siteInfo = site.getBookInfo(bookInfo.url);
        }

        return siteInfo;
    }

    /**
     * Input fields keyed by section.m, filled by buildContent and read by the action listener to
     * build its request map.
     */
    Map<String, SearchField> inputs = new HashMap<>();

    /**
     * Both callers set site before calling, and every step after the first check dereferences site
     * and bookInfo.
     */
    private void buildContent() {
        if (site != null) {
            if (!site.getBookInfo(bookInfo.url).isValid()) {
                footerBar.setVisibilityOf(View.GONE, new int[]{R.id.srcBtn});
            }
        }

        adapter = new ItemListAdapter<>(() -> new RichTextCell(host));

        AddinDao.record(site.name, site.author);

        //历史记录
        BookmarkDao.saveBook(bookInfo, site);


        // Share-link reports are sent only for sites that are not private, matching the share
        // listener's refusal for private sites.
        if (site.isPrivate() == false) {
            //分享链接记录
            ReportApi.reportLinkShare(bookInfo, site);
        }


        if (!TextUtils.isEmpty(getSiteInfo().actionText)) {
            actionButton.setText(getSiteInfo().actionText);
            actionButton.setVisibility(View.VISIBLE);
        }


        // 生成Sections
        for (o section : getSiteInfo().H) {
            // When section.k_3.a() returns 0, an empty text view is added. Otherwise the section
            // can add, in order, a bold text from n, a plain text from o and an input field keyed
            // by m.
            if (section.k_3.a() == 0) {
               TextView txt = SiteDialogs.createTextView(host);
                header.addView(txt);
            } else {
                if (!TextUtils.isEmpty(section.n)) {
                    TextView txt = SiteDialogs.createTextView(host);
                    txt.getPaint().setFakeBoldText(true);

                    txt.setText(section.n);
                    header.addView(txt);
                }

                if (!TextUtils.isEmpty(section.o)) {
                    TextView txt = SiteDialogs.createTextView(host);
                    txt.setText(section.o);
                    header.addView(txt);
                }

                if (!TextUtils.isEmpty(section.m)) {
                    SearchField inp = new SearchField(host);
                    inp.setHint(section.k_3.d("hint", null));

                    // A positive isScan shows the scan button and registers the field on the
                    // EventBus under "UCEditText_" plus m, so a scan result posted there is
                    // applied to this field.
                    if(section.k_3.a("isScan", 0) > 0) {
                        String content = "UCEditText_" + section.m;
                        inp.target = content;

                        inp.scanButton.setVisibility(View.VISIBLE);
                        inp.scanButton.setOnClickListener(SearchFieldClickListener.create(inp, this));

                        EventBus.register(content, inp, (result) -> SearchField.applyScanResult(inp, result));
                    }

                    header.addView(inp);
                    // Two sections with the same m leave both fields in the header, but only the
                    // later one stays in inputs.
                    inputs.put(section.m, inp);
                }
            }
        }

        // Removing and re-adding moves the action button below every generated section.
        header.removeView(actionButton);
        header.addView(actionButton);

        //绑定事件
        actionButton.setOnClickListener(BookSiteActionClickListener.create(this));
        listView.setOnItemClickListener(BookSiteItemClickListener.create(this));
        listView.setOnItemLongClickListener(BookSiteItemLongClickListener.create(this));
    }

    @Override
    public void onStart(){
        super.onStart();

        // The book arrives through a static field; when it is null nothing is wired and site stays
        // unresolved.
        bookInfo = Book8Activity.currentBook;

        if (bookInfo != null) {
            headerTitle.setText(bookInfo.name);

            footerBar.setToolMode(true);

            // Footer buttons are wired before the site is known, which is why each of their
            // handlers checks site itself.
            View pin =  footerBar.getTxtButton(1, R.id.pinBtn, "Pin");
            View atr =  footerBar.getTxtButton(1, R.id.atBtn, "@");
            likeButton =   footerBar.getImgButton(1, R.id.likeBtn,  R.drawable.like);
            View srcButton = footerBar.getTxtButton(3, R.id.srcBtn, "S");
            likeButton.setOnClickListener(Book7LikeButtonClickListener.create(this));
            pin.setOnClickListener(Book7PinClickListener.create(this));
            atr.setOnClickListener(Book7CommentClickListener.create(this));
            atr.setOnLongClickListener(Book7ShareLongClickListener.create(this));
            srcButton.setOnClickListener(Book7SourceClickListener.create(this));

            // Seeds likeButton.state from storage so the toggle listener starts from the stored
            // bookmark state.
            if (BookmarkDao.isBookmarked(bookInfo)) {
                likeButton.state = 1;
                likeButton.setBackgroundResource(R.drawable.liked);
            }


            // The lookup runs only while site is null, so a restart after a successful load does
            // not rebuild the header.
            if (site == null) {
                if (site == null) {
                    header.setBackgroundColor(AppSettings.getTheme().barColor);
                    AppSettings.applyTheme();

                    listView.setBackgroundColor(AppSettings.getTheme().backgroundColor);


                    ThreadUtil.postDelayed2(400, () -> {
                        //1.获取网站信息
                        site = SourceRegistry.findSource(bookInfo.url);

                        //2.插件信息
                        if (site == null) {
                            // With no matching source, the user may install an add-in for this
                            // url. A non-null fetched site is stored and the content built, and
                            // the status bar is reapplied after the dialog on either answer.
                            DialogUtils.showDefaultConfirmDialog(host, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, (comf) -> {
                                if (comf) {
                                    AddinClientApi.fetchAddins(host, bookInfo.url, (site) -> {
                                        if (site != null) {
                                            this.site = site;
                                            buildContent();
                                        }
                                    });
                                }

                                host.applyStatusBar();
                            });
                            return;
                        }

                        //1.vip会员等级限制
                        if (site.vip > Session.vipLevel && site.level == 0) {
                            DialogUtils.showMessage(R.string.hint_addin_no_vip_permission);
                            return;
                        }

                        //2.新会员等级限制
                        if (site.level > Session.level && site.level > 0) {
                            DialogUtils.showMessage(R.string.hint_addin_no_permission);
                            return;
                        }

                        //生成内容
                        AddinDao.save(site);
                        buildContent();
                    });

                }
            }
        }
    }
}
