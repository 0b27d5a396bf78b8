/*
 * Callback handed to endUpload by uploadAddins; accepting it runs onUploadFinished on the captured
 * fragment.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;

final class AddinSyncDoneCallback implements Callback {
    private final AddinListFragment owner;

    AddinSyncDoneCallback(AddinListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object object) {
        AddinListFragment.onUploadFinished(owner);
    }
}
