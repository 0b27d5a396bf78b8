/*
 * Shows the add-in list screen as five AddinListView pages in a ViewPager, each fed from one list
 * of a shared BookShelf (items, bookmarks, folders, pinned, others). onStart builds the pages and
 * adapter once, restores the saved page, loads the lists, and wires the store button and the
 * On_Addin_Add event. loadSources clears searchResult and refills it, from AddinClientApi.listAll
 * when a network is available or from applyAddinList when offline, then pushes each list to its
 * page. The view fields must be assigned by a subclass before onStart runs, because onStart uses
 * them without null checks.
 */
package org.noear.ddcat.controller.other;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.noear.ddcat.App;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ViewPagerAdapter;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.shelf.BookShelf;
import org.noear.ddcat.widget.skin.StyleAddinDownBar;
import org.noear.ddcat.widget.skin.UCBlockButton;

import me.app.common.Callback;

public class AddinBaseFragment extends BaseFragment
{
    /* injected from: AddinFragment */
    ViewPager pager;
    /* injected from: AddinFragment */
    TextView firstTitle;
    /* injected from: AddinFragment */
    TextView secondTitle;
    /* injected from: AddinFragment */
    TextView thirdTitle;
    /* injected from: AddinFragment */
    TextView fourthTitle;
    /* injected from: AddinFragment */
    TextView fifthTitle;
    TextView headerTitle;
    UCBlockButton storeButton;
    View searchButton;
    /* injected from: AddinFragment */

    View footerBar;
    AddinListView sourceTab1;
    AddinListView sourceTab2;
    AddinListView sourceTab3;
    AddinListView sourceTab4;
    AddinListView sourceTab5;
    BookShelf searchResult;
    ViewPagerAdapter pagerAdapter;

    /**
     * Resets all five page titles to the sub-text color at 20, then marks the given tv with the
     * accent color at 36. The unit 1 passed to setTextSize is TypedValue.COMPLEX_UNIT_DIP. The
     * highlighted view is the tv argument, which is how the page-select listener can restyle any
     * title.
     */
    private void applyTextStyle(TextView tv)
    {
        this.firstTitle.setTextColor(AppSettings.current().subTextColor);
        this.firstTitle.setTextSize(1, 20.0F);
        this.secondTitle.setTextColor(AppSettings.current().subTextColor);
        this.secondTitle.setTextSize(1, 20.0F);
        this.thirdTitle.setTextColor(AppSettings.current().subTextColor);
        this.thirdTitle.setTextSize(1, 20.0F);
        this.fourthTitle.setTextColor(AppSettings.current().subTextColor);
        this.fourthTitle.setTextSize(1, 20.0F);
        this.fifthTitle.setTextColor(AppSettings.current().subTextColor);
        this.fifthTitle.setTextSize(1, 20.0F);

        tv.setTextColor(AppSettings.colorScheme().accentColor);
        tv.setTextSize(1, 36.0F);
    }

    /**
     * Shows a loading dialog and empties searchResult before refilling it, so old and new entries
     * never mix. focus is passed unchanged to every setItems call. Online, the dialog is dismissed
     * in the callback whatever the status. Only status 1 updates the pages; any other status shows
     * a network error toast and leaves the pages as they were, while searchResult stays cleared.
     */
    void loadSources(boolean focus)
    {
        DialogUtils.showLoading(host);
        this.searchResult.clearAll();

        // The string "connectivity" is Context.CONNECTIVITY_SERVICE. A null active network counts
        // as offline, the same as one that is not available.
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService("connectivity");
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean isNetConn = ni != null && ni.isAvailable();
        if (isNetConn) {
            AddinClientApi.listAll(null, null, this.searchResult, status -> {
                    DialogUtils.dismissLoading(host);
                    if (status.intValue() == 1)
                    {
                        sourceTab1.setItems(searchResult.items, focus);
                        sourceTab2.setItems(searchResult.bookmarks, focus);
                        sourceTab3.setItems(searchResult.folders, focus);
                        sourceTab4.setItems(searchResult.pinned, focus);
                        sourceTab5.setItems(searchResult.others, focus);
                    }
                    else
                    {
                        DialogUtils.showToast(R.string.error_net_app);
                    }


            });

        }else {
            // The offline callback ignores its status and fills all five pages every time.
            Callback callback = status -> {
                DialogUtils.dismissLoading(host);
                sourceTab1.setItems(searchResult.items, focus);
                sourceTab2.setItems(searchResult.bookmarks, focus);
                sourceTab3.setItems(searchResult.folders, focus);
                sourceTab4.setItems(searchResult.pinned, focus);
                sourceTab5.setItems(searchResult.others, focus);
            };
            // Offline, only the installed add-ins are put into searchResult, and the tabs are
            // filled right after.
            AddinClientApi.applyAddinList(this.searchResult, null, null);
            callback.accept(Integer.valueOf(1));
        }
    }

    /**
     * Adds padding to footerBar after the base first-load work, so footerBar must already be bound
     * by then.
     */
    public final void onFirstLoad() {
        super.onFirstLoad();
        DisplayUtil.applyPadding(this.footerBar, false, true);
    }

    /**
     * Drops the On_Addin_Add subscription made in onStart before the base teardown, so later
     * events no longer reach this fragment.
     */
    public void onDestroy() {
        EventBus.unregister("On_Addin_Add", this);
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
        // The null check makes setup run only on the first onStart. Later restarts keep the same
        // pages, adapter, listeners and event subscription.
        if (this.searchResult == null) {
            this.searchResult = new BookShelf();
            this.pagerAdapter = new ViewPagerAdapter();
            // Each page gets this fragment, its index from 1 to 5 and its title view, in the same
            // order as the adapter's pages.
            this.sourceTab1 = new AddinListView(this, 1, this.firstTitle);
            this.sourceTab2 = new AddinListView(this, 2, this.secondTitle);
            this.sourceTab3 = new AddinListView(this, 3, this.thirdTitle);
            this.sourceTab4 = new AddinListView(this, 4, this.fourthTitle);
            this.sourceTab5 = new AddinListView(this, 5, this.fifthTitle);
            this.pagerAdapter.setItemArray(this.pager, this.sourceTab1, this.sourceTab2, this.sourceTab3, this.sourceTab4, this.sourceTab5);
            // When a page is selected, its tab's view is styled as the selected title and the
            // index p1 is saved under addin_sel_page. The cast throws if tab.view is not a
            // TextView.
            this.pagerAdapter.pageSelectListener = (p1, tab) -> {
                applyTextStyle((TextView)tab.view);
                AppSettings.setInt("addin_sel_page", p1.intValue());
            };

            // The first title is highlighted before the saved page is restored. With no saved
            // value the pager opens on index 3, the fourth page.
            applyTextStyle(this.firstTitle);
            this.pager.setCurrentItem(AppSettings.getInt("addin_sel_page", 3), false);

            // The first load passes false as focus, unlike the On_Addin_Add reload, which passes
            // true.
            loadSources(false);

            // Opens a dialog holding a StyleAddinDownBar. Each of its buttons calls onBackPressed
            // and then opens a search or help URL after a delay.
            this.storeButton.setOnClickListener(v->{
                StyleAddinDownBar addin = new StyleAddinDownBar(AddinBaseFragment.this.host);
                DialogUtils.showViewDialog(AddinBaseFragment.this.host, R.string.dialog_title_search_source, addin, 0, R.string.btn_close, v2 -> {
                });
                // The URL opens 300 ms after onBackPressed; button3 and button9 wait 500 ms
                // instead.
                addin.button1.setOnClickListener(v1->{
                    AddinBaseFragment.this.host.onBackPressed();
                    ThreadUtil.postDelayed2(300, ()-> { Navigator.open(AddinBaseFragment.this.host, AppConfig.getBingSearchUrl()); });
                });
                addin.button2.setOnClickListener(v1->{
                    AddinBaseFragment.this.host.onBackPressed();
                    ThreadUtil.postDelayed2(300, () -> {
                        Navigator.open(AddinBaseFragment.this.host, AppConfig.getBaiduSearchUrl());
                    });
                    });
                    addin.button3.setOnClickListener(v1->{
                    AddinBaseFragment.this.host.onBackPressed();
                    ThreadUtil.postDelayed2(500, ()->{
                        Navigator.open(AddinBaseFragment.this.host, AppConfig.getGoogleSearchUrl());
                    });
                });
                addin.button9.setOnClickListener(v1->{
                    AddinBaseFragment.this.host.onBackPressed();
                    ThreadUtil.postDelayed2(500, ()->{
                        Navigator.open(AddinBaseFragment.this.host, AppConfig.getHelpUrl());
                    });
                });
            });
            EventBus.register("On_Addin_Add", this, args -> {
                // Reloads only after setup, and only when the first argument is a ShelfItem with
                // sortKey 0. A first argument that is not a ShelfItem throws.
                if (AddinBaseFragment.this.searchResult != null && args.length > 0
                        && ((ShelfItem) args[0]).sortKey == 0)
                {
                    loadSources(true);
                }
            });
            // The store button is colored from the current AppSettings theme only during the first
            // setup, so these colors are not reapplied on later restarts.
            this.storeButton.setTextColor(AppSettings.current().textColor);
            this.storeButton.normalColor = AppSettings.current().blockColor;
            this.storeButton.pressedColor = AppSettings.current().subTextColor;
            AppConfig.isDebugEnabled();
            this.headerTitle.setText(R.string.title_addin);
        }
    }
}
