/*
 * Binds the source home screen's views for SiteMainBase through the AndroidAnnotations view-change
 * notifier. onCreate installs this fragment's notifier around super.onCreate, and onCreateView
 * inflates fragment_site_main unless the parent supplies a view. onViewCreated then fires
 * onViewChanged, which fills the title, pager, footer and button fields and wires the about and
 * login clicks. bindBackPress is deferred 100 ms on the main thread.
 */
package org.noear.ddcat.controller.site;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCFooterBar;

public final class SiteMainFragment extends SiteMainBase implements HasViews, OnViewChangedListener {

    private org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void bindBackPress() {
        // Posts the parent's access check 100 ms later on the main looper. Each call posts a
        // separate check, and nothing cancels a pending one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SiteMainFragment.super.bindBackPress();
            }
        }, 100);
    }

    @Override
    public final android.view.View findViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView, which is why the
        // button wiring below checks for null.
        return (rootView_ == null) ? null : rootView_.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {

        // Runs from onViewCreated, ahead of onStart's delayed setup, which reads these fields.
        // applyTitleStyle needs all three titles to be non-null.
        this.title3 = (TextView) hasViews.findViewById(R.id.title3);
        this.title1 = (TextView) hasViews.findViewById(R.id.title1);
        this.pager = (ViewPager) hasViews.findViewById(R.id.pageView);
        this.sourceView = (TextView) hasViews.findViewById(R.id.sourceView);
        this.title2 = (TextView) hasViews.findViewById(R.id.title2);
        this.qrcodePop = hasViews.findViewById(R.id.qrcodePop);
        this.loginBtn = (Button) hasViews.findViewById(R.id.loginBtn);
        this.aboutBtn = (Button) hasViews.findViewById(R.id.aboutBtn);
        this.footerBar = (UCFooterBar) hasViews.findViewById(R.id.footerBar);

        if (aboutBtn != null) {
            aboutBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // The about button goes to showMenu (about page), and the login button below
                    // goes to showDetail (login page).
                    showMenu();
                }

            }
            );
        }
        if (loginBtn != null) {
            loginBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    showDetail();
                }

            }
            );
        }
    }

    private View rootView_;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState_) {
        // Makes viewNotifier current so the registration below attaches to it, then restores the
        // previous notifier after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState_);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView_ = (android.view.View) super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            // Inflated only when the parent's onCreateView returns null.
            rootView_ = inflater.inflate(R.layout.fragment_site_main, container, false);
        }
        return rootView_;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the parent tears down, so findViewById returns null from here on.
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's setup, once the root exists.
        viewNotifier.notifyViewChanged(this);
    }
}
