/*
 * Same flow as the other page-turn handler, but it moves the shared navigator by +1. On success it
 * stores page index 0 for the new position and calls loadBook on the navigator's activity;
 * otherwise it shows a toast.
 */
package org.noear.ddcat.widget.cell;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.BookmarkDao;

final class PrevClickListener implements View.OnClickListener {
    private final TxtCell2 host;

    private PrevClickListener(TxtCell2 host) {
        this.host = host;
    }

    public static View.OnClickListener create(TxtCell2 host) {
        return new PrevClickListener(host);
    }

    @Override
    public final void onClick(View view) {
        // move must run first, so the bookmark below is saved under the url of the state just
        // moved to.
        if (host.navigator.move(1)) {
            BookmarkDao.savePageIndex(host.navigator.data, host.navigator.state.url, 0);
            host.navigator.activity.loadBook();
        }else{
            DialogUtils.showToast(R.string.hint_content_nomore);
        }
    }
}
