/*
 * Subclass of WebPageFragment that provides its layout, binds its views by id and wires the back,
 * refresh and close buttons once the view exists. It also delays every plugin check by 300 ms on
 * the main thread before running the parent's check. onCreate registers this fragment with a
 * temporary AndroidAnnotations notifier that onViewCreated fires, so the fields are set before
 * onStart reads them.
 */
package org.noear.ddcat.controller.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.UCWebView;

public final class WebPageFragmentHelper
    extends WebPageFragment
    implements HasViews, OnViewChangedListener
{ 
    private final OnViewChangedNotifier viewHolder_ = new OnViewChangedNotifier();
    private View rootView_;
    /**
     * Bound to the main looper, so delayed plugin checks run on the UI thread, where their dialog
     * is shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int id) {
        return (rootView_ == null)?null:rootView_.findViewById(id);
    }

    /**
     * Overrides every plugin check, both the one from onStart and those from link clicks, so each
     * starts 300 ms later. The url is the value captured at call time.
     */
    @Override
    public final void checkPlugin(String url){
        //延迟 300 毫秒后再检测插件
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebPageFragmentHelper.super.checkPlugin(url);
            }
        }, 300);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.backBtn = (View) hasViews.findViewById(R.id.backBtn);
        this.loadingView = (View) hasViews.findViewById(R.id.loadingView);
        this.refreshBtn = (View) hasViews.findViewById(R.id.refreshBtn);
        this.webView = (UCWebView) hasViews.findViewById(R.id.webView);
        this.footerBar = (View) hasViews.findViewById(R.id.footerBar);
        this.closeBtn = (View) hasViews.findViewById(R.id.closeBtn);
        // Refresh clears the web view cache, including disk files, before reloading.
        if (refreshBtn!=null) {
            refreshBtn.setOnClickListener(new android.view.View.OnClickListener(){
                @Override
                public final void onClick(android.view.View view) {
                    WebPageFragment page = WebPageFragmentHelper.this;
                    page.webView.clearCache(true);
                    page.webView.reload();
                }
            });
        }
        // Back mirrors the handler set in onStart: it steps back in history if possible, otherwise
        // it clears the handler and leaves.
        if (backBtn!=null) {
            backBtn.setOnClickListener(new android.view.View.OnClickListener(){
                @Override
                public final void onClick(android.view.View view) {
                    WebPageFragment page = WebPageFragmentHelper.this;
                    if(page.webView.canGoBack()) {
                        page.webView.goBack();
                    }else{
                        page.host.backHandler = null;
                        page.host.onBackPressed();
                    }
                }
            });
        }
        // Close always leaves at once and skips the web history. backHandler is cleared first so
        // the back press is not turned into another history step.
        if (closeBtn!=null) {
            closeBtn.setOnClickListener(new android.view.View.OnClickListener(){
                @Override
                public final void onClick(android.view.View view) {
                    WebPageFragment page = WebPageFragmentHelper.this;
                    page.host.backHandler = null;
                    page.host.onBackPressed();
                }
            });
        }
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            // The web page layout is inflated only when the parent supplied no view.
            rootView_ = inflater.inflate(R.layout.fragment_web_web, container, false);
        }
        return rootView_;
    }

    @Override
    public final void onDestroyView() {
        // After this, findViewById returns null until a new view is inflated.
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHolder_.notifyViewChanged((HasViews) this);
    }

}
