/*
 * Shows the selectable languages in a list, building the holder, adapter and click listener once,
 * on the first start. Its view fields are assigned by LangFragmentBinder, so they must be bound
 * before onStart runs.
 */
package org.noear.ddcat.controller.other;

import android.widget.ListView;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.model.Language;
import org.noear.ddcat.store.ItemHolder;
import org.noear.ddcat.widget.cell.LangCell;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public class LangFragment extends BaseFragment {
    UCHeaderTitle headerTitle;

    ListView listView;

    ItemHolder<Language> langModel;
    ItemListAdapter<Language> adapter;

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(listView, true, AppSettings.getTopPadding());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The null check makes this setup run only once per fragment instance.
        if (langModel == null) {
            langModel = new ItemHolder<>();
            adapter = new ItemListAdapter<>(() -> new LangCell(host));
            listView.setOnItemClickListener(LangItemClickListener.create(this));

            langModel.items.clear();
            langModel.addItems(Language.getLanguages());

            // The adapter shares the holder's list itself, so LangItemClickListener can read a
            // tapped row from langModel.items by its position.
            adapter.items = langModel.items;
            listView.setAdapter(adapter);
        }
    }
}
