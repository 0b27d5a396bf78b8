/*
 * Applies the tapped theme. It stores the chosen ColorScheme, restyles the theme list's header and
 * redraws the grid. It then broadcasts On_Theme_Change so other screens, such as SettingsFragment,
 * repaint.
 */
package org.noear.ddcat.controller.other;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.EventBus;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    private final ThemeListFragment fragment;

    public static AdapterView.OnItemClickListener create(ThemeListFragment fragment) {
        return new ThemeItemClickListener(fragment);
    }

    private ThemeItemClickListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Position i indexes fragment.items.items, the same list the adapter displays, so grid
        // positions and list entries line up.
        AppSettings.setSkin(fragment.items.items.get(i));

        fragment.headerTitle.init();
        fragment.adapter.notifyDataSetChanged();
        EventBus.post("On_Theme_Change");
    }
}
