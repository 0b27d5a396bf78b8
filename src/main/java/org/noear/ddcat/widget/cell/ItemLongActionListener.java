package org.noear.ddcat.widget.cell;

import android.view.View;
import android.view.View.OnClickListener;

import org.noear.ddcat.model.BookSource;

/**
 * Registered as a plain OnClickListener; a click runs the owner's show/hide action (its show
 * button's listener).
 */
final class ItemLongActionListener implements OnClickListener{
    public static OnClickListener create(AddinCell owner, BookSource item){
        return new ItemLongActionListener(owner, item);
    }

    private final AddinCell owner;
    private final BookSource item;

    private ItemLongActionListener(AddinCell owner,BookSource item){
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        owner.showButton.performClick();
    }
}
