/*
 * Long-press handler for a PicZoomView. When a section is open and long-press saving is enabled,
 * it fetches the chapter stored in the image's tag again. The result goes to SavePhotoCallback,
 * which saves it to the gallery.
 */
package org.noear.ddcat.widget.cell;

import android.view.View;

import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.navigation.Section1Presenter;

final class PicLongClickListener implements View.OnLongClickListener {
    private final PicZoomView owner;
    private final Section1Presenter section;

    private PicLongClickListener(PicZoomView owner, Section1Presenter section) {
        this.owner = owner;
        this.section = section;
    }

    public static View.OnLongClickListener create(PicZoomView owner, Section1Presenter section) {
        return new PicLongClickListener(owner, section);
    }

    @Override
    public final boolean onLongClick(View v) {
        if (section != null && section.current != null && AppSettings.isLongPressSave()) {
            // Reads the chapter that accept stored in the tag.
            ChapterRef chapterRef = (ChapterRef) owner.imageView.getTag();

            ImageLoader.fetchPic(section.site.getSectionNode(section.current.url), chapterRef, SavePhotoCallback.getInstance());
        }

        // Returning true consumes the long press even when nothing was fetched.
        return true;
    }
}
