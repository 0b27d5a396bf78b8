/*
 * Click listener whose every click calls reload directly on the Section3Activity it was created
 * with; the view argument is unused.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/*package*/ final class Section3ReloadClickListener implements View.OnClickListener {
    private final Section3Activity owner;

    private Section3ReloadClickListener(Section3Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Section3Activity owner) {
        return new Section3ReloadClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.reload();
    }
}
