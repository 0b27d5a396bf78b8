/*
 * Shows a site's catalog of books as a pull-to-refresh grid. Each onStart sizes the columns and
 * wires refresh and load-more. The first start, with pageData still null, also fetches the tag
 * section settings, picks the cell style, sets the item click handler and calls loadItems.
 * loadItems and load-more both fill the same pageData, and the adapter and the click handler read
 * its books list. Across state restores, only the site's url and title survive.
 */
package org.noear.ddcat.controller.site;

import org.noear.ddcat.dao.hub.BookInfo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import org.noear.ddcat.App;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.navigation.StepState;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.model.Cell;
import org.noear.ddcat.widget.cell.BookImg2Cell;
import org.noear.ddcat.widget.cell.BookImgCell;
import org.noear.ddcat.widget.cell.BookNoImgCell;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public class SiteCatalogFragment extends BaseFragment
{
    PullableGridView gridView;

    VerticalPullToRefreshLayout refreshLayout;

    UCHeaderTitle headerTitle;

    /**
     * Paging state holding the loaded books and the current page number (step). It is null until
     * the first onStart with a site and repository, and onStart uses that null as its first-run
     * test.
     */
    StepState pageData;

    /**
     * siteRepository and site must both be set before onStart, or onStart returns before any
     * setup.
     */
    public SiteSource siteRepository;
    public Cell site; //站点(输入)

    /**
     * Settings from getTagSection for the site url. They choose the cell style and whether
     * load-more may fetch further pages.
     */
    public BookInfo siteSettings;


    /**
     * Its items field is pointed at pageData.books itself, so new pages appear after a
     * notifyDataSetChanged without reassigning anything.
     */
    ItemListAdapter<BookSummary> adapter;

    @Override
    public final void onFirstLoad()
    {
        DisplayUtil.applyPadding(gridView, true, false);
    }

    /**
     * Books already in pageData are reused with no request. Otherwise page 1 is fetched behind a
     * loading dialog. The adapter is attached only when the callback reports 1, and the dialog is
     * dismissed for any result.
     */
    void loadItems() {
        if (pageData.books.size() > 0) {
            adapter.items = pageData.books;
            gridView.setAdapter(adapter);
        } else {
            DialogUtils.showLoading(host);
            siteRepository.loadPage(pageData, 1, site.url, siteSettings, (mCount) -> {
                if (mCount == 1) {
                    adapter.items = pageData.books;
                    gridView.setAdapter(adapter);
                }

                DialogUtils.dismissLoading(host);
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // One column per 320 dp of the view's current width, with at least one. For example, at
        // density 2, 320 dp is 640 px, so 1300 px gives 2 columns and 500 px gives 0, raised to 1.
        int width = getView().getWidth();

        int grild_layout_n = width / DisplayUtil.dpToPx(320);
        if (grild_layout_n <= 0) {
            grild_layout_n = 1;
        }
        gridView.setNumColumns(grild_layout_n);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the url and title are saved; pages, settings and the adapter are rebuilt when the
        // fragment starts fresh.
        if(site!=null) {
            outState.putString("url", site.url);
            outState.putString("name", site.title);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState!=null) {
            String url = savedInstanceState.getString("url");
            String name = savedInstanceState.getString("name");

            // A Cell is built whenever a bundle exists, even if it lacks these keys, in which case
            // both strings are null.
            site = new Cell(name,url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a site or repository, the grid, refresh listener and data are all left
        // untouched.
        if (site == null || siteRepository == null)
            return;

        gridView.a = false;

        // Same column rule as onConfigurationChanged, but it uses the display width instead of the
        // view's width.
        int grild_layout_n = App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(320);
        if (grild_layout_n <= 0) {
            grild_layout_n = 1;
        }
        gridView.setNumColumns(grild_layout_n);

        refreshLayout.setTextColor(AppSettings.current().textColor);
        refreshLayout.setStrings(com.jingchen.pulltorefresh.ListHints.TEXTS);
        // Pull-to-refresh reloads nothing; it only reports finish code 0 after a 100 ms delay.
        refreshLayout.setOnRefreshListener(new com.jingchen.pulltorefresh.OnRefreshListener() {
            @Override
            public final void onRefresh(final com.jingchen.pulltorefresh.PullToRefreshLayout Ref) {
                new Handler() {
                    @Override
                    public final void handleMessage(Message msg) {
                        Ref.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }

            @Override
            public final void onLoadMore(final com.jingchen.pulltorefresh.PullToRefreshLayout Ref) {
                new Handler() {
                    @Override
                    public final void handleMessage(Message msg) {
                        // Sections that are not paged end load-more at once with code 1 and leave
                        // step unchanged.
                        if (siteSettings.isPaged() == false) {
                            Ref.loadMoreFinish(1);
                            return;
                        }

                        // step is advanced before the request, and the callback never changes it,
                        // so the next pull asks for the page after this one whatever the result.
                        pageData.step++;
                        siteRepository.loadPage(pageData, pageData.step, site.url, siteSettings, (mCount) -> {
                            // Result 1 means new books were added to the shared list, so a
                            // notifyDataSetChanged is enough; any other result finishes with code
                            // 1.
                            if (mCount == 1) {
                                adapter.items = pageData.books;
                                adapter.notifyDataSetChanged();
                                Ref.loadMoreFinish(0);
                            } else {
                                Ref.loadMoreFinish(1);
                            }
                        });
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }

        });

        // Only the first start builds state. Later starts keep pageData, settings and adapter and
        // just re-apply the columns and listeners above.
        if (pageData == null) {
            pageData = new StepState();
            siteSettings = siteRepository.getTagSection(site.url);

            headerTitle.setText(site.title);

            if (adapter == null) {
                // Style "2" gives BookImg2Cell, "0" gives BookNoImgCell, and anything else, null
                // included, gives BookImgCell.
                if ("2".equals(siteSettings.style)) {
                    adapter = new ItemListAdapter<>(() -> new BookImg2Cell(host, siteSettings));
                } else if ("0".equals(siteSettings.style)) {
                    adapter = new ItemListAdapter<>(() -> new BookNoImgCell(host));
                } else {
                    adapter = new ItemListAdapter<>(() -> new BookImgCell(host, siteSettings));
                }
            }

            gridView.setOnItemClickListener(SiteCatalogItemClickListener.create(this));

            loadItems();
        }
    }
}
