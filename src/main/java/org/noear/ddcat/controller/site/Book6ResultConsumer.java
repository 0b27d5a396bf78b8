/*
 * Callback that ignores the delivered result and asks the wrapped Book6Activity to run loadReview.
 */
package org.noear.ddcat.controller.site;

final class Book6ResultConsumer
    implements me.app.common.Callback
{

    private final Book6Activity target;

    Book6ResultConsumer(Book6Activity target) {
        this.target = target;
    }

    @Override
    public final void accept(Object result) {
        target.loadReview();
    }

}
