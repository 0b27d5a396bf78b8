/*
 * Subclass of WebBaseActivity that inflates the login web layout when the parent returns no view,
 * then binds the loading view, web view and footer bar by id. It also wires two optional buttons.
 * Refresh clears the web cache, including disk files, and reloads. Close runs closeAfterLogin. The
 * notifier registered in onCreate is fired from onViewCreated, so the fields are ready before
 * onStart uses them.
 */
package org.noear.ddcat.controller.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.UCWebView;

public final class WebBaseActivityHelper
    extends WebBaseActivity
    implements HasViews, OnViewChangedListener
{ 
    private final OnViewChangedNotifier viewHolder_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public final View findViewById(int id) {
        return (rootView_ == null)?null:rootView_.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.loadingView = (View) hasViews.findViewById(R.id.loadingView);
        this.webView = (UCWebView) hasViews.findViewById(R.id.webView);
        this.footerBar = (View) hasViews.findViewById(R.id.footerBar);
        {
            final View view = (View) hasViews.findViewById(R.id.refreshBtn);
            // Each button is optional: a layout without refreshBtn or closeBtn simply gets no
            // listener for it.
            if (view!=null) {
                view.setOnClickListener(new android.view.View.OnClickListener(){
                    @Override
                    public final void onClick(android.view.View view) {
                        WebBaseActivity page = WebBaseActivityHelper.this;
                        page.webView.clearCache(true);
                        page.webView.reload();
                    }
                });
            }
        }
        {
            final View view = (View) hasViews.findViewById(R.id.closeBtn);
            if (view!=null) {
                view.setOnClickListener(new android.view.View.OnClickListener(){
                    @Override
                    public final void onClick(android.view.View view) {
                        // Closing goes through closeAfterLogin rather than a plain back press, so
                        // cookies left by the last page are still offered to the login check.
                        WebBaseActivityHelper.this.closeAfterLogin();
                    }
                });
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after super.onCreate, so only this fragment's
        // registration lands in viewHolder_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_web_addin_login, container, false);
        }
        return rootView_;
    }

    @Override
    public final void onDestroyView() {
        // After this, findViewById returns null until a new view is created.
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHolder_.notifyViewChanged((HasViews) this);
    }

}
