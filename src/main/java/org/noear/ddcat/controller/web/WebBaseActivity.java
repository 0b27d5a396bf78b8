/*
 * Fragment hosting a web view for a site login. On first start it configures the view with the
 * current session's web settings and cookies and loads url. After each in-page link it checks the
 * cookies of the current page. When the session's source accepts them as a login, it posts an
 * event and closes. loggedIn caches a success, and settings marks that setup has already run.
 */
package org.noear.ddcat.controller.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.WebViewConfig;
import org.noear.ddcat.widget.UCWebView;

/**
 * WebView基类 （BaseFragment化）
 */
public class WebBaseActivity extends BaseFragment {
    View loadingView;

    UCWebView webView;

    View footerBar;

    public String url;

    /**
     * Null until onStart has configured the web view; a non-null value makes later onStart calls
     * skip setup and keep the loaded page.
     */
    WebSettings settings = null;

    boolean loggedIn = false;
    /**
     * Returns true at once after an earlier success. Otherwise it reads the cookies for the view's
     * current url, stores them on the session's source and asks that source to try a login.
     * Success sets loggedIn and posts addin_logged_in. No cookies, no session or a refused login
     * resets loggedIn to false.
     */
    final boolean checkLoginCookie() {
        if (loggedIn) {
            return true;
        } else {
            //获取cookie（连带登录信息）
            String cookieStr = CookieManager.getInstance().getCookie(webView.getUrl());

            //如果有登录信息，进行登录
            if (TextUtils.isEmpty(cookieStr) == false) {
                if (WebNavigationActivity.session != null) {
                    //补 path 参数
                    if (cookieStr.indexOf("path=") < 0) {
                        // Example: "sid=abc" becomes "sid=abc;path=/"; a string that already
                        // contains path= is left unchanged.
                        cookieStr += ";path=/";
                    }
                    ((SiteSource) WebNavigationActivity.session.source).setCookies(cookieStr);

                    //尝试登录
                    boolean isOk = ((SiteSource) WebNavigationActivity.session.source).tryLogin(webView.getUrl(), cookieStr);

                    if (isOk) {
                        loggedIn = true;

                        EventBus.post("addin_logged_in");

                        return true;
                    }
                }
            }

            loggedIn = false;

            return false;
        }
    }


    /**
     * Runs one last cookie check so a login finished on the final page is still recorded; after a
     * success this returns from the cache. It then hides the loading dialog and drops the back
     * handler so the back press leaves instead of being intercepted.
     */
    final void closeAfterLogin(){
        checkLoginCookie();
        DialogUtils.dismissLoading(host);

        host.backHandler = null;
        host.onBackPressed();
    }

    /////////////////////////////////////////////////////////////////


    final void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (settings == null) {

            if (WebNavigationActivity.session == null) {
                WebViewConfig.setupWebSettings(webView, null);
            } else {
                WebViewConfig.setupWebSettings(webView, WebNavigationActivity.session.webConfig());
            }

            WebViewConfig.setupCookies(webView);
            settings = webView.getSettings();

            webView.requestFocus();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebChromeClient(new WebChromeClient());

            final WebBaseActivity page = this;

            webView.setWebViewClient(new WebViewClient() {
                // 設置在webView點擊打開的新網頁在當前界面顯示,而不跳轉到新的浏览器中
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link loads in this same view, followed by a cookie check on the
                    // current url. Returning true tells WebView that the app handled the
                    // navigation.
                    view.loadUrl(url);

                    if(checkLoginCookie()) {
                        closeAfterLogin();
                    }

                    return true;
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    //显示加载提示（也可以使用ProgressBar）
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        //展示原图显示图片
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }

                    super.onPageFinished(view, url);
                    //隐藏加载提示（也可以使用ProgressBar）

                    page.hideLoading();
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    page.hideLoading();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 拒绝无效证书
                    handler.cancel();
                }
            });


            webView.loadUrl(url);
        }
    }
}
