/*
 * Handles a tap on a catalog book. It takes the book at that grid position from the fragment's
 * pageData and asks the repository for the subtag section of its url. If that section matches the
 * url, it opens a SiteSubtagFragment for the book; otherwise it opens the book using the type the
 * repository gives for the url.
 */
package org.noear.ddcat.controller.site;

import org.noear.ddcat.dao.hub.BookInfo;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookSummary;

/**
 *点击一本书
 **/
final class SiteCatalogItemClickListener implements AdapterView.OnItemClickListener
{


    private final SiteCatalogFragment fragment;

    private SiteCatalogItemClickListener(SiteCatalogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,final View view,
                                  final int position,final long id)
    {
        // position indexes pageData.books directly, because the adapter's items are that same
        // list.
        final BookSummary book=fragment.pageData.books.get(position);
        BookInfo s= fragment.siteRepository.getSubtagSection(book.url);
        if(s.isMatch(book.url)){
            // The new fragment gets only the repository and the book as its site. Its own onStart
            // fetches the settings and loads the pages.
            SiteSubtagFragment fragment2=new SiteSubtagFragment();
            fragment2.siteRepository=fragment.siteRepository;
            fragment2.site=book;
            Navigator.openFragment(fragment,fragment2);
        }else{
            Navigator.openBook(fragment, book, fragment.siteRepository.getBookType(book.url));
        }
    }

    public static AdapterView.OnItemClickListener create(SiteCatalogFragment fragment) {
        return new SiteCatalogItemClickListener(fragment);
    }

}
