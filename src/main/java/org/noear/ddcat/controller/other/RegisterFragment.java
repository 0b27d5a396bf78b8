/*
 * Supplies the view for RegisterFormFragment. It inflates fragment_other_register when the parent
 * returns no view and fills the inherited name, password, phone and submit fields from it. Binding
 * runs through an OnViewChangedNotifier: this fragment registers with it during onCreate and fires
 * it from onViewCreated.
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

public final class RegisterFragment extends RegisterFormFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups never reach a
        // discarded view tree.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A view of another type at an id throws ClassCastException; a missing id leaves the field
        // null.
        nameField = (EditText) hasViews.findViewById(R.id.nameField);
        passwordField = (EditText) hasViews.findViewById(R.id.passwordField);
        submitButton = (Button) hasViews.findViewById(R.id.regBtn);
        mobileField = (EditText) hasViews.findViewById(R.id.phoneField);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Register for view injection with this fragment's notifier while it is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The parent's onCreate runs while this fragment's notifier is current; restoring the
        // previous one afterwards keeps the swap local to this call.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView = inflater.inflate(R.layout.fragment_other_register, group, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super, so findViewById stops returning views from the destroyed
        // hierarchy.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Calls onViewChanged with this fragment as the HasViews; onCreateView has already set
        // contentView, so the lookups resolve.
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
