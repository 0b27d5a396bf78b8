/*
 * Opens the book's source page with Navigator.openUrl, using the url that bookInfo.buildUrl
 * derives for the current site.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.Navigator;

//来源按钮
final class Book7SourceClickListener implements View.OnClickListener {
    private final BookSiteFragment fragment;

    private Book7SourceClickListener(BookSiteFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookSiteFragment fragment) {
        return new Book7SourceClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        // buildContent hides this srcBtn when the site's book info is not valid.
        if (fragment.bookInfo != null) {
            Navigator.openUrl(fragment.host, fragment.bookInfo.buildUrl(fragment.site));
        }
    }
}
