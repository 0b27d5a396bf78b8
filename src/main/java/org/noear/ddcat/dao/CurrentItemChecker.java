/*
 * Shared checker that treats a record as current when its chapterIndex equals
 * SyncManager.currentId, which markRunning sets and cancel resets to 0.
 */
package org.noear.ddcat.dao;

import org.noear.ddcat.model.ReadRecord;

final class CurrentItemChecker implements FlowHelper.CurrentChecker {
    private static final CurrentItemChecker instance = new CurrentItemChecker();

    private CurrentItemChecker() {
    }

    public static FlowHelper.CurrentChecker getInstance() {
        return instance;
    }

    @Override
    public final boolean isCurrent(ReadRecord task) {
        return task.chapterIndex == SyncManager.currentId;
    }
}
