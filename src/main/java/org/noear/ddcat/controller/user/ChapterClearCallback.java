/*
 * Keeps a fragment, chapter loader and record until its w callback fires, then passes them to
 * LikedListFragment.runChapterDelete.
 */
package org.noear.ddcat.controller.user;

import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ReadRecord;
import org.noear.ddcat.navigation.ChapterLoader;
import org.noear.sited.w;

/**
 * After the queued one-list book is reloaded, deletes its pictures and its row.
 */
final class ChapterClearCallback implements w {
    private final LikedListFragment fragment;
    private final ChapterLoader loader;
    private final ReadRecord item;

    ChapterClearCallback(LikedListFragment fragment, SiteSource source, ChapterLoader loader, ReadRecord item) {
        this.fragment = fragment;
        this.loader = loader;
        this.item = item;
    }

    /**
     * Whatever Integer arrives, the delete runs the same way.
     */
    @Override
    public final void a(Integer result) {
        LikedListFragment.runChapterDelete(fragment, loader, item);
    }
}
