/*
 * Shared callback for the image separator-line switch. It stores the new value under showPicLine
 * and posts it with a list_line_change event; the argument must be a non-null Boolean.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Callback;
import me.app.util.Prefs;
import org.noear.ddcat.init.EventBus;

final class ShowLineListener implements Callback {
    private static final ShowLineListener INSTANCE = new ShowLineListener();

    private ShowLineListener() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) {
        Boolean selected = (Boolean) obj;
        Prefs.putBoolean("showPicLine", selected.booleanValue());
        EventBus.post("list_line_change", selected);
    }
}
