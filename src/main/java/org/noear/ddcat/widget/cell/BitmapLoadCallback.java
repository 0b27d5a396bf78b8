/*
 * Adapts a TriCallback image result to PicCell2.onImageLoaded, casting the second and third
 * arguments to Bitmap and ChapterRef and ignoring the view.
 */
package org.noear.ddcat.widget.cell;

import android.graphics.Bitmap;

import me.app.common.TriCallback;
import org.noear.ddcat.model.ChapterRef;

final class BitmapLoadCallback implements TriCallback {
    private final PicCell2 owner;

    BitmapLoadCallback(PicCell2 owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object view, Object bitmap, Object chapter) {
        PicCell2.onImageLoaded(owner, (Bitmap) bitmap, (ChapterRef) chapter);
    }
}
