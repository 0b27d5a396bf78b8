/*
 * Handles a tap in the language list. The row position picks a Language from the fragment's
 * holder; that language becomes the selected item and is stored through AppSettings. The handler
 * then refreshes the list, retitles the header and posts On_Lang_Change for listeners such as
 * MoreFragment's LangChangeListener.
 */
package org.noear.ddcat.controller.other;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.model.Language;

final class LangItemClickListener implements AdapterView.OnItemClickListener {
    private final LangFragment fragment;

    private LangItemClickListener(LangFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(LangFragment fragment) {
        return new LangItemClickListener(fragment);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LangItemClicked(position);
    }

    public final void LangItemClicked(int index) {
        Language l = fragment.langModel.items.get(index);
        fragment.langModel.item = l;

        AppSettings.setLanguage(l);
        fragment.adapter.notifyDataSetChanged();

        // Runs after setLanguage, so the title is looked up with the new setting already in place.
        fragment.headerTitle.setText(ResUtils.getString2(R.string.title_lang));

        EventBus.post("On_Lang_Change");
    }
}
