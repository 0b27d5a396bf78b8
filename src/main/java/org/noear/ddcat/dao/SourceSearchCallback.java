/*
 * Turns the outcome of fetching a source url into a built and saved source. A status other than 1
 * shows a network-error toast and reports that status. A status of 1 rebuilds the source through
 * SourceRegistry.replaceSource and saves it with AddinDao.
 */
package org.noear.ddcat.dao;

import me.app.common.BiCallback;
import me.app.common.TriCallback;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;

final class SourceSearchCallback implements BiCallback {
    private final boolean saveOnAdd;
    private final TriCallback resultCallback;

    SourceSearchCallback(boolean saveOnAdd, TriCallback resultCallback) {
        this.saveOnAdd = saveOnAdd;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void accept(Object status, Object url) {
        boolean doSave = saveOnAdd;
        TriCallback callback = resultCallback;
        // status must be a non-null Integer, since this cast unboxes it.
        int resultCode = (int) status;

        if (resultCode != 1) {
            DialogUtils.showToast(R.string.error_net);

            callback.accept(resultCode, false, null);
        } else {
            // A null category keeps the category of any cached source that this one replaces; if
            // building fails, the caller gets -3.
            SiteSource source = SourceRegistry.replaceSource((String) url, null);
            if(source != null) {
                //save
                resultCode = 1;
                boolean newTag = AddinDao.saveSource(source, (String) url, doSave);

                callback.accept(resultCode, newTag, source);
            }else{
                //源创建失败
                callback.accept(-3, false, null);
            }
        }
    }
}
