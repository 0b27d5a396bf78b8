/*
 * Registers two accounts against a local server on port 80, sends a message from the first, then,
 * logged in as the first, opens the second's home page, follows them and checks the friends list
 * starts with them. Last it stops the server, so the PK button has to fail with the network-error
 * toast. register blocks on an API callback and open on the main looper; the test calls them in
 * that order. The server field is shared with the @After method, so the server is stopped even
 * when an assertion fails partway.
 */
package org.noear.ddcat.controller.refresh;

import static org.junit.Assert.assertEquals;
import static org.noear.ddcat.controller.other.AccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import local.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.other.LoginNavigationActivity;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.dao.api.SocialApi;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's page: follow lists them among the friends, their @ message shows, PK without a server. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {
    /**
     * Set per test and read by stopServer; it stays null if LocalServer.start throws, which is why
     * stopServer checks it.
     */
    HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once. The test may already have stopped it for the PK
        // step.
        if (server != null) server.stop(0);
    }

    /**
     * The callback stores the result code in a one-element array, since a lambda cannot assign a
     * local. await spins until that code is non-zero, and the method then returns whatever
     * Session.userId holds at that moment.
     */
    static long register(String mobile, String name) throws InterruptedException {
        int[] code = {0};
        ApiCalls.register(0, 0, mobile, "pw", name, c -> code[0] = c);
        await(() -> code[0] != 0);
        return Session.userId;
    }

    /**
     * Hands Navigator the fragment currently in R.id.frame_layout as the page to open from. After
     * 400 ms of main-looper time it returns whatever now sits in that frame, cast to
     * UserFragmentWrapper; the cast throws if the navigation has not replaced the fragment yet.
     */
    static UserFragmentWrapper open(LoginNavigationActivity host, long userId) {
        Navigator.openHomePage((org.noear.ddcat.controller.BaseFragment) host.getFragmentManager().findFragmentById(R.id.frame_layout), userId);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        return (UserFragmentWrapper) host.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void followAtMessageAndPkFailure() throws Exception {
        // Port 80, so the app's plain http URLs reach this process.
        server = LocalServer.start(80);
        // Each registration leaves Session.userId at the newest account, so a and b are read right
        // after their own call.
        long a = register("13600000001", "甲");
        long b = register("13600000002", "乙");
        int[] sent = {0};
        // Sent while b is the session user, and waited on before the page opens, so the message
        // exists when b's page loads.
        SocialApi.sendMessage(a, "来PK", c -> sent[0] = c);
        await(() -> sent[0] != 0);

        // a opens b's page: b's @ message shows; a follows b
        Session.userId = a;
        LoginNavigationActivity host = Robolectric.buildActivity(LoginNavigationActivity.class).setup().get();
        UserFragmentWrapper page = open(host, b);
        // The message dialog shows asynchronously after the page loads, so the test waits for it
        // before checking that it is showing.
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals(true, ShadowAlertDialog.getLatestDialog().isShowing());
        page.focusButton.performClick();
        // The follow reaches the server first; the test polls the page's userInfo until flags
        // becomes 1.
        await(() -> page.userInfo.flags == 1);

        FriendsFragmentInjected friends = new FriendsFragmentInjected();
        Navigator.openFragment(host, friends);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // The model is built after a network load, so both its presence and a non-empty item list
        // are awaited before index 0 is read.
        await(() -> friends.model != null && friends.model.items.size() > 0);
        assertEquals(b, friends.model.items.get(0).userId);

        // PK when the server is gone: an error toast, no crash
        server.stop(0);
        // Clears earlier toasts, so the count and text below come only from the PK click.
        ShadowToast.reset();
        page.getView().findViewById(R.id.pkBtn).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        // Called by hand, because the Robolectric activity is never torn down in this test.
        page.onDestroy();
    }
}
