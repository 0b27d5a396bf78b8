/*
 * Adapts SyncManager's step callback to LikedListFragment.onSyncProgress and drops the chapter
 * data.
 */
package org.noear.ddcat.controller.user;

import me.app.common.PagingState;

import org.noear.ddcat.dao.SyncManager;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ReadRecord;

/**
 * Hands the download steps to the queue screen.
 */
final class SyncProgressListener implements SyncManager.SyncListener {
    private final LikedListFragment fragment;

    SyncProgressListener(LikedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStep(PagingState state, ReadRecord record, ChapterData data, Integer result, Integer cntAll, Integer cntDownloaded) {
        // The two counts change places here: onSyncProgress takes the downloaded count before the
        // total.
        LikedListFragment.onSyncProgress(fragment, state, record, result, cntDownloaded, cntAll);
    }
}
