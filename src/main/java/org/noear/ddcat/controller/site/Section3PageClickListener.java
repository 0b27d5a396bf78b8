/*
 * Click listener that calls Section3Activity's static onPageClick with the activity it was built
 * for on every click; the clicked view is ignored.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/*package*/ final class Section3PageClickListener implements View.OnClickListener {
    private final Section3Activity owner;

    private Section3PageClickListener(Section3Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Section3Activity owner) {
        return new Section3PageClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        Section3Activity.onPageClick(owner);
    }
}
