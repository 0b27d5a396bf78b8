/*
 * Click listener that calls Book4Activity's static onActionClick with the activity it was built
 * for on every click; the clicked view is not passed on.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/*package*/ final class Book4ActionListener implements View.OnClickListener {
    private final Book4Activity owner;

    private Book4ActionListener(Book4Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book4Activity owner) {
        return new Book4ActionListener(owner);
    }

    @Override
    public void onClick(View view) {
        Book4Activity.onActionClick(owner);
    }
}
