/*
 * Click listener that calls Section3Activity's static onRefreshClick with the activity it was
 * created for on every click; the clicked view is not used.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/*package*/ final class Section3ClickListener implements View.OnClickListener {
    private final Section3Activity owner;

    private Section3ClickListener(Section3Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Section3Activity owner) {
        return new Section3ClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        Section3Activity.onRefreshClick(owner);
    }
}
