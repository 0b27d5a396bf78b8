package org.noear.ddcat.dao;

import me.app.common.TriCallback;

import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.model.ChapterRef;

/**
 * Downloads one page image of a queued chapter into the picture caches, so that the readers find
 * it offline. ref.title is the image url (the key FinishCallback evicts); the chapter's node gives
 * the site whose url is sent as referer. cb gets (1, ref, null) when the image is stored and
 * (-2, ref, null) when it failed, on the calling (main) looper.
 */
final class TaskRunner {
    static void execute(BookInfo node, ChapterRef ref, TriCallback cb) {
        ImageLoader.fetchPic(node.F.A, ref, (view, bitmap, r) -> cb.accept(bitmap == null ? -2 : 1, ref, null));
    }
}
