/*
 * Supplies the concrete view for SettingsFragment. It inflates fragment_other_settings when the
 * parent returns no view and binds, by id, every view field that SettingsFragment declares.
 * onCreate registers this fragment with its own OnViewChangedNotifier, and onViewCreated fires it,
 * which calls onViewChanged with this fragment as the view source. Because onViewCreated runs
 * before onStart in the fragment lifecycle, the fields are set by the time
 * SettingsFragment.onStart uses them.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCHeaderTitle;
import org.noear.ddcat.widget.skin.UCSwitch;

public final class SettingsPageFragment extends SettingsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Lookups go through the inflated root and return null when no view is held, before
        // creation or after destruction.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // All seventeen SettingsFragment view fields are assigned here. A missing id leaves a
        // field null, which onStart would then dereference, and a wrong widget type throws
        // ClassCastException.
        useTabletModeSwitch = (UCSwitch) hasViews.findViewById(R.id.useTabletModeSwitch);
        clearDataView = (TextView) hasViews.findViewById(R.id.clearDataView);
        useShakeSwitch = (UCSwitch) hasViews.findViewById(R.id.useShakeSwitch);
        headerTitle = (UCHeaderTitle) hasViews.findViewById(R.id.headerTitle);
        useTabletModeView = hasViews.findViewById(R.id.useTabletModeView);
        useOuterPlayerSwitch = (UCSwitch) hasViews.findViewById(R.id.useOuterPlayerSwitch);
        useDeveloperModeSwitch = (UCSwitch) hasViews.findViewById(R.id.useDeveloperModeSwitch);
        useMultithreadSwitch = (UCSwitch) hasViews.findViewById(R.id.useMultithreadSwitch);
        scrollView = (ScrollView) hasViews.findViewById(R.id.scrollView);
        clearLogoView = (TextView) hasViews.findViewById(R.id.clearLogoView);
        useAllAddinCheckSwitch = (UCSwitch) hasViews.findViewById(R.id.useAllAddinCheckSwitch);
        useAllAddinSearchSwitch = (UCSwitch) hasViews.findViewById(R.id.useAllAddinSearchSwitch);
        usePressSavePicSwitch = (UCSwitch) hasViews.findViewById(R.id.usePressSavePicSwitch);
        useDeveloperModeView = hasViews.findViewById(R.id.useDeveloperModeView);
        usePressCopyTxtSwitch = (UCSwitch) hasViews.findViewById(R.id.usePressCopyTxtSwitch);
        clearCacheView = (TextView) hasViews.findViewById(R.id.clearCacheView);
        onlyWifiSwitch = (UCSwitch) hasViews.findViewById(R.id.onlyWifiSwitch);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Register for view injection with this fragment's notifier while it is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // super.onCreate runs with this fragment's notifier current; restoring the previous one
        // afterwards keeps the swap local to this call.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            // The view is created detached (attachToRoot false), and the fragment framework
            // attaches it to the container.
            contentView = inflater.inflate(R.layout.fragment_other_settings, group, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        // Dropping the reference before super lets the destroyed view tree be released and makes
        // findViewById return null.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
