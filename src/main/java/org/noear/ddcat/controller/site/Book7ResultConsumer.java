package org.noear.ddcat.controller.site;

/**
 * Ignores the result value and calls onLoadSite.
 */
final class Book7ResultConsumer
    implements me.a.b.b_2
{

    private final Book7Activity target;

    Book7ResultConsumer(Book7Activity target) {
        this.target = target;
    }

    @Override
    public final void a(Object result) {
        target.onLoadSite();
    }

}
