/*
 * Drives the general settings screen inside the SettingsHost window. Each test opens the screen
 * through open(), flips or taps controls by id, and reads back what AppSettings and ImageLoader
 * report. It relies on the host's per-test reset of the settings store, so every switch starts
 * from its default. One test walks every switch, including the developer switch that appears after
 * a long press on the header. The other confirms the logo-cache clear through its dialog and waits
 * for the delayed deletion.
 */
package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The general settings screen: its switches and the clear actions. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest extends SettingsHost {
    @Test
    public void eachSwitchChangesWhatItsReaderReads() {
        open(new SettingsPageFragment());
        // toggle clicks the switch's inner R.id.main child and then idles the main looper, so each
        // assertion sees the stored value after the click handlers have run.
        toggle(R.id.onlyWifiSwitch);
        assertTrue(AppSettings.DownConfig.isOnlyWifi());
        toggle(R.id.useShakeSwitch);
        // One toggle must leave the shake reader false, while every other switch in this walk must
        // read true after one toggle.
        assertFalse(AppSettings.isShakeEnabled());
        toggle(R.id.useMultithreadSwitch);
        assertTrue(AppSettings.isBatchMode());
        toggle(R.id.usePressSavePicSwitch);
        assertTrue(AppSettings.isLongPressSave());
        toggle(R.id.usePressCopyTxtSwitch);
        assertTrue(AppSettings.isCopyOnLongPress());
        toggle(R.id.useAllAddinSearchSwitch);
        assertTrue(AppSettings.showAllAddins());
        toggle(R.id.useAllAddinCheckSwitch);
        assertTrue(AppSettings.isSearchEnabled());
        toggle(R.id.useOuterPlayerSwitch);
        assertTrue(AppSettings.isUseOuterPlayer());

        // The developer row stays hidden until the header title gets a long press, so its switch
        // can only be toggled after that press.
        assertEquals(View.GONE, screen().findViewById(R.id.useDeveloperModeView).getVisibility());
        screen().findViewById(R.id.headerTitle).performLongClick();
        assertEquals(View.VISIBLE, screen().findViewById(R.id.useDeveloperModeView).getVisibility());
        toggle(R.id.useDeveloperModeSwitch);
        assertTrue(AppSettings.isDebug());
        // The developer switch both stores the debug flag and shows the hint_dev_open toast.
        assertEquals(host.getString(R.string.hint_dev_open), ShadowToast.getTextOfLatestToast());
        toggle(R.id.useTabletModeSwitch);   // the phone layout asks for the large-screen one
        // SettingsHost.signIn sets "CMD" to 0 before each test, so the expected value can only
        // come from this toggle.
        assertEquals(1002, AppSettings.getInt("CMD", 0));
    }

    @Test
    public void clearingTheLogoCacheAfterTheConfirmEmptiesIt() {
        // Saves a 2×2 bitmap under a test key before the screen opens, so the clear has something
        // to remove and exists is true beforehand.
        ImageLoader.save("logo-test", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertTrue(ImageLoader.exists("logo-test"));
        open(new SettingsPageFragment());
        click(R.id.clearLogoView);
        // The clear runs only after the confirm dialog's positive button is pressed on the latest
        // alert dialog.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the main looper by 200 ms of virtual time, so delayed work posted by the clear
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(ImageLoader.exists("logo-test"));
        assertEquals(host.getString(R.string.state_del), ShadowToast.getTextOfLatestToast());
    }
}
