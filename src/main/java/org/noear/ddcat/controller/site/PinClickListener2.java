/*
 * On click, adds a shortcut for the current source, named after the source and pointing at its
 * URL, and confirms with a toast.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ShortcutUtils;

final class PinClickListener2 implements View.OnClickListener {
    private final SiteMainBase fragment;

    private PinClickListener2(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SiteMainBase fragment) {
        return new PinClickListener2(fragment);
    }

    @Override
    public final void onClick(View view) {
        if (fragment.source != null) {
            // The existence check is by name only. A repeat click, or another source with the same
            // name, does nothing and shows no toast.
            if (!ShortcutUtils.hasShortcut(fragment.host, fragment.source.name)) {
                ShortcutUtils.addShortcut(fragment.host, 1, fragment.source.name, fragment.source.url);
                DialogUtils.showToast(R.string.hint_pin);
            }
        }
    }
}
