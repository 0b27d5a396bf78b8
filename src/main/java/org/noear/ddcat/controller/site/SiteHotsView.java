/*
 * Widget that shows a site's hot categories in a grid. initView inflates the layout, takes the
 * owning SiteMainBase from fragment, picks a cell type from the source's hots.layout code, and
 * installs layout and click listeners. bindAdapter later points the adapter at
 * contentCache.categories and attaches it to the grid. initView must run before bindAdapter,
 * because the adapter and grid are created there.
 */
package org.noear.ddcat.controller.site;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookBase;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.BaseWidget;
import org.noear.ddcat.widget.cell.HotCell;
import org.noear.ddcat.widget.cell.HotImageCell;
import org.noear.ddcat.widget.cell.HotTextCell;

public final class SiteHotsView extends BaseWidget {

    protected GridView gridView;

    ItemListAdapter<BookBase> adapter;
    SiteMainBase site;

    public SiteHotsView(SiteMainBase brow, View frm) {
        super(brow);
        view = frm;
    }

    public final void bindAdapter() {
        // Nothing is bound while hots.G is true.
        if (site.source.hots.G == false) {
            adapter.items = site.contentCache.categories;
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public final void initView(Context context) {

        setContentView(R.layout.part_site_main_hots);
        site = (SiteMainBase) fragment;
        gridView = findViewById(R.id.list);
        addOnLayoutChangeListener(HotsLayoutListener.create(this));

        // Layout "2" uses image cells and "0" uses text cells; any other value, null included,
        // gets the default HotCell.
        if ("2".equals(site.source.hots.layout)) {
            adapter = new ItemListAdapter<BookBase>(() -> new HotImageCell(context, site.source));
        } else if ("0".equals(site.source.hots.layout)) {
            adapter = new ItemListAdapter<BookBase>(() -> new HotTextCell(context, site.source));
        } else {
            adapter = new ItemListAdapter<BookBase>(() -> new HotCell(context, site.source));
        }

        DisplayUtil.applyPadding(gridView,true, AppSettings.isEdgeToEdge());
        gridView.setOnItemClickListener(HotsItemClickListener.create(this));
    }
}
