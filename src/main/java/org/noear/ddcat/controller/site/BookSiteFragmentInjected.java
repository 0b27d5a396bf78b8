/*
 * Supplies the view wiring for BookSiteFragment through the AndroidAnnotations notifier. onCreate
 * registers this instance as listener on its own notifier. onCreateView inflates
 * fragment_site_book8 when the parent returns no view, and onViewCreated fires the notifier.
 * onViewChanged then fills the header, list, footer, popup and button fields by id, which in the
 * fragment lifecycle happens before onStart uses them.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCFooterBar;

public final class BookSiteFragmentInjected extends BookSiteFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier dispatcher = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        if (rootView == null) {
            return null;
        }

        return rootView .findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        headerTitle = (TextView) hasViews.findViewById(R.id.headerTitle);
        actionButton = (Button) hasViews.findViewById(R.id.actionBtn);
        footerBar = (UCFooterBar) hasViews.findViewById(R.id.footerBar);
        qrcodePop = hasViews.findViewById(R.id.qrcodePop);
        listView = (ListView) hasViews.findViewById(R.id.listView);
        header = (LinearLayout) hasViews.findViewById(R.id.header);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration lands on it, then restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier dispatcher = OnViewChangedNotifier.replaceNotifier(this.dispatcher);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(dispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_book8, container, false);
        }

        return rootView;
    }

    private View rootView;

    @Override
    public final void onDestroyView() {
        // Clears the root before the parent's teardown so findViewById stops returning views of a
        // destroyed hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so the lookups in onViewChanged see the created view.
        this.dispatcher.notifyViewChanged(this);
    }
}
