/*
 * Shared stateless callback that reads a bitmap from its second argument, saves it to the device
 * gallery using the application context and shows a saved-photo toast. A null bitmap does nothing,
 * and the first and third arguments are never read.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ImageUtils;
import me.app.common.TriCallback;

/*package*/ final class BitmapSaveCallback implements TriCallback {
    private static final BitmapSaveCallback INSTANCE = new BitmapSaveCallback();

    private BitmapSaveCallback() {
    }

    public static TriCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o, Object r, Object f) {
        Bitmap bitmap = (Bitmap) r;
        if (bitmap != null) {
            ImageUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogUtils.showToast(R.string.state_save_photo);
        }
    }
}
