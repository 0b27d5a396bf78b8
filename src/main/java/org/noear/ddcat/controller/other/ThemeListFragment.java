/*
 * Lists the available colour schemes in a grid sized to the screen width, and builds the store,
 * adapter and click listener on the first start only.
 */
package org.noear.ddcat.controller.other;

import android.widget.GridView;

import org.noear.ddcat.App;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.store.ItemStore;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.cell.SkinCell;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public class ThemeListFragment extends BaseFragment {
    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(gridView, true, AppSettings.getContentPadding());
    }

    GridView gridView;

    UCHeaderTitle headerTitle;


    ItemStore<ColorScheme> items;
    ItemListAdapter<ColorScheme> adapter;

    @Override
    public void onStart() {
        super.onStart();

        // Integer division by 320 dp in pixels: a 1080 px screen at 3x density gives 1080 / 960 =
        // 1 column, and 2560 px at 2x gives 2560 / 640 = 4.
        int col = App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(320.0F);

        // Screens narrower than 320 dp divide to 0, so at least one column is kept.
        if(col <= 0){
            col = 1;
        }

        gridView.setNumColumns(col);

        // Columns are recomputed on every start, but the items and adapter are built once per
        // fragment instance.
        if (items == null) {
            items = new ItemStore<>();

            adapter = new ItemListAdapter<>(() -> new SkinCell(host));

            gridView.setOnItemClickListener(ThemeItemClickListener.create(this));


            items.items.clear();
            items.addItems(ColorScheme.getAll());
            // The adapter shares the store's list, which ThemeItemClickListener indexes by
            // position.
            adapter.items = items.items;
            gridView.setAdapter(adapter);
        }
    }
}
