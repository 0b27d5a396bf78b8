/*
 * Passes each Boolean result to the Book7Activity's errorUpdate together with tag, which the only
 * constructor sets to null.
 */
package org.noear.ddcat.controller.site;

final class Book7StringConsumer
    implements me.app.common.Callback
{

    private final Book7Activity target;
    private final String tag;

    Book7StringConsumer(Book7Activity target) {
        this.target = target;
        tag = null;
    }

    @Override
    public final void accept(Object result) {
        target.errorUpdate(tag, (Boolean) result);
    }

}
