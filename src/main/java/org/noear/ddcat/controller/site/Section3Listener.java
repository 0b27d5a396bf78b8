/*
 * Callback that ignores its argument and calls Section3Activity's static refreshData for its
 * owning activity.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Callback;

/*package*/ final class Section3Listener implements Callback {
    private final Section3Activity owner;

    Section3Listener(Section3Activity owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        Section3Activity.refreshData(owner);
    }
}
