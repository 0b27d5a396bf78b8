/*
 * Repaints a SettingsFragment after an On_Theme_Change event. The window background takes the new
 * skin's background colour, the header title reinitialises, and eight of the switches refresh
 * their colours.
 */
package org.noear.ddcat.controller.other;

import android.graphics.drawable.ColorDrawable;

import me.app.common.Callback;
import org.noear.ddcat.dao.AppSettings;

final class ThemeChangeListener2 implements Callback {
    public static ThemeChangeListener2 create(SettingsFragment fragment) {
        return new ThemeChangeListener2(fragment);
    }

    private final SettingsFragment fragment;

    ThemeChangeListener2(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object event) {
        // The event argument is unused; every colour is read again from AppSettings, so this works
        // for whichever skin was just stored.
        fragment.host.getWindow().setBackgroundDrawable(new ColorDrawable(AppSettings.getSkin().backgroundColor));
        fragment.headerTitle.init();
        fragment.onlyWifiSwitch.refreshColors();
        fragment.useShakeSwitch.refreshColors();
        fragment.useMultithreadSwitch.refreshColors();
        fragment.usePressSavePicSwitch.refreshColors();
        fragment.useAllAddinSearchSwitch.refreshColors();
        fragment.useAllAddinCheckSwitch.refreshColors();
        fragment.useDeveloperModeSwitch.refreshColors();
        fragment.useOuterPlayerSwitch.refreshColors();
    }
}
