/*
 * Callback that casts its result to Boolean and passes it, with the owning activity and a tag that
 * is always null here, to Section3Activity's static onBoolResult.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Callback;

/*package*/ final class Section3BoolCallback implements Callback {
    private final Section3Activity owner;
    private final String tag;

    Section3BoolCallback(Section3Activity owner) {
        this.owner = owner;
        this.tag = null;
    }

    @Override
    public void accept(Object o) {
        Section3Activity.onBoolResult(owner, tag, (Boolean) o);
    }
}
