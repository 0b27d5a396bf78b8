/*
 * Singleton receiver of a fetched picture. A non-null bitmap is saved to the gallery with the
 * application context and a toast is shown. A null result is ignored without notice.
 */
package org.noear.ddcat.widget.cell;

import android.graphics.Bitmap;

import me.app.common.TriCallback;
import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ImageUtils;

final class SavePhotoCallback implements TriCallback {
    private static final SavePhotoCallback INSTANCE = new SavePhotoCallback();

    private SavePhotoCallback() {
    }

    public static TriCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object view, Object bitmap, Object chapter) {
        Bitmap bmap = (Bitmap) bitmap;

        if (bmap != null) {
            ImageUtils.saveToGallery(App.getAppContext(), bmap);
            DialogUtils.showToast(R.string.state_save_photo);
        }
    }
}
