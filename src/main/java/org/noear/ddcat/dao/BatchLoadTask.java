/*
 * Queues one chapter download per entry in the page history's chapter list, checking before each
 * one whether to stop. It stops when the reading record is already current, or when Wi-Fi-only
 * downloading is on and Wi-Fi is not connected. The stop is reported to the listener by a notifier
 * posted through ThreadUtil.postDelayed2 with a delay of 10. Chapters handed to TaskRunner before
 * the stop stay queued. Every result goes to its own ResultDispatcher, and all of them share one
 * PagingState.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;
import me.app.common.PagingState;

import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.model.ReadRecord;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.NetworkUtils;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.navigation.PageHistory;

final class BatchLoadTask implements Action {
    private final PageHistory pageList;
    private final FlowHelper.CurrentChecker loader;
    private final ReadRecord settings;
    private final FlowHelper.ProgressListener listener;
    private final ChapterData page;
    private final SiteSource repository;
    private final PagingState state;

    BatchLoadTask(PageHistory pageList, FlowHelper.CurrentChecker loader, ReadRecord settings, FlowHelper.ProgressListener listener, ChapterData page, SiteSource repository, PagingState state) {
        this.pageList = pageList;
        this.loader = loader;
        this.settings = settings;
        this.listener = listener;
        this.page = page;
        this.repository = repository;
        this.state = state;
    }

    @Override
    public final void run() {
        PageHistory pageList = this.pageList;
        FlowHelper.CurrentChecker loader = this.loader;
        ReadRecord settings = this.settings;
        FlowHelper.ProgressListener listener = this.listener;
        ChapterData page = this.page;
        SiteSource repository = this.repository;
        PagingState state = this.state;
        
        for (ChapterRef readItem : pageList.chapters) {
            // Re-checked on every pass, so the batch can stop midway: with five chapters and the
            // check turning true at the third, two are queued and one CancelAction is posted.
            if (loader.isCurrent(settings)) {
                ThreadUtil.postDelayed2(10, new CancelAction(listener, page));
                break;
            } else if (AppSettings.DownConfig.isOnlyWifi() && !NetworkUtils.isWifiConnected()) {
                ThreadUtil.postDelayed2(10, new StateCode11Notifier(listener, page));
                break;
            } else {
                // Every chapter is fetched against the section node for the same page URL; only
                // the ChapterRef passed with it differs.
                TaskRunner.execute(repository.getSectionNode(page.url), readItem, new ResultDispatcher(state, listener, page, settings));
            }
        }
    }
}
