/*
 * Grid page of book results for one search tab: initView inflates part_search_list, fits the
 * column count to the screen, and attaches an ItemListAdapter of BookCell views plus the click
 * listener; setItems then swaps in each new result list.
 */
package org.noear.ddcat.controller.site;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.model.BookFlag;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.BaseWidget;
import org.noear.ddcat.widget.cell.BookCell;

/**
 * One results page. index is its tab number, 1 to 4, and view is the tab label that gets
 * highlighted when this page is shown.
 */
public final class SearchResultView extends BaseWidget
{
    public final int index;

    List<BookFlag> items;
    ItemListAdapter<BookFlag> adapter;
    public GridView gridView;

    public SearchResultView(BaseFragment fragment,int index,View labelView)
    {
        super(fragment);

        this.index = index;
        this.view = labelView;
    }

    @Override
    public final void initView(Context context)
    {
        setContentView(R.layout.part_search_list);

        gridView = (GridView) findViewById(R.id.list);

        // Columns are the screen width in pixels divided by 320dp in pixels, rounded down: a 1080
        // px screen where 320dp is 960 px gives 1, a 2560 px screen where 320dp is 640 px gives 4.
        int cols = (App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(320.0F));
        if (cols <= 0) { //使其最少是1
            cols = 1;
        }

        gridView.setNumColumns(cols);

        //
        //初始化网格
        //
        adapter = new ItemListAdapter<>(() -> new BookCell(context));

        // An empty list stays bound until the first setItems.
        items = new ArrayList<>();
        adapter.items = items;
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(SearchItemClickListener2.create(this));
    }

    public final void  setItems(List<BookFlag> items){
        // Both fields take the same list, not a copy, so click lookups read exactly what the grid
        // shows.
        this.items = items;
        adapter.items = items;


        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // Recomputed from the screen width rather than the new w, so the count changes only when
        // the screen width does.
        int cols = (App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(320.0F));
        if (cols <= 0) { //使其最少是1
            cols = 1;
        }

        gridView.setNumColumns(cols);
    }
}
