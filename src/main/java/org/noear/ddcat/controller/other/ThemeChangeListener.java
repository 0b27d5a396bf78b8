/*
 * Handles MoreFragment's On_Theme_Change event by calling init on its header title; the event
 * value is ignored.
 */
package org.noear.ddcat.controller.other;

final class ThemeChangeListener implements me.app.common.Callback {
    private final MoreFragment target;
    ThemeChangeListener(MoreFragment target){
        this.target =target;
    }

    @java.lang.Override
    public final void accept(java.lang.Object value) {
        target.headerTitle.init();
    }
}
