/*
 * One shared BiCallback instance that accepts any reply and does nothing with it.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;

final class NoOpCallback implements BiCallback{
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final NoOpCallback instance = new NoOpCallback();
    private NoOpCallback(){}

    public static BiCallback getInstance() {
        return instance;
    }

    @Override
    public final void accept(Object val,Object dataJ) {
        int val1 = (Integer) val;

        //啥都不干..
    }
}
