/*
 * Forwards an adapter item click to the static FansFragment.openItem, passing the fragment given
 * to create and the clicked position i.
 */
package org.noear.ddcat.controller.refresh;

import android.view.View;
import android.widget.AdapterView;

final class FansItemClickListener implements AdapterView.OnItemClickListener {
    private final FansFragment fragment;

    private FansItemClickListener(FansFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static AdapterView.OnItemClickListener create(FansFragment fragment) {
        return new FansItemClickListener(fragment);
    }

    @Override
    public final void onItemClick(AdapterView p, View v, int i, long id) {
        FansFragment.openItem(fragment, i);
    }
}
