package org.noear.ddcat.controller.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.store.UrlRouter;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.WebViewConfig;
import org.noear.ddcat.widget.UCWebView;

/**
 * WebView基类 （BaseFragment化）
 */
public class WebPageFragment extends BaseFragment {
    View loadingView;

    UCWebView webView;

    View footerBar;

    View closeBtn;

    /**
     * When true, the back and refresh buttons are hidden, and links skip source matching and
     * plugin checks, so the page behaves like a plain browser.
     */
    public boolean hideNavButtons;

    public boolean pendingLoad;

    public String url;

    /**
     * When false, onFirstLoad applies display padding to the root view and to the footer bar.
     */
    public boolean defaultNavigation = true;

    /**
     * Null until the first onStart finishes setup; later starts keep the loaded page instead of
     * reloading it.
     */
    WebSettings webSettings = null;

    @Override
    public final void onFirstLoad() {
        if(!defaultNavigation) {
            DisplayUtil.applyPadding(getView(), true, false);
            DisplayUtil.applyPadding(footerBar, true, AppSettings.isPaddingNeeded());
        }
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

        if (hideNavButtons) {
            backBtn.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.GONE);
        }

        //
        //加载页面
        //
        if (webSettings == null) {

            final WebPageFragment page = this;

            // Back presses step back through the web history. At the first page, the handler
            // removes itself before calling onBackPressed, so that call is not routed back here.
            this.host.backHandler = ()->{
                if (page.webView.canGoBack()) {
                    page.webView.goBack();
                } else {
                    page.host.backHandler = null;
                    page.host.onBackPressed();
                }
            };

            WebViewConfig.setupWebSettings(webView, null);
            webSettings = webView.getSettings();
            WebViewConfig.setupCookies(webView);

            webView.requestFocus();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebChromeClient(new WebChromeClient());

            webView.setWebViewClient(new WebViewClient() {
                // 設置在webView點擊打開的新網頁在當前界面顯示,而不跳轉到新的浏览器中
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    //sited://key/*
                    if (url.indexOf("sited://") >= 0) {
                        page.host.backHandler = null;

                        URI url2 = URI.create(url);

                        if ("key".equals(url2.getHost())) {

                            url = url2.getQuery();
                        }

                        UrlRouter.route(page, url);

                        return true;
                    }

                    //http://*
                    if (page.hideNavButtons == false) {
                        // A url matching a registered source leaves the page. A book url opens the
                        // book view with the type the source reports; anything else opens the
                        // source's main page.
                        SiteSource source = SourceRegistry.findSource(url);

                        if (source != null) {
                            page.host.backHandler = null;

                            BookInfo book = source.getBookInfo(url);

                            if (book.isMatch(url)) {
                                //打开书籍页面，有可能是单页模式
                                Navigator.openBook(page, url, book.getType());
                            } else {
                                //打开站点页面//或站点位置
                                Navigator.openSitePage(page, source.mainPage, source.mainPageArg);
                            }
                        } else {
                            // Unmatched links load in place. When the fragment's starting url
                            // contains .bing., each clicked link is also checked for an
                            // installable plugin.
                            view.loadUrl(url);

                            if (page.url.indexOf(".bing.") > 0) {
                                page.checkPlugin(url);
                            }
                        }

                        return true;
                    } else {
                        // In nav-hidden mode, http, https and ftp links load in place. Any other
                        // scheme, such as mailto:, goes to whichever activity accepts the data
                        // uri, and a failure to start one only prints the stack trace.
                        if(url.startsWith("http") || url.startsWith("ftp"))
                        {
                            view.loadUrl(url);
                        }
                        else
                        {
                            Activity host_tmp = page.host;

                            Log.v("Navigation", url);

                            Intent intent = new Intent();
                            intent.setData(Uri.parse(url));

                            try {
                                host_tmp.startActivity(intent);
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        return true;
                    }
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
                    // Automatic image loading is switched on once a page finishes, if the settings
                    // had it off.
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
                    // This also hides the loading view as soon as the new page becomes visible,
                    // which can happen before onPageFinished.
                    page.hideLoading();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 拒绝无效证书
                    handler.cancel();
                }
            });

            webView.setDownloadListener(WebDownloadListener.create(this));

            //
            //使用传入地址
            //
            webView.loadUrl(url);

            if (hideNavButtons == false) {
                checkPlugin(url);
            }

            //
            //向上滚动且接近顶部时显示底栏
            //
            webView.setOnScroolChangeListener(new UCWebView.OnScroolChangeListener() {
                @Override
                public void onScrollChanged(int vScrollY, int vOldScrollY) {
                    // The footer shows only when scrolling upward within 10 pixels of the top. For
                    // example, 5 after 40 shows it, while 40 after 5 or 5 after 3 hides it.
                    if (vScrollY < vOldScrollY && vScrollY < 10) {
                        footerBar.setVisibility(View.VISIBLE);
                    } else {
                        footerBar.setVisibility(View.GONE);
                    }
                }
            });

            // Shows a hint toast and binds the close button's long press, which passes the url to
            // Navigator.openUrl.
            DialogUtils.showToast(R.string.hint_lpress_out_web);
            closeBtn.setOnLongClickListener(WebLongClickListener.create(this));
        }
    }

    /**
     * Asks AddinClientApi.checkUpdate about url. When it reports a source and no registered source
     * matches that url yet, a dialog offers to install it. Cancel does nothing; install downloads
     * the source and, on success, opens the site.
     */
    void checkPlugin(String url){
        WebPageFragment page = this;
        //检测是否是源地址，但没有加载源
        AddinClientApi.checkUpdate((String) null, url, (BookSource source)->{

            //需要安装？
            if (source != null && SourceRegistry.findSource(url) == null) {
                new AlertDialog.Builder(page.host)
                        .setTitle("提示")
                        .setMessage("此内容有合适的插件，现在安装？")
                        .setNegativeButton("取消", NoopClickListener.getInstance())
                        .setPositiveButton("安装", InstallClickListener.create(page, source)).show();
            }
        });
    }

    /**
     * Bound by the helper subclass; onStart hides both when hideNavButtons is set.
     */
    View backBtn;

    View refreshBtn;
}
