/*
 * Configures a WebView for browsing site content. setupWebSettings applies an optional user agent,
 * file and content access (but not from file URLs), app cache, database and DOM storage,
 * geolocation, zoom, JavaScript with pop-up windows, and overview layout. The cache and
 * geolocation paths point into the app's private directories. setupCookies enables cookies, and on
 * Lollipop and later it also enables third-party cookies for the given WebView. The two methods
 * are independent and are called per WebView.
 */
package org.noear.ddcat.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.noear.ddcat.App;

public final class WebViewConfig {
    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebSettings(WebView webView, String ua) {

        String cachePath = App.getInstance().getCacheDir().getAbsolutePath();
        String dbPath = App.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();

        WebSettings webSettings = webView.getSettings();

        // A null or empty ua keeps the WebView's default user agent.
        if (!TextUtils.isEmpty(ua)) {
            webSettings.setUserAgentString(ua);
        }

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        // These two setters exist from API 16 (Jelly Bean), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cachePath);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Passwords are not stored, while other form input is saved for autofill.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);

        webSettings.setBuiltInZoomControls(true);

        webSettings.setGeolocationDatabasePath(dbPath);
        webSettings.setGeolocationEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);
        // With multiple windows enabled, window.open requests go to the WebChromeClient's
        // onCreateWindow instead of loading in place.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadWithOverviewMode(true);

        // Pinch zoom stays on through the built-in controls, but the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
    }

    @SuppressWarnings("deprecation")
    public static void setupCookies(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();

        // Before Lollipop, CookieSyncManager has to be created before CookieManager is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(App.getAppContext());
        }

        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, third-party cookies are off by default and are enabled per WebView.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
    }
}
