package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.HomeNavigationActivity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs that need the home screen, the general settings screen and the web screen (held in the
 * pom until those build): reached from the home screen's "more" button.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreHubTest {
    private static HttpServer server;
    private HomeNavigationActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("local.app.ver", "99999");
        server = local.LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("local.app.ver");
    }

    @Before
    public void openMore() throws Exception {
        AppSettings.applyTheme();
        AppSettings.putInt("CMD", 0);
        java.lang.reflect.Field mode = AppConfig.class.getDeclaredField("tabletMode");
        mode.setAccessible(true);
        mode.setInt(null, -1);
        home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        idle();
        click(R.id.moreBtn);
    }

    @After
    public void forgetTheSettings() throws Exception {
        java.lang.reflect.Field prefs = me.app.util.Prefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(null)).edit().clear().commit();
        AppSettings.applyTheme();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View screen() {
        home.getFragmentManager().executePendingTransactions();
        Fragment top = home.getFragmentManager().findFragmentById(R.id.frame_layout);
        return top.getView();
    }

    private void click(int id) {
        screen().findViewById(id).performClick();
        idle();
    }

    private void toggle(int switchId) {
        screen().findViewById(switchId).findViewById(R.id.main).performClick();
        idle();
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void eachSettingsSwitchChangesWhatItsReaderReads() {
        click(R.id.sttingBtn);
        toggle(R.id.onlyWifiSwitch);
        assertTrue(AppSettings.DownConfig.isOnlyWifi());
        toggle(R.id.useShakeSwitch);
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

        assertEquals(View.GONE, screen().findViewById(R.id.useDeveloperModeView).getVisibility());
        screen().findViewById(R.id.headerTitle).performLongClick();
        assertEquals(View.VISIBLE, screen().findViewById(R.id.useDeveloperModeView).getVisibility());
        toggle(R.id.useDeveloperModeSwitch);
        assertTrue(AppSettings.isDebug());
        assertEquals(home.getString(R.string.hint_dev_open), ShadowToast.getTextOfLatestToast());

        toggle(R.id.useTabletModeSwitch);   // the phone layout asks for the large-screen one
        assertEquals(1002, AppSettings.getInt("CMD", 0));
    }

    @Test
    public void clearingTheLogoCacheEmptiesIt() {
        ImageLoader.save("logo-test", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertTrue(ImageLoader.exists("logo-test"));
        click(R.id.sttingBtn);
        click(R.id.clearLogoView);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(ImageLoader.exists("logo-test"));
        assertEquals(home.getString(R.string.state_del), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndTheServersUpdateNotice() throws Exception {
        click(R.id.aboutBtn);
        assertEquals(home.getString(R.string.label_ver_app) + AppConfig.getVersionName(),
                ((TextView) screen().findViewById(R.id.verText)).getText().toString());
        click(R.id.checkBtn);
        AlertDialog dialog = awaitDialog();
        assertEquals(home.getString(R.string.dialog_txt_app_new),
                shadowOf(dialog).getMessage().toString());
    }

}
