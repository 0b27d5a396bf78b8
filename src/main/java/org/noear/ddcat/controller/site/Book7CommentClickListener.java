/*
 * Click handler for the share button. Once a site is loaded, it opens an input dialog. If the user
 * confirms a numeric value, it sends a message built from the book's name, url, logo and site type
 * to that number through SocialApi.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.MessageBuilder;
import org.noear.ddcat.dao.api.SocialApi;

//分享按钮
final class Book7CommentClickListener implements View.OnClickListener {
    private final BookSiteFragment fragment;

    private Book7CommentClickListener(BookSiteFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookSiteFragment fragment) {
        return new Book7CommentClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        // Site is resolved asynchronously in onStart, so a click before that does nothing.
        if (fragment.site == null) {
            return;
        }


        DialogUtils.showInputDialog(fragment.host, false, (confirm, text) -> {
            if (confirm) {
                // Non-numeric text such as "abc" shows the input-error hint instead of reaching
                // Long.parseLong.
                if (Navigator.isNumeric(text)) {
                    SocialApi.sendMessage(
                            Long.parseLong(text),
                            MessageBuilder.build(fragment.bookInfo.name, fragment.bookInfo.url, fragment.bookInfo.logo, fragment.bookInfo.getSiteItem(fragment.site).getType()),
                            null);
                } else {
                    DialogUtils.showMessage(R.string.hint_input_error);
                }
            }
            // Runs whether the dialog was confirmed or cancelled, so immersive mode is restored on
            // both paths.
            fragment.host.applyImmersive(true);
        });
    }
}
