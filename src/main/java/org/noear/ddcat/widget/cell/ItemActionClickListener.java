package org.noear.ddcat.widget.cell;

import android.view.View;
import android.view.View.OnClickListener;

import org.noear.ddcat.model.BookSource;

/**
 * Click listener that runs the owning AddinCell's install/update/delete action (its plug button's
 * listener) for the row it was made for.
 */
final class ItemActionClickListener implements OnClickListener{
    public static OnClickListener create(AddinCell owner, BookSource item){
        return new ItemActionClickListener(owner, item);
    }

    private final AddinCell owner;
    private final BookSource item;

    private ItemActionClickListener(AddinCell owner,BookSource item){
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        owner.plugButton.performClick();
    }
}
