/*
 * Callback that drops its result and runs Book4Activity2.access$2600 on the activity passed to the
 * constructor.
 */
package org.noear.ddcat.controller.site;

final class SavePhotoConsumer
    implements me.app.common.Callback
{

    private final Book4Activity2 target;

    SavePhotoConsumer(Book4Activity2 target) {
        this.target = target;
    }

    @Override
    public final void accept(Object result) {
        Book4Activity2.access$2600(target);
    }

}
