/*
 * A single shared Callback that casts each value it receives to a Bitmap and passes it to
 * Book4Activity.access$3300.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;

import me.app.common.Callback;

final class Book4BitmapConsumer implements Callback {
    private static final Book4BitmapConsumer INSTANCE = new Book4BitmapConsumer();

    private Book4BitmapConsumer() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object bitmap) {
        // A value that is not a Bitmap fails here with a ClassCastException.
        Book4Activity.access$3300((Bitmap) bitmap);
    }
}
