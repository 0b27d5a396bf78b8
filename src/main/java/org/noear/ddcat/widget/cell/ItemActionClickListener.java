package org.noear.ddcat.widget.cell;

import android.view.View;
import android.view.View.OnClickListener;

import org.noear.ddcat.model.BookSource;

/**
 * Click listener that hands its bound BookSource back to the owning AddinCell, so each row reports
 * its own item.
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
        owner.__itemActionListener(item);
    }
}
