/*
 * Opens the tapped book with the type the repository reports for its url. Unlike the catalog
 * handler, it never opens a further section page.
 */
package org.noear.ddcat.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookSummary;

/**
 * 点击一本书
 **/
final class SiteGridItemClickListener implements AdapterView.OnItemClickListener {

    private final SiteGridFragment fragment;

    private SiteGridItemClickListener(SiteGridFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,final View view,final int position,final long id) {
        // position indexes pageData.books directly. This holds because adapter.items is that same
        // list.
        final BookSummary book=fragment.pageData.books.get(position);
        // The book type is looked up by url on each tap and not cached.
        Navigator.openBook(fragment, book, fragment.siteRepository.getBookType(book.url));
    }

    public static AdapterView.OnItemClickListener create(SiteGridFragment fragment) {
        return new SiteGridItemClickListener(fragment);
    }

}
