/*
 * Holds a shelf fragment, site source, book list loader and record until its w callback fires,
 * then passes all four to LikedListFragment.runBookDelete.
 */
package org.noear.ddcat.controller.user;

import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ReadRecord;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.sited.w;

/**
 * After the queued book's chapter list is reloaded, deletes its downloaded chapters and its row.
 */
final class AuthCallback implements w {
    private final LikedListFragment fragment;
    private final SiteSource source;
    private final BookListLoader loader;
    private final ReadRecord item;

    AuthCallback(LikedListFragment fragment, SiteSource source, BookListLoader loader, ReadRecord item) {
        this.fragment = fragment;
        this.source = source;
        this.loader = loader;
        this.item = item;
    }

    /**
     * The Integer result is ignored; only the stored values reach the delete.
     */
    @Override
    public final void a(Integer result) {
        LikedListFragment.runBookDelete(fragment, source, loader, item);
    }
}
