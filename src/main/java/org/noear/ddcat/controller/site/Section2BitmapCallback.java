/*
 * Shared stateless callback that casts its argument to Bitmap and hands it to Section2Activity's
 * static savePhoto; an argument of another type fails at the cast.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;

import me.app.common.Callback;

/*package*/ final class Section2BitmapCallback implements Callback {
    private static final Section2BitmapCallback INSTANCE = new Section2BitmapCallback();

    private Section2BitmapCallback() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        Section2Activity.savePhoto((Bitmap) o);
    }
}
