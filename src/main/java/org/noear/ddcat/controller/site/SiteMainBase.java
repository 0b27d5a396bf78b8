/*
 * Drives a source's home screen. After start it resolves the source from sourceKey, checks VIP and
 * level rights, and wires the footer buttons to the listener classes. It then builds pager pages
 * for whichever of hots, updates and tags the source enables. loadContent fills a shared
 * PlaceholderLoader through source.loadHome and rebinds the three section widgets. The listeners
 * and callbacks keep this fragment and read source, contentCache and qrcodePop directly. Only
 * sourceKey is saved with the instance state, and source is looked up again from it whenever it is
 * null on start.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ViewPagerAdapter;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.PermissionUtils;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.navigation.PlaceholderLoader;
import org.noear.ddcat.widget.BaseWidget;
import org.noear.ddcat.widget.skin.UCFooterBar;

// 源首页
public class SiteMainBase extends BaseFragment {
    UCFooterBar footerBar;
    ViewPager pager;
    TextView sourceView;
    ViewPagerAdapter pagerAdapter;

    SiteHotsView section1;
    SiteUpdatesView section2;
    SiteTagsView section3;

    TextView title1;
    TextView title2;
    TextView title3;
    View qrcodePop;
    Button loginBtn;
    Button aboutBtn;
    /**
     * Created lazily by loadContent and reused afterwards. Whether it holds books decides if a
     * non-forced load fetches again.
     */
    protected PlaceholderLoader contentCache;

    /**
     * Lookup key into SourceRegistry. It is the only field saved and restored, and source is found
     * again from it.
     */
    public String sourceKey;
    /**
     * Null until onStart's delayed setup finds it. SiteSelectCallback may later replace it with an
     * updated source.
     */
    protected SiteSource source;

    /**
     * Resets all three titles to the skin colour at 20 dip, then enlarges the given one to 36 dip
     * (20 + 16) to mark it as current. All three titles must be bound before this runs.
     */
    void applyTitleStyle(TextView textView) {
        title1.setTextColor(AppSettings.getSkin().textColor);
        title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title2.setTextColor(AppSettings.getSkin().textColor);
        title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title3.setTextColor(AppSettings.getSkin().textColor);
        title3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        textView.setTextColor(AppSettings.getSkin().textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 + 16);
    }


    /**
     * The caller must have set source. The title is worked out once and cached on source.title, so
     * later calls reuse it.
     */
    void loadContent(boolean force) {
        if (contentCache == null) {
            contentCache = new PlaceholderLoader();
        }
        TextView textView = sourceView;
        // 显示标题：本地源只显示名称，否则附带去掉参数的地址
        if (source.title == null) {
            if (source.isPrivate()) {
                source.title = source.name;
            } else {
                int indexOf = source.url.indexOf('?');
                if (indexOf < 0) {
                    source.title = source.name + " (" + source.url + ")";
                } else {
                    source.title = source.name + " (" + source.url.substring(0, indexOf) + ")";
                }
            }
        }
        textView.setText(source.title);

        // Fetches when forced or when no books are cached; otherwise the cached data is just
        // rebound. The lists are cleared first so loadHome refills them from scratch.
        if (force || contentCache.books.size() <= 0) {
            DialogUtils.showLoading(host);

            contentCache.categories.clear();
            contentCache.books.clear();
            contentCache.cells.clear();
            // When k is 1, the widgets are rebound and an empty result is logged with code 5. Any
            // other k rebinds them only if some content arrived. The loading dialog is dismissed
            // in every case.
            source.loadHome(contentCache, source.home, force, (k) -> {
                if (k == 1) {
                    refreshWidgets();
                    if (contentCache.getCount() == 0) {
                        AddinClientApi.sendLog(source, 5);
                    }
                } else {
                    if (contentCache.getCount() > 0) {
                        refreshWidgets();
                    }
                }
                DialogUtils.dismissLoading(host);
            });
        } else {
            refreshWidgets();
        }
    }

    /**
     * Rebinds all three sections, including ones left out of the pager, so all three must be
     * created before loadContent runs.
     */
    private void refreshWidgets() {
        section1.bindAdapter();
        section2.bindAdapter();
        section3.bindAdapter();
    }

    @Override
    public final void onFirstLoad() {
        footerBar.updateMarginForNavBar(host);
    }

    /**
     * Opens the source's login page; it does nothing while source is still null.
     */
    final void showDetail() {
        if (source != null) {
            source.openLogin(host);
        }
    }


    /**
     * Opens the source's about page, passing this fragment.
     */
    final void showMenu() {
        source.openAbout(this);
    }

    /**
     * SiteMainFragment overrides this to run 100 ms later. A false answer from checkAccess
     * triggers the host's back press, leaving the screen.
     */
    void bindBackPress() {
        if (source != null) {
            source.checkAccess(host, (b) -> {
                if (b == false) {
                    host.onBackPressed();
                }
            });
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the key is saved; source and the loaded content are rebuilt from it after a
        // restore.
        savedInstanceState.putString("key", sourceKey);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            sourceKey = savedInstanceState.getString("key");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        PermissionUtils.checkAndRequestPermissions(host);

        // Setup runs only while source is null, so a restart after setup does not repeat it. The
        // work is delayed 400 ms, and if sourceKey is still null by then nothing happens.
        if (source == null) {
            ThreadUtil.postDelayed2(400, () -> {
                if (sourceKey != null) {
                    source = SourceRegistry.findSource(sourceKey);

                    // Each refusal hides the footer bar, shows a toast and stops. source stays set
                    // with no pages built, so a later onStart will not retry.
                    if (source == null) {
                        footerBar.setVisibility(View.GONE);
                        DialogUtils.showToast(R.string.hint_addin_no_right);
                        return;
                    }

                    // VIP gating applies only to sources of level 0, and level gating only above
                    // 0. For example, vip 2 and level 0 against Session.vipLevel 1 is refused,
                    // while level 3 against Session.level 3 passes because the test is strictly
                    // greater.
                    if (source.vip > Session.vipLevel && source.level == 0) {
                        footerBar.setVisibility(View.GONE);
                        DialogUtils.showToast(R.string.hint_addin_no_vip_permission);
                        return;
                    }

                    if (source.level > Session.level && source.level > 0) {
                        footerBar.setVisibility(View.GONE);
                        DialogUtils.showToast(R.string.hint_addin_no_permission);
                        return;
                    }

                    if (AppConfig.isTabletLayout()) {
                        footerBar.setToolMode(false);
                    }

                    View pinBtn = footerBar.getTxtButton(1, R.id.pinBtn, "Pin");
                    View atBtn = footerBar.getTxtButton(1, R.id.atBtn, "@");

                    View searchBtn = footerBar.getImgBlock(R.id.searchBtn, R.drawable.search);
                    View refreshBtn = footerBar.getImgButton(3, R.id.refreshBtn, R.drawable.refresh);
                    View srcBtn = footerBar.getTxtButton(3, R.id.srcBtn, "S");

                    // Each listener keeps this fragment and reads source when clicked, so it sees
                    // later changes such as a source swapped in by an update.
                    pinBtn.setOnClickListener(PinClickListener2.create(this));
                    srcBtn.setOnClickListener(OpenLinkClickListener.create(this));
                    atBtn.setOnClickListener(AddSourceClickListener.create(this));
                    atBtn.setOnLongClickListener(ShareLongClickListener2.create(this));

                    searchBtn.setOnClickListener(ShowDetailClickListener.create(this));
                    footerBar.setOnMoreLongClickListener(ShowDetailLongClickListener.create(this));
                    refreshBtn.setOnClickListener(RefreshClickListener3.create(this));


                    // On every successful open the source is saved, logged with code 3 and added
                    // to the recent list.
                    AddinDao.save(source);
                    AddinClientApi.sendLog(source, 3);

                    // The login and about buttons are shown when their G flag is false and hidden
                    // otherwise.
                    if (source.login.G == false) {
                        loginBtn.setVisibility(View.VISIBLE);
                    } else {
                        loginBtn.setVisibility(View.GONE);
                    }

                    if (source.about.G == false) {
                        aboutBtn.setVisibility(View.VISIBLE);
                    } else {
                        aboutBtn.setVisibility(View.GONE);
                    }

                    pagerAdapter = new ViewPagerAdapter();
                    AddinDao.addRecent(source.url, source.name);
                    if (source != null) {
                        // The S button opens the source's link, so it is hidden when meta.linkable
                        // is false.
                        if (!source.meta.linkable) {
                            footerBar.setVisibilityOf(View.GONE, new int[]{R.id.srcBtn});
                        }
                    }


                    // All three sections are built on this path because refreshWidgets binds each
                    // one, but only enabled ones go into the pager and show a title.
                    section1 = new SiteHotsView(this, title1);
                    section2 = new SiteUpdatesView(this, title2);
                    section3 = new SiteTagsView(this, title3);

                    List<BaseWidget> list = new ArrayList<>();

                    // Pages keep the fixed order hots, updates, tags. A section is enabled when
                    // its G flag is false, and its title text comes from n.
                    if (!source.hots.G) {
                        list.add(section1);
                        title1.setText(source.hots.n);
                        title1.setVisibility(View.VISIBLE);
                    }
                    if (!source.updates.G) {
                        list.add(section2);
                        title2.setText(source.updates.n);
                        title2.setVisibility(View.VISIBLE);
                    }
                    if (!source.tags.G) {
                        list.add(section3);
                        title3.setText(source.tags.n);
                        title3.setVisibility(View.VISIBLE);
                    }
                    pagerAdapter.setItems(pager, list);





                    // On each page selection, PageSelectCallback restyles the titles around the
                    // selected one.
                    pagerAdapter.pageSelectListener = new PageSelectCallback(this);

                    // Highlights the first enabled section's title, which matches the first pager
                    // page. If no section is enabled, nothing is highlighted.
                    if (!source.hots.G) {
                        applyTitleStyle(title1);
                    } else if (!source.updates.G) {
                        applyTitleStyle(title2);
                    } else if (!source.tags.G) {
                        applyTitleStyle(title3);
                    }

                    if(source.search.G){
                        footerBar.setVisibilityOf(View.GONE, new int[]{R.id.searchBtn});
                    }

                    // A non-forced load, so data already in contentCache is rebound rather than
                    // fetched again.
                    loadContent(false);

                    // When siteRes.version is above source.ver, a download starts whose callback
                    // may replace source; a null result is ignored. The content on screen is not
                    // reloaded here.
                    AddinClientApi.checkUpdate(source.id, source.url, (siteRes) -> {
                        if (siteRes != null) {
                            if (siteRes.version > source.ver) {
                                AddinClientApi.download(siteRes.url, false, new SiteSelectCallback(this));
                            }
                        }
                    });

                    // Access is checked last, so a refusal backs out of a screen that is already
                    // fully set up.
                    bindBackPress();
                }
            });
        }
    }

}
