/*
 * Checks that each AppSettings setter is seen through every getter alias its callers use. It also
 * checks that keys written straight through Prefs reach the reader objects hung off AppSettings,
 * such as DownConfig, displaySettings, navBar, listLine and picSettings. Finally, the theme,
 * contrast skin and colour scheme must follow their setters. Each setter is followed at once by
 * the reads that must agree with it, so a renamed or split key shows up as one failing alias.
 */
package org.noear.ddcat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import me.app.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.init.skin.DarkTheme;
import org.noear.ddcat.init.skin.LightTheme;
import org.robolectric.RobolectricTestRunner;

/** Each setting reads back under every name its callers use. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Test
    public void flagsReadBackUnderEveryName() {
        // One stored flag answers to both the simple-home and old-home names.
        AppSettings.setOldHome(true);
        assertTrue(AppSettings.isSimpleHome() && AppSettings.isOldHome());

        // A single immersive flag drives all ten full-screen and padding reads below; none of them
        // has its own key.
        AppSettings.setImmersive(true);
        assertTrue(AppSettings.isImmersiveEnabled() && AppSettings.getImmersive() && AppSettings.isFullScreen()
                && AppSettings.isEdgeToEdge() && AppSettings.isPaddingNeeded() && AppSettings.bottomPadding()
                && AppSettings.getTopPadding() && AppSettings.getContentPadding() && AppSettings.listPadding()
                && AppSettings.hasFooterPadding());

        // Shake is on before this test sets it, so its default is enabled.
        assertTrue(AppSettings.isShakeEnabled());
        AppSettings.setUseShake(false);
        assertFalse(AppSettings.isShakeEnabled() || AppSettings.isUseShake());

        AppSettings.setUsePressSavePic(true);
        assertTrue(AppSettings.canSaveImage() && AppSettings.isImageSaveEnabled() && AppSettings.isLongPressSave()
                && AppSettings.isSaveImageOnLongPress());
        AppSettings.setUsePressCopyTxt(true);
        assertTrue(AppSettings.canCopyText() && AppSettings.isCopyOnLongPress());
        AppSettings.setUseAllAddinSearch(true);
        assertTrue(AppSettings.showAllAddins());
        AppSettings.setUseDeveloperMode(true);
        assertTrue(AppSettings.isDebug() && AppSettings.isDebugMode());
        AppSettings.setAddinLogoShown(false);
        assertFalse(AppSettings.isIconsEnabled());
        // The effect value reads back unchanged as the filter colour: 4 in, 4 out.
        AppSettings.setEffect(4);
        assertEquals(4, AppSettings.getFilterColor());
        // The progress comes back as a hex string: 128 is 0x80, read as "80".
        AppSettings.setHomeBgProgress(128);
        assertEquals("80", AppSettings.getHomeBgType());
        // Generic int keys round-trip; the default 0 is not used because the key has just been
        // written.
        AppSettings.putInt("CMD", 1002);
        assertEquals(1002, AppSettings.getInt("CMD", 0));
    }

    @Test
    public void keysWrittenThroughPrefsReachTheReaderObjects() {
        AppSettings.isSecretMode();                  // Prefs is initialised by AppSettings
        Prefs.putBoolean("isWIFIOnlyDown", true);    // OnlyWifiCheckListener
        Prefs.putBoolean("showTitle", false);        // ShowTitleListener
        Prefs.putBoolean("showPicLine", true);       // ShowLineListener
        // The reader objects read the same keys Prefs wrote, so no AppSettings setter is involved.
        assertTrue(AppSettings.DownConfig.isOnlyWifi());
        // The one showTitle key being false turns off both the title display and the nav bar.
        assertFalse(AppSettings.displaySettings.isShowTitle() || AppSettings.navBar.isShown());
        // The single showPicLine key drives all four of these readers.
        assertTrue(AppSettings.listLine.isOn() && AppSettings.picSettings.hasSplitGap()
                && AppSettings.navBar.isSpacingEnabled() && AppSettings.displaySettings.isShowLine());
    }

    @Test
    public void skinAndSchemeFollowTheirSetters() {
        // Turning dark mode on yields a DarkTheme, with the contrast skin set to the opposite
        // LightTheme.
        AppSettings.setBlackTheme(true);
        assertTrue(AppSettings.isDarkMode() && AppSettings.getTheme() instanceof DarkTheme);
        assertTrue(AppSettings.contrastSkin instanceof LightTheme);
        // currentSkin and the theme field hand back the same object as getTheme, not an equal
        // copy.
        assertSame(AppSettings.getTheme(), AppSettings.currentSkin());
        assertSame(AppSettings.getTheme(), AppSettings.theme);
        AppSettings.setBlackTheme(false);
        assertTrue(AppSettings.current() instanceof LightTheme);

        // The scheme at list index 3 has id 3, and colorScheme and getCurrentScheme return the
        // same instance.
        AppSettings.setSkin(ColorScheme.getAll().get(3));
        assertEquals(3, AppSettings.colorScheme().id);
        assertSame(AppSettings.colorScheme(), AppSettings.getCurrentScheme());
    }
}
