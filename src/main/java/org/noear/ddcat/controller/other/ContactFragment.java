package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

/**
 * Only HasViews is implemented and there is no onViewChanged binder, so onCreate registers no listener for this
 * fragment.
 */
public final class ContactFragment extends ContactBase implements HasViews {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as is. Otherwise the contact layout is inflated.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_contact, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared so that view lookups return null after the view is destroyed.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.a(this);
    }
}
