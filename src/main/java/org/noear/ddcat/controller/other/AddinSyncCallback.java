/*
 * Callback that, once accepted, runs AddinListFragment.importAndReport with the fragment, path
 * list and completion callback captured at construction; mergeAddins uses it to import after
 * uploading.
 */
package org.noear.ddcat.controller.other;

import java.util.List;

import me.app.common.Callback;

final class AddinSyncCallback implements Callback {
    private final AddinListFragment owner;
    private final List addinList;
    private final Callback callback;

    AddinSyncCallback(AddinListFragment owner, List addinList, Callback callback) {
        this.owner = owner;
        this.addinList = addinList;
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) {
        AddinListFragment.importAndReport(owner, addinList, callback);
    }
}
