/*
 * Click handler tied to one SectionCell row and its chapter. It forwards the chapter to the cell's
 * downListener, which is read at click time, and does nothing when that is null.
 */
package org.noear.ddcat.widget.cell;

import android.view.View;

import org.noear.ddcat.model.ChapterData;

final class DownloadClickListener implements View.OnClickListener {
    private final SectionCell owner;
    private final ChapterData item;

    private DownloadClickListener(SectionCell owner, ChapterData item) {
        this.owner = owner;
        this.item = item;
    }

    public static View.OnClickListener create(SectionCell owner, ChapterData item) {
        return new DownloadClickListener(owner, item);
    }

    @Override
    public final void onClick(View v) {
        if (owner.downListener != null) {
            owner.downListener.accept(item);
        }
    }
}
