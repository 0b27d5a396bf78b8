/*
 * A Callback that ignores the value it receives and calls Book4Activity.access$3500 for the
 * activity it was built with.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Callback;

final class Book4LikeAction implements Callback {
    private final Book4Activity activity;

    Book4LikeAction(Book4Activity book4Activity) {
        activity = book4Activity;
    }

    @Override
    public final void accept(Object value) {
        Book4Activity.access$3500(activity);
    }
}
