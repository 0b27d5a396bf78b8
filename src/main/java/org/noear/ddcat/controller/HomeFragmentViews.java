/*
 * Subclass of HomeFragment that uses the AndroidAnnotations view notifier to fill the inherited
 * view fields and attach short-click handlers. onCreate registers this fragment with its own
 * notifier, and onCreateView inflates the home layout when the superclass returns no view.
 * onViewCreated then fires the notifier, which calls onViewChanged, and each field there is looked
 * up through findViewById on the saved root view. HomeFragment.onStart, which runs after this,
 * relies on these fields being filled.
 */
package org.noear.ddcat.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.RoundedImageView;
import org.noear.ddcat.widget.skin.UCBlockButton;
import org.noear.ddcat.widget.skin.UCText;

public final class HomeFragmentViews
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{


    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById returns null outside that
     * window.
     */
    private View rootView;

    /**
     * Per-instance notifier that onCreate makes current only while super.onCreate runs.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int resId) {
        if (rootView == null) {
            return null;
        }
        return (rootView.findViewById(resId));
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks the id; only the four click bindings below
        // guard against that.
        secretButton = ((View) hasViews.findViewById(R.id.secretBtn));
        refreshLayout = ((VerticalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view));
        historyButton = ((UCBlockButton) hasViews.findViewById(R.id.historyBtn));
        uriField = ((EditText) hasViews.findViewById(R.id.uriField));
        aboutButton = ((UCBlockButton) hasViews.findViewById(R.id.aboutBtn));
        scanButton = ((View) hasViews.findViewById(R.id.scanBtn));
        sloganText = ((UCText) hasViews.findViewById(R.id.sloganText));
        footerBar = ((View) hasViews.findViewById(R.id.footerBar));
        userView = ((LinearLayout) hasViews.findViewById(R.id.userView));
        userIcon = ((RoundedImageView) hasViews.findViewById(R.id.user_icon));
        resultList = ((ListView) hasViews.findViewById(R.id.list));
        favButton = ((UCBlockButton) hasViews.findViewById(R.id.favBtn));
        userName = ((TextView) hasViews.findViewById(R.id.user_name));
        addinButton = ((View) hasViews.findViewById(R.id.addinBtn));
        // Short taps on about, scan, history and favorites are bound here, while their long
        // presses are bound in HomeFragment.onStart.
        if (aboutButton!= null) {
            aboutButton.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    Navigator.openAbout(HomeFragmentViews.this);
                }

            }
            );
        }
        if (scanButton!= null) {
            scanButton.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    // This event name matches the one HomeFragment registers to receive scanned
                    // URLs.
                    Navigator.openScanner(HomeFragmentViews.this, "On_Scan_Home_Url");
                }

            }
            );
        }
        if (historyButton!= null) {
            historyButton.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    Navigator.openHistory(HomeFragmentViews.this);
                }

            }
            );
        }
        if (favButton!= null) {
            favButton.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    Navigator.openFavorites(HomeFragmentViews.this);
                }

            }
            );
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The registration lands in viewBinder, and the previous notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates without attaching to container, as onCreateView must return an unattached
            // view.
            rootView = inflater.inflate(R.layout.fragment_home_phone_old2, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, once rootView is set, so onViewChanged can resolve the
        // ids.
        viewBinder.notifyViewChanged(this);
    }

}
