/*
 * When result is 1, collects update hints from the menu's items, bookmarks, folders, pinned and
 * others, each under its own type title and in that order. It shows one confirm dialog when any
 * hint was written, and confirming goes through ConfirmCallback. Other results, or an empty hint,
 * show nothing.
 */
package org.noear.ddcat.dao;

import me.app.common.Callback;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.shelf.BookShelf;
import org.noear.ddcat.init.ResUtils;

final class UpdatePromptCallback implements Callback {
    private final BookShelf menu;
    private final BaseFragment controller;

    UpdatePromptCallback(BookShelf menu, BaseFragment controller) {
        this.menu = menu;
        this.controller = controller;
    }

    @Override
    public final void accept(Object result) {
        BookShelf menu = this.menu;
        BaseFragment controller = this.controller;
        if (((int) result) == 1) {
            StringBuilder sb_hint = new StringBuilder();
            // All five collections append to the same builder, so the dialog lists every type
            // together and sb_hint stays empty only when none of them added anything.
            AddinClientApi.appendUpdateHint(menu.items, sb_hint, ResUtils.getString2(R.string.title_type1));
            AddinClientApi.appendUpdateHint(menu.bookmarks, sb_hint, ResUtils.getString2(R.string.title_type2));
            AddinClientApi.appendUpdateHint(menu.folders, sb_hint, ResUtils.getString2(R.string.title_type3));
            AddinClientApi.appendUpdateHint(menu.pinned, sb_hint, ResUtils.getString2(R.string.title_type4));
            AddinClientApi.appendUpdateHint(menu.others, sb_hint, ResUtils.getString2(R.string.title_type9));

            if (sb_hint.length() > 0) {
                DialogUtils.showMessageConfirmDialog(controller.host,
                        R.string.dialog_title_addin_update,
                        sb_hint.toString(),
                        R.string.btn_update,
                        R.string.btn_cancel,
                        new ConfirmCallback(controller));
            }
        }
    }
}
