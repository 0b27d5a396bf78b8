/*
 * Tests the in-app browser. A sited link is routed either to an install or to an input hint. A
 * plugin link on a search page installs after a confirm, and a link of an installed plugin opens
 * its book page. A link no plugin serves loads as a page. The plugin login page reports a login
 * once the plugin's cookie check passes. The server is shared by the class, and each test starts
 * from a fresh home activity with plugins forgotten both before and after it. Pages are opened by
 * typing a URL into the home's box, and link taps are simulated by calling
 * shouldOverrideUrlLoading on the WebView's client.
 */
package org.noear.ddcat.controller.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.HomeNavigationActivity;
import org.noear.ddcat.controller.site.SiteEditor;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser: link routing, plugin install from a page, plugin site login. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    static final String SAMPLE = "http://sample.example/";
    static HttpServer server;
    BaseActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Forgetting plugins after each test as well as before keeps one test's installs from changing
     * how a later test routes links.
     */
    @org.junit.After
    public void forgetPlugins() {
        org.noear.ddcat.controller.other.AddinCentreTest.forgetPlugins();
    }

    @Before
    public void openHome() {
        org.noear.ddcat.controller.other.AddinCentreTest.forgetPlugins();
        home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        // With an always-true condition this idles the looper for one 100 ms step, which lets the
        // home screen's startup work run.
        waitFor(() -> true);
    }

    /**
     * Idles before the first check, so even a true condition costs one 100 ms step; after 300
     * steps it fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    WebPageFragment openPage(String url) {
        // typed in the home screen's search box
        EditText box = home.getFragmentManager().findFragmentById(R.id.frame_layout).getView().findViewById(R.id.uriField);
        box.setText(url);
        // IME_ACTION_GO on the box opens the typed URL as a web page, which the wait below detects
        // as the top fragment.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof WebPageFragment);
        return (WebPageFragment) home.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /**
     * The client the fragment installed on its WebView; calling it simulates a tapped link.
     */
    static WebViewClient client(WebPageFragment page) {
        return shadowOf(page.webView).getWebViewClient();
    }

    @Test
    public void aSitedLinkOnAPageIsRouted() {
        WebPageFragment page = openPage("http://help.example/");
        assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "sited://plugins.example/api4.36/sited/sample.sited"));
        waitFor(() -> AddinDao.findAddin(SAMPLE) != null);
        // an at-link whose query is no user id asks for input instead of failing
        assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "sited://at?abc"));
        assertEquals(home.getString(R.string.hint_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPluginLinkOnASearchPageInstallsAfterConfirm() {
        WebPageFragment page = openPage("http://m.bing.com/search?q=sample");
        // On a search-engine page, a link under the sample host asks whether to install its
        // plugin.
        client(page).shouldOverrideUrlLoading(page.webView, SAMPLE + "book/1.html");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> AddinDao.findAddin(SAMPLE) != null);
        assertNotNull(SourceRegistry.findSource(SAMPLE));
    }

    @Test
    public void aLinkOfAnInstalledPluginOpensItsBookPage() throws Exception {
        // Registers the sample source in the registry only, without saving it through AddinDao.
        SourceRegistry.replaceSource(new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8), null);
        WebPageFragment page = openPage("http://help.example/");
        // A link of a registered plugin opens a SiteEditor for the book while the web view keeps
        // its own page.
        assertTrue(client(page).shouldOverrideUrlLoading(page.webView, SAMPLE + "book/1.html"));
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof SiteEditor);
        assertEquals(SAMPLE + "book/1.html", ((SiteEditor) home.getFragmentManager().findFragmentById(R.id.frame_layout)).site.url);
        assertEquals("http://help.example/", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aPageLinkWithNoPluginOpensAsAPage() {
        WebPageFragment page = openPage("http://m.bing.com/search?q=other");
        // No plugin serves this host, so the link loads in the web view and no dialog opens.
        client(page).shouldOverrideUrlLoading(page.webView, "http://help.example/other.html");
        waitFor(() -> true);
        assertEquals("http://help.example/other.html", shadowOf(page.webView).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cookiesHandedToThePluginLogTheSiteInWhenItsCheckSaysSo() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8);
        SiteSource site = SourceRegistry.replaceSource(text, null);
        List<Object> events = new ArrayList<>();
        // Collects every addin_logged_in event posted during the test; it is unregistered at the
        // end.
        EventBus.register("addin_logged_in", this, events::add);

        // openLogin starts the login by intent; the test takes that intent from the shadow and
        // builds the activity from it.
        site.openLogin(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        WebNavigationActivity login = Robolectric.buildActivity(WebNavigationActivity.class, started).setup().get();
        waitFor(() -> login.getFragmentManager().findFragmentById(R.id.frame_layout) != null);
        WebBaseActivity page = (WebBaseActivity) login.getFragmentManager().findFragmentById(R.id.frame_layout);
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // With only the guest cookie the check fails: the activity stays open and no event is
        // posted.
        CookieManager.getInstance().setCookie(SAMPLE + "login.html", "guest=1");
        client.shouldOverrideUrlLoading(page.webView, SAMPLE + "login.html?step=1");
        assertFalse(login.isFinishing());
        assertTrue(events.isEmpty());

        // With the user cookie the check passes, so one event is posted and the login activity
        // finishes.
        CookieManager.getInstance().setCookie(SAMPLE + "login.html", "user=ada");
        client.shouldOverrideUrlLoading(page.webView, SAMPLE + "login.html?step=2");
        waitFor(() -> true);
        assertEquals(1, events.size());
        assertTrue(login.isFinishing());
        EventBus.unregister("addin_logged_in", this);
    }
}
