package org.noear.ddcat.controller.other;

import org.noear.ddcat.model.KeyValue;

final class ResultCallbackAdapter implements me.app.common.BiCallback {
    private final AboutPage target;
    ResultCallbackAdapter(AboutPage target){
        this.target =target;
    }

    @java.lang.Override
    public final void accept(java.lang.Object source, java.lang.Object value) {
        target.handleKeyValue((KeyValue)value);
    }
}
