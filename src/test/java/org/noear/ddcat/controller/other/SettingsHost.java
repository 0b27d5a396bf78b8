package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.Session;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Opens the settings area's screens through Navigator, as the "more" hub opens them, in a plain
 * host window (the home screen needs other areas first), with the local server running and a
 * signed-in user; leaves the settings store as it found it.
 */
public abstract class SettingsHost {
    public static class Host extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.frame_layout);
            setContentView(frame);
        }
    }

    private static HttpServer server;
    Host host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = local.LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void signIn() throws Exception {
        // the phone layout, whatever an earlier test left in the process-wide layout choice
        AppSettings.applyTheme();               // initialises the settings store
        AppSettings.putInt("CMD", 0);
        java.lang.reflect.Field mode = org.noear.ddcat.AppConfig.class.getDeclaredField("tabletMode");
        mode.setAccessible(true);
        mode.setInt(null, -1);
        host = Robolectric.buildActivity(Host.class).setup().get();
        Session.userId = 5;
    }

    @After
    public void forgetTheSettings() throws Exception {
        // the settings store outlives the test's application: leave it as the next test expects it
        java.lang.reflect.Field prefs = me.app.util.Prefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(null)).edit().clear().commit();
        AppSettings.applyTheme();
        Session.userId = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View open(android.app.Fragment screen) {
        Navigator.openFragment(host, screen);
        idle();
        return screen();
    }

    View screen() {
        host.getFragmentManager().executePendingTransactions();
        return host.getFragmentManager().findFragmentById(R.id.frame_layout).getView();
    }

    void click(int id) {
        screen().findViewById(id).performClick();
        idle();
    }

    void toggle(int switchId) {
        screen().findViewById(switchId).findViewById(R.id.main).performClick();
        idle();
    }

    static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }
}
