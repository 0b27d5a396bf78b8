/*
 * A single stateless shared callback. It saves a loaded image to the gallery using the application
 * context and then shows a saved message; a null result is ignored.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;

import me.app.common.Callback;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ImageUtils;

final class ShowBitmapCallback implements Callback {
    private static final ShowBitmapCallback INSTANCE = new ShowBitmapCallback();

    private ShowBitmapCallback() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object result) {
        // The result must be a Bitmap or null for this cast.
        Bitmap bmp = (Bitmap) result;
        if (bmp != null) {
            ImageUtils.saveToGallery(App.getAppContext(), bmp);

            DialogUtils.showMessage(R.string.state_save_photo);
        }
    }
}
