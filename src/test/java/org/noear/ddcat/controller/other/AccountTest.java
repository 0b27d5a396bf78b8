/*
 * Walks one account through the login screens against the local server on port 80: register, a
 * refused bind, a failed and a correct login, and a profile edit. Results arrive in Session's
 * static fields or as toasts. Each step therefore clicks a button and then polls with await until
 * the expected field or toast appears. The steps share one registered user and must run in this
 * order. Logging out between steps makes the next screen start without a session.
 */
package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.user.UserEditFragment;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiCalls;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, log in and edit the profile through the login screens against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** idles the main looper until done, at most five seconds */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds with 25 ms sleeps give the background calls about five seconds, and the loop
        // ends early once done holds. A timeout is not an error here; the assertion after the call
        // reports it. The last idle runs callbacks posted during the final sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View top(LoginNavigationActivity act) {
        // Idling first commits pending fragment transactions, so the fragment found is the one the
        // last click opened.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = act.getFragmentManager().findFragmentById(R.id.frame_layout);
        return f.getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static LoginNavigationActivity loginScreen() {
        return Robolectric.buildActivity(LoginNavigationActivity.class).setup().get();
    }

    static void login(String mobile, String password) throws InterruptedException {
        View form = top(loginScreen());
        type(form, R.id.phoneField, mobile);
        type(form, R.id.passwordField, password);
        // Toasts are reset so a toast from an earlier step cannot end the wait at once.
        ShadowToast.reset();
        form.findViewById(R.id.loginBtn).performClick();
        // The wait also ends on any toast, because a failed login shows one and leaves userId at
        // 0.
        await(() -> Session.userId > 0 || ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void registerLoginAndEditProfile() throws Exception {
        // Logging out first means a positive userId below can only come from this registration.
        Session.logout();
        LoginNavigationActivity act = loginScreen();
        top(act).findViewById(R.id.regBtn).performClick();
        View form = top(act);
        type(form, R.id.nameField, "读者甲");
        type(form, R.id.phoneField, "13800000001");
        type(form, R.id.passwordField, "pw1");
        form.findViewById(R.id.regBtn).performClick();
        await(() -> Session.userId > 0);
        long id = Session.userId;
        assertTrue(id > 0);
        assertEquals("读者甲", Session.userName);

        // the bind form asks for the user id again when it is too long to be one
        Session.logout();
        top(act).findViewById(R.id.bindBtn).performClick();
        View bind = top(act);
        // An 11-digit user id is refused before any server call. The toast is already shown when
        // the next line checks it, with no wait.
        type(bind, R.id.userIDField, "99999999999");
        type(bind, R.id.daysField, "30");
        type(bind, R.id.phoneField, "13800000002");
        type(bind, R.id.passwordField, "pw2");
        bind.findViewById(R.id.regBtn).performClick();
        assertEquals(act.getString(R.string.hint_input_uid), ShadowToast.getTextOfLatestToast());

        login("13800000001", "wrong");
        assertEquals(0, Session.userId);
        assertEquals(act.getString(R.string.error_api_password), ShadowToast.getTextOfLatestToast());

        login("13800000001", "pw1");
        assertEquals(id, Session.userId);

        // the profile editor saves to the server: a fresh login check reads the saved values back
        LoginNavigationActivity host = loginScreen();
        // A second login activity hosts the profile editor, opened through Navigator.
        Navigator.openFragment(host, new UserEditFragment());
        View profile = top(host);
        type(profile, R.id.nameField, "读者乙");
        type(profile, R.id.cityField, "杭州");
        type(profile, R.id.signField, "你好");
        profile.findViewById(R.id.saveBtn).performClick();
        await(() -> "杭州".equals(Session.city));
        // Clearing name and city locally means the values asserted below can only come from the
        // server's answer to checkLogin.
        Session.city = null;
        Session.userName = null;
        // A one-element array lets the callback set the flag, since a captured local must be
        // effectively final.
        boolean[] valid = {false};
        ApiCalls.checkLogin(ok -> valid[0] = ok);
        await(() -> valid[0]);
        assertEquals("读者乙", Session.userName);
        assertEquals("杭州", Session.city);
    }
}
