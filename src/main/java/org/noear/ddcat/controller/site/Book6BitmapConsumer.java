/*
 * Shared, stateless callback that casts each delivered result to a Bitmap and passes it to the
 * static Book6Activity.loadCover; getInstance always returns the same instance.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;

final class Book6BitmapConsumer
    implements me.app.common.Callback
{

    private static final Book6BitmapConsumer INSTANCE_ = new Book6BitmapConsumer();

    private Book6BitmapConsumer() {
    }

    public static me.app.common.Callback getInstance() {
        return INSTANCE_;
    }

    @Override
    public final void accept(Object result) {
        Book6Activity.loadCover((Bitmap) result);
    }

}
