/*
 * Widget that shows a site's tags as a grid of TagCell items. initView builds the grid, adapter
 * and click listener, and bindAdapter later attaches contentCache.cells unless tags.G is set.
 * initView must therefore run first.
 */
package org.noear.ddcat.controller.site;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.model.Cell;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.BaseWidget;
import org.noear.ddcat.widget.cell.TagCell;

public final class SiteTagsView extends BaseWidget {

    protected GridView gridView;

    ItemListAdapter<Cell> adapter;
    SiteMainBase site;

    public SiteTagsView(SiteMainBase brow, View frm) {
        super(brow);
        view = frm;
    }

    public final void bindAdapter() {
        if (site.source.tags.G == false) {
            adapter.items = site.contentCache.cells;
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public final void initView(Context context) {

        setContentView(R.layout.part_site_main_tags);
        site = (SiteMainBase) fragment;
        gridView = findViewById(R.id.list);

        // The column count is fixed here, not width based: one column on a tablet when the source
        // names a tags layout, three otherwise.
        if (AppConfig.isTabletLayout() && TextUtils.isEmpty(site.source.tags.layout) == false) {
            gridView.setNumColumns(1);
        } else {
            gridView.setNumColumns(3);
        }


        DisplayUtil.applyPadding(gridView,true, AppSettings.isEdgeToEdge());

        // Cells are created on demand with the context passed to initView.
        adapter = new ItemListAdapter<Cell>(() -> new TagCell(context));

        gridView.setOnItemClickListener(TagsItemClickListener.create(this));
    }
}
