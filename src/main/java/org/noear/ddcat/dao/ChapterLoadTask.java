/*
 * Loads the chapter at position state.pageSize of the page history, unless that position equals
 * state.pageIndex. Before loading it checks, in order, whether the reading record is already
 * current and whether Wi-Fi-only downloading is blocked. In either case it posts the matching
 * notifier with a delay of 10 and loads nothing. Otherwise the chapter is fetched through
 * TaskRunner, and a ResultDispatcherWithRetry holds the same state, listener and record.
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

final class ChapterLoadTask implements Action {
    private final PagingState state;
    private final FlowHelper.CurrentChecker loader;
    private final ReadRecord settings;
    private final FlowHelper.ProgressListener listener;
    private final ChapterData page;
    private final PageHistory list;
    private final SiteSource repository;

    ChapterLoadTask(PagingState state, FlowHelper.CurrentChecker loader, ReadRecord settings, FlowHelper.ProgressListener listener, ChapterData page, PageHistory list, SiteSource repository) {
        this.state = state;
        this.loader = loader;
        this.settings = settings;
        this.listener = listener;
        this.page = page;
        this.list = list;
        this.repository = repository;
    }

    @Override
    public final void run() {
        PagingState state = this.state;
        FlowHelper.CurrentChecker loader = this.loader;
        ReadRecord settings = this.settings;
        FlowHelper.ProgressListener listener = this.listener;
        ChapterData page = this.page;
        PageHistory list = this.list;
        SiteSource repository = this.repository;
        // When the two fields are equal, for example pageSize 7 and pageIndex 7, the task returns
        // without loading or notifying anyone.
        if (state.pageSize != state.pageIndex) {
            if (loader.isCurrent(settings)) {
                ThreadUtil.postDelayed2(10, new StateCode12Notifier(listener, page));
            } else if (AppSettings.DownConfig.isOnlyWifi() && !NetworkUtils.isWifiConnected()) {
                ThreadUtil.postDelayed2(10, new StateCode11RetryNotifier(listener, page));
            } else {
                ChapterRef readItem = list.pageAt(state.pageSize);
                // A null from pageAt ends the task silently, with no load and no notifier.
                if (readItem != null) {
                    TaskRunner.execute(repository.getSectionNode(page.url), readItem, new ResultDispatcherWithRetry(listener, page, state, settings));
                }
            }
        }
    }
}
