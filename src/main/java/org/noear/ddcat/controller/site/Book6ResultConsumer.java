package org.noear.ddcat.controller.site;

/**
 * Ignores the result value and calls loadReview.
 */
final class Book6ResultConsumer
    implements me.a.b.b_2
{

    private final Book6Activity target;

    Book6ResultConsumer(Book6Activity target) {
        this.target = target;
    }

    @Override
    public final void a(Object result) {
        target.loadReview();
    }

}
