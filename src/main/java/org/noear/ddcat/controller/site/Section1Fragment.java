/*
 * Pager section fragment that binds its PagerView by id once its view exists. onCreate puts its
 * own view-changed notifier in place around the parent's onCreate so this fragment registers on
 * it. onViewCreated then fires onViewChanged, which sets the parent's pager field. The root view
 * is kept, so findViewById answers only between onCreateView and onDestroyView, and the click
 * pager layout is inflated when the parent supplies no view.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

import lib.ui.widget.pager.PagerView;

public final class Section1Fragment extends LegacyPagerSectionFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = (PagerView) hasViews.findViewById(R.id.pageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is restored right after super.onCreate, so only this fragment's
        // injector holds the registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_section1_vclick, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown, so later findViewById calls return null.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }
}
