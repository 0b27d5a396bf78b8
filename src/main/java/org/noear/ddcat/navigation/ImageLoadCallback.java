package org.noear.ddcat.navigation;

import android.graphics.Bitmap;
import android.view.View;

import me.app.common.TriCallback;
import org.noear.ddcat.model.ChapterRef;

/**
 * Receives a (view, bitmap, ref) triple after an image load. For a usable bitmap it stores the
 * size on the ref and has Section1Presenter.layoutImage size the view. In either case the
 * presenter's view gets onUnselect.
 */
final class ImageLoadCallback implements TriCallback {
    private final Section1Presenter presenter;

    ImageLoadCallback(Section1Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object arg1, Object arg2, Object arg3) {
        Section1Presenter presenter = this.presenter;
        View imageView = (View) arg1;
        Bitmap bitmap = (Bitmap) arg2;
        ChapterRef ref = (ChapterRef) arg3;

        // A null or zero-width bitmap marks the ref unloaded and leaves the view's layout as it
        // was.
        if (bitmap == null || bitmap.getWidth() <= 0) {
            ref.loaded = false;
        } else {
            // currentPage and startOffset carry the bitmap's width and height; layoutImage reads
            // them back as the image size.
            ref.currentPage = bitmap.getWidth();
            ref.startOffset = bitmap.getHeight();
            presenter.layoutImage(imageView, ref);
            ref.loaded = true;
        }

        presenter.view.onUnselect();
    }
}
