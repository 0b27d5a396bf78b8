/*
 * Widget that lists a site's recent updates in a grid. initView inflates the layout, takes the
 * SiteMainBase owner, selects a cell type from updates.layout, applies padding, and attaches a
 * width-based column listener and a click listener. bindAdapter then feeds contentCache.books to
 * the grid unless updates.G is true. The adapter exists only after initView, so bindAdapter must
 * not run before it.
 */
package org.noear.ddcat.controller.site;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.BaseWidget;
import org.noear.ddcat.widget.cell.UpdateImageCell;
import org.noear.ddcat.widget.cell.UpdateTextCell;
import org.noear.ddcat.widget.cell.UpdateWideImageCell;

public final class SiteUpdatesView extends BaseWidget {

    protected GridView gridView;

    ItemListAdapter<BookSummary> adapter;
    SiteMainBase site;

    public SiteUpdatesView(SiteMainBase brow, View frm) {
        super(brow);
        view = frm;
    }

    public final void bindAdapter() {
        if (site.source.updates.G == false) {
            adapter.items = site.contentCache.books;
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public final void initView(Context context) {

        setContentView(R.layout.part_site_main_update);
        site = (SiteMainBase) fragment;
        gridView = findViewById(R.id.list);
        addOnLayoutChangeListener(UpdatesLayoutListener.create(this));

        // Layout "2" gives wide image cells and "1" gives image cells; anything else, null
        // included, gives text cells built without the source.
        if ("2".equals(site.source.updates.layout)) {
            adapter = new ItemListAdapter<BookSummary>(() -> new UpdateWideImageCell(context, site.source));
        } else if ("1".equals(site.source.updates.layout)) {
            adapter = new ItemListAdapter<BookSummary>(() -> new UpdateImageCell(context, site.source));
        } else {
            adapter = new ItemListAdapter<BookSummary>(() -> new UpdateTextCell(context));
        }

        DisplayUtil.applyPadding(gridView,true, AppSettings.isEdgeToEdge());

        gridView.setOnItemClickListener(UpdatesItemClickListener.create(this));
    }
}
