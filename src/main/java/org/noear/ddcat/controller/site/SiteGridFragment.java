/*
 * Shows the books of one section as a pull-to-refresh grid. It follows the same flow as the
 * catalog screen, but the site is a BookSummary and the settings come from getSubtagSection.
 * onStart sets up columns and listeners every time, but builds settings, adapter and data only
 * while pageData is null. The view fields are not assigned in this class; SiteSubtagFragment binds
 * them before onStart reads them.
 */
package org.noear.ddcat.controller.site;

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
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.cell.BookImg2Cell;
import org.noear.ddcat.widget.cell.BookImgCell;
import org.noear.ddcat.widget.cell.BookNoImgCell;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public class SiteGridFragment extends BaseFragment
{
    PullableGridView gridView;

    VerticalPullToRefreshLayout refreshLayout;

    UCHeaderTitle headerTitle;

    /**
     * Loaded books plus the page number that load-more increments. It stays null until the first
     * onStart that has a site and repository.
     */
    StepState pageData;

    /**
     * Both site and siteRepository must be set by the opener before onStart, or onStart returns
     * before any setup.
     */
    public BookSummary site;
    public org.noear.ddcat.dao.hub.BookInfo siteSettings;
    public SiteSource siteRepository;

    /**
     * Its items are assigned pageData.books itself, so one list backs both the grid and the click
     * handler.
     */
    ItemListAdapter<BookSummary> adapter;

    @Override
    public final void onFirstLoad()
    {
        DisplayUtil.applyPadding(gridView, true, false);
    }

    /**
     * When books are already present, the adapter is re-attached with no request. Otherwise page 1
     * is fetched with a loading dialog, which is dismissed whatever the callback reports; the
     * adapter is attached only on result 1.
     */
    void loadItems(){
        if(pageData.books.size()>0) {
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
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        int width = getView().getWidth();

        // Integer division by 320 dp in pixels, clamped to at least one column. For example, at
        // density 3 (960 px), a 2000 px wide view gets 2 columns.
        int grild_layout_n = width / DisplayUtil.dpToPx(320);
        if (grild_layout_n <= 0) {
            grild_layout_n = 1;
        }
        gridView.setNumColumns(grild_layout_n);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the url and name are saved, so a restored fragment starts again from page 1 with
        // fresh settings.
        if(site!=null) {
            outState.putString("url", site.url);
            outState.putString("name", site.name);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState!=null) {
            String url = savedInstanceState.getString("url");
            String name = savedInstanceState.getString("name");

            // Rebuilds the site as a bare BookSummary with just url and name set. Missing keys
            // leave them null.
            site = new BookSummary();
            site.url = url;
            site.name = name;
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // Returning here skips every listener and column setup as well as the data load.
        if (site == null || siteRepository == null)
            return;

        gridView.a=false;

        // Uses the display width rather than the view's width, with the same 320 dp column rule.
        int grild_layout_n = App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(320);
        if (grild_layout_n <= 0) {
            grild_layout_n = 1;
        }
        gridView.setNumColumns(grild_layout_n);

        refreshLayout.setTextColor(AppSettings.current().textColor);
        refreshLayout.setStrings(com.jingchen.pulltorefresh.ListHints.TEXTS);
        // The listener is replaced on every start, and each callback reads the fragment's fields
        // when it runs.
        refreshLayout.setOnRefreshListener(new com.jingchen.pulltorefresh.OnRefreshListener() {
            @Override
            public final void onRefresh(final com.jingchen.pulltorefresh.PullToRefreshLayout Ref) {
                // Refresh only reports finish code 0 after 100 ms; no page is reloaded.
                new Handler() {
                    @Override
                    public final void handleMessage(Message msg)
                    {
                        Ref.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }

            @Override
            public final void onLoadMore(final com.jingchen.pulltorefresh.PullToRefreshLayout Ref) {
                new Handler() {
                    @Override
                    public final void handleMessage(Message msg)
                    {
                        // Unpaged sections end load-more immediately with code 1, without touching
                        // step.
                        if(siteSettings.isPaged() ==false){
                            Ref.loadMoreFinish(1);
                            return;
                        }

                        // step moves forward before the request, and a failed result does not move
                        // it back.
                        pageData.step++;
                        siteRepository.loadPage(pageData, pageData.step, site.url, siteSettings, (mCount)->{
                            // On result 1 the shared list already holds the new books, so
                            // notifying the adapter refreshes the grid; otherwise load-more
                            // finishes with code 1.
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

        // First start only; later starts keep the loaded pages and the adapter.
        if (pageData == null) {
            pageData = new StepState();
            siteSettings=siteRepository.getSubtagSection(site.url);

            headerTitle.setText(site.name);

            if(adapter==null) {
                // "2" selects BookImg2Cell, "0" selects BookNoImgCell, and any other style,
                // including null, selects BookImgCell.
                if ("2".equals(siteSettings.style)) {
                    adapter = new ItemListAdapter<>(() -> new BookImg2Cell(host, siteSettings));
                } else if ("0".equals(siteSettings.style)) {
                    adapter = new ItemListAdapter<>(() -> new BookNoImgCell(host));
                } else {
                    adapter = new ItemListAdapter<>(() -> new BookImgCell(host, siteSettings));
                }
            }

            gridView.setOnItemClickListener(SiteGridItemClickListener.create(this));

            loadItems();
        }
    }
}
