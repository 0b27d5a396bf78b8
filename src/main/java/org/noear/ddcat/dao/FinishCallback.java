/*
 * Finishes a single-chapter load started by FlowHelper.runStep. On result 1 it evicts the image
 * cached under each chapter title of the loaded history. For any result it then deletes the stored
 * download for the list id and chapter url, clears that url's cache and runs the completion
 * action.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;

import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.navigation.PageHistory;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ChapterRef;
import org.noear.sited.w;

final class FinishCallback implements w {
    private final PageHistory data;
    /**
     * Holds the list id passed in by runStep, used as the first key for deleteDowned.
     */
    private final int step;
    private final ChapterData task;
    private final SiteSource source;
    private final Action callback;

    FinishCallback(PageHistory data, int step, ChapterData task, SiteSource source, Action callback) {
        this.data = data;
        this.step = step;
        this.task = task;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void a(Integer result) {
        PageHistory data = this.data;
        int step = this.step;
        ChapterData task = this.task;
        Action callback = this.callback;

        // Eviction follows only a successful load; cleanup and the callback run whatever the
        // result, so completion also arrives on failure.
        if (result == 1) {
            for (ChapterRef ref : data.chapters) {
                ImageLoader.evict(ref.title);
            }
        }

        DownloadDao.deleteDowned(step, task.url);
        SiteSource.clearCache(task.url);
        callback.run();
    }
}
