/*
 * Click listener that calls reload on its owning Section3Activity for each click, ignoring which
 * view was clicked.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/*package*/ final class Section3RefreshClickListener implements View.OnClickListener {
    private final Section3Activity owner;

    private Section3RefreshClickListener(Section3Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Section3Activity owner) {
        return new Section3RefreshClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.reload();
    }
}
