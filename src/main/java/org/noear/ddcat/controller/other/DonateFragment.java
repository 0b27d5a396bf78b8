/*
 * Binds the three donate links from the donate layout, using the same AndroidAnnotations notifier
 * pattern as the other screens here. onCreate registers this fragment with its own notifier,
 * onCreateView inflates the layout when the parent gives no view, and onViewCreated fires
 * onViewChanged to assign the fields. DonateBase.onStart then wires those fields, so they must
 * already be bound when it runs.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class DonateFragment extends DonateBase implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null whenever no root view is held, which is before onCreateView and after
        // onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews src) {
        // The ids differ from the field names: alipayView, paypalView and buyvipView feed the
        // three fields that DonateBase wires in onStart.
        this.alipayText = (TextView) src.findViewById(R.id.alipayView);
        this.paypalText = (TextView) src.findViewById(R.id.paypalView);
        this.buyvipText = (TextView) src.findViewById(R.id.buyvipView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The returned value goes back to replaceNotifier after super.onCreate, so keep the order.
        OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_donate, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super, so lookups during and after teardown find no view.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.notifyViewChanged(this);
    }
}
