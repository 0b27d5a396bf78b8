/*
 * Callback that discards its result and tells the wrapped Book7Activity to run onLoadSite.
 */
package org.noear.ddcat.controller.site;

final class Book7ResultConsumer
    implements me.app.common.Callback
{

    private final Book7Activity target;

    Book7ResultConsumer(Book7Activity target) {
        this.target = target;
    }

    @Override
    public final void accept(Object result) {
        target.onLoadSite();
    }

}
