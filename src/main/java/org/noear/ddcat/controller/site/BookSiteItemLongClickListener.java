/*
 * Long-press handler for list rows. Items of kind 9 or 10 are loaded through ImageLoader and saved
 * by ShowBitmapCallback when save-on-long-press is on. Other items copy their label when
 * copy-on-long-press is on.
 */
package org.noear.ddcat.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.init.ClipboardUtil;
import org.noear.ddcat.model.MenuItem;

final class BookSiteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final BookSiteFragment fragment;

    private BookSiteItemLongClickListener(BookSiteFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemLongClickListener create(BookSiteFragment fragment) {
        return new BookSiteItemLongClickListener(fragment);
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        MenuItem item = fragment.infoLoader.getItem(i);

        // 9、10 类保存图片，其余复制文本
        if (item.kind == 9 || item.kind == 10) {
            if (AppSettings.isSaveImageOnLongPress()) {
                // The label is passed as the image source, and the shared callback saves whatever
                // bitmap comes back.
                ImageLoader.load(item.label, null, null, ShowBitmapCallback.getInstance());
            }
        } else {
            if (AppSettings.isCopyOnLongPress()) {
                ClipboardUtil.copyText(item.label);
                DialogUtils.showMessage(R.string.state_copy);
            }
        }

        // Always true, so the press is consumed even when a setting turns the action off.
        return true;
    }
}
