/*
 * Pins the current book as a launcher shortcut. After a site is resolved and the book has a name,
 * it skips names that already have a shortcut. It then puts url, logo, name and dtype into params,
 * passes params.f() to ShortcutUtils.addShortcut and shows the pin hint.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import noear.snacks.c_2;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.init.ShortcutUtils;

//引索按钮
final class Book7PinClickListener implements View.OnClickListener {
    private final BookSiteFragment fragment;

    private Book7PinClickListener(BookSiteFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookSiteFragment fragment) {
        return new Book7PinClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        if (fragment.site == null) {
            return;
        }

        BookInfo bookInfo = fragment.bookInfo;

        if (bookInfo != null) {
            // Both the duplicate check and addShortcut receive the name, so a nameless book cannot
            // be pinned.
            if (bookInfo.name == null) {
                return;
            }

            // The duplicate check is by name only, so a second click on the same title returns
            // without showing the hint.
            if (ShortcutUtils.hasShortcut(fragment.host, bookInfo.name)) {
                return;
            }


            c_2 params = new c_2();
            params.a("url", bookInfo.url);
            params.a("logo", bookInfo.logo);
            params.a("name", bookInfo.name);
            params.a("dtype", fragment.getSiteInfo().getType());

            ShortcutUtils.addShortcut(fragment.host, 2, bookInfo.name, params.f());

            DialogUtils.showMessage(R.string.hint_pin);
        }
    }
}
