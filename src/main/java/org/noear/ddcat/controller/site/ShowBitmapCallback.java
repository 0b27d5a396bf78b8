package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;

import me.app.common.b_2;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ImageUtils;

final class ShowBitmapCallback implements b_2 {
    private static final ShowBitmapCallback INSTANCE = new ShowBitmapCallback();

    private ShowBitmapCallback() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(Object result) {
        Bitmap bmp = (Bitmap) result;
        if (bmp != null) {
            ImageUtils.saveToGallery(App.getAppContext(), bmp);

            DialogUtils.showMessage(R.string.state_save_photo);
        }
    }
}
