/*
 * Binds the register form views from the bind layout to the fields that RegisterForm reads, using
 * the AndroidAnnotations view-change pattern. onCreate installs this fragment's own notifier and
 * registers the fragment as a listener. onCreateView inflates the layout unless the parent already
 * returned a view. onViewCreated then fires the notifier, which calls onViewChanged to look up
 * each field by id. The root view is held only between onCreateView and onDestroyView, so
 * findViewById returns null outside that window.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class BindFragment extends RegisterForm implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // A lookup made before the view exists or after it is destroyed returns null instead of
        // throwing, so a binder that runs at the wrong time leaves the fields null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews src) {
        this.phoneField = (EditText) src.findViewById(R.id.phoneField);
        this.daysField = (EditText) src.findViewById(R.id.daysField);
        this.passwordField = (EditText) src.findViewById(R.id.passwordField);
        this.userIdField = (EditText) src.findViewById(R.id.userIDField);
        this.registerButton = (Button) src.findViewById(R.id.regBtn);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to replaceNotifier after super.onCreate, so super.onCreate
        // must stay between these calls.
        OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is preferred, and the bind layout is inflated only when the parent
        // returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_bind, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared first, so findViewById returns null from this point on.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.notifyViewChanged(this);
    }
}
