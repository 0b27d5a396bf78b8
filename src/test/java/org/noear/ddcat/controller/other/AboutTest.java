/*
 * Opens the about and donate fragments through the inherited SettingsHost helpers and checks their
 * texts and what their buttons do. Before the class runs, system properties describe a newer
 * release for the update check. They are cleared after the class, so later test classes see no
 * release.
 */
package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.web.WebNavigationActivity;
import org.robolectric.RobolectricTestRunner;

/** The about and donate screens. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends SettingsHost {
    @BeforeClass
    public static void newerRelease() {
        System.setProperty("local.appver", "99999");
        System.setProperty("local.apk", "http://app.example/app.apk");
    }

    @AfterClass
    public static void noRelease() {
        System.clearProperty("local.appver");
        System.clearProperty("local.apk");
    }

    @Test
    public void aboutShowsTheVersionAndTheServersUpdateNotice() throws Exception {
        open(new AboutFragment());
        // The version line is the label string followed directly by the version name, with nothing
        // between.
        assertEquals(host.getString(R.string.label_ver_app) + AppConfig.getVersionName(),
                ((TextView) screen().findViewById(R.id.verText)).getText().toString());
        click(R.id.checkBtn);
        // The check answers asynchronously, so the dialog is awaited before its message is
        // compared with the update notice.
        assertEquals(host.getString(R.string.dialog_txt_app_new), shadowOf(awaitDialog()).getMessage().toString());
    }

    @Test
    public void donateCopiesTheAddressAndWithoutAPaymentAppOpensTheShop() {
        open(new DonateFragment());
        click(R.id.alipayView);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied address is read from the first item of the primary clip.
        assertEquals("contact@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(host.getApplication()).checkActivities(true);      // no app handles alipayqr://
        // With no app for the payment scheme, the shop button falls back to WebNavigationActivity,
        // whose static url holds the shop page.
        click(R.id.buyvipView);
        assertEquals(WebNavigationActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://store.example/v2/showcase/tag?alias=8x9ozdpy", WebNavigationActivity.url);
    }
}
