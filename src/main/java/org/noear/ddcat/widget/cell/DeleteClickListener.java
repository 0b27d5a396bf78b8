/*
 * Click handler tied to one SectionCell row and its chapter. It forwards the chapter to the cell's
 * delListener, which is read at click time, and does nothing when that is null.
 */
package org.noear.ddcat.widget.cell;

import android.view.View;

import org.noear.ddcat.model.ChapterData;

final class DeleteClickListener implements View.OnClickListener {
    private final SectionCell owner;
    private final ChapterData item;

    private DeleteClickListener(SectionCell owner, ChapterData item) {
        this.owner = owner;
        this.item = item;
    }

    public static View.OnClickListener create(SectionCell owner, ChapterData item) {
        return new DeleteClickListener(owner, item);
    }

    @Override
    public final void onClick(View v) {
        if (owner.delListener != null) {
            owner.delListener.accept(item);
        }
    }
}
