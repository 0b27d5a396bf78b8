/*
 * Shared callback for the chapter-title switch that stores the new Boolean under the showTitle
 * preference; unlike the line switch, it posts no event.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Callback;
import me.app.util.Prefs;

final class ShowTitleListener implements Callback {
    private static final ShowTitleListener INSTANCE = new ShowTitleListener();

    private ShowTitleListener() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) {
        Boolean selected = (Boolean) obj;
        Prefs.putBoolean("showTitle", selected.booleanValue());
    }
}
