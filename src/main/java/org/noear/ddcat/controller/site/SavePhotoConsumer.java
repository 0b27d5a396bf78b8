package org.noear.ddcat.controller.site;

/**
 * Ignores the result value and calls savePhotoResult.
 */
final class SavePhotoConsumer
    implements me.a.b.b_2
{

    private final Book4Activity2 target;

    SavePhotoConsumer(Book4Activity2 target) {
        this.target = target;
    }

    @Override
    public final void a(Object result) {
        target.savePhotoResult();
    }

}
