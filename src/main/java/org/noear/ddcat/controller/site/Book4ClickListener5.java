/*
 * Click handler that opens the text reader for the activity's bookDetail1, starting at the site's
 * recentChapterId, or at chapter 0 when the activity has no site.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4ClickListener5 implements View.OnClickListener {

    private final Book4Activity activity;

    private Book4ClickListener5(Book4Activity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.openText(activity.bookDetail1, (activity.site==null? 0 : activity.site.recentChapterId));
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4ClickListener5(activity);
    }

}
