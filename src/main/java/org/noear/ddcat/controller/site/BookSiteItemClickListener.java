package org.noear.ddcat.controller.site;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.ClipboardUtil;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.MenuItem;
import org.noear.ddcat.store.UrlRouter;
import org.noear.ddcat.navigation.BookListLoader;

final class BookSiteItemClickListener implements AdapterView.OnItemClickListener {
    private final BookSiteFragment fragment;

    private BookSiteItemClickListener(BookSiteFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(BookSiteFragment fragment) {
        return new BookSiteItemClickListener(fragment);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        MenuItem item = fragment.infoLoader.getItem(i);
        if (TextUtils.isEmpty(item.badge)) {
            return;
        }

        //2.url
        if (item.badge.indexOf("://") > 0) {
            //2.2.native scheme
            if (item.badge.startsWith("sited://")) {
                UrlRouter.route(fragment, item.badge);
                return;
            }

            //2.3.http
            if (item.visible) {
                //不用跳外引，用sited内嵌
                SiteSource site = fragment.site;
                BookInfo bookInfo = fragment.bookInfo;

                // A url that the matched section node rejects opens externally instead.
                if (!site.getSectionNode(item.badge).isMatch(item.badge)) {
                    Navigator.openUrl(fragment.host, item.badge);
                } else {
                    ChapterData p = new ChapterData();
                    p.url = item.badge;
                    p.chapterTitle = item.label;

                    // A loader seeded with just this chapter lets the book list open directly on
                    // the tapped link.
                    BookListLoader listLoader = new BookListLoader(site, bookInfo);
                    listLoader.addEntry(p);

                    Navigator.openBookList(fragment, site, listLoader, p);
                }
            } else {
                Navigator.openUrl(fragment.host, item.badge);
            }

            return;
        }

        // The copy uses the label, not the badge.
        ClipboardUtil.copyText(item.label);
        DialogUtils.showMessage(R.string.state_copy);

    }

}
