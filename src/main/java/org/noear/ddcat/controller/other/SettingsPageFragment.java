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

/**
 * Injects the SettingsFragment view fields from fragment_other_settings.
 */
public final class SettingsPageFragment extends SettingsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View a(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // give null.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout with the cast type. A missing id leaves its field null,
        // and a different view type throws ClassCastException.
        useTabletModeSwitch = (UCSwitch) hasViews.a(R.id.useTabletModeSwitch);
        clearDataView = (TextView) hasViews.a(R.id.clearDataView);
        useShakeSwitch = (UCSwitch) hasViews.a(R.id.useShakeSwitch);
        headerTitle = (UCHeaderTitle) hasViews.a(R.id.headerTitle);
        useTabletModeView = hasViews.a(R.id.useTabletModeView);
        useOuterPlayerSwitch = (UCSwitch) hasViews.a(R.id.useOuterPlayerSwitch);
        useDeveloperModeSwitch = (UCSwitch) hasViews.a(R.id.useDeveloperModeSwitch);
        useMultithreadSwitch = (UCSwitch) hasViews.a(R.id.useMultithreadSwitch);
        scrollView = (ScrollView) hasViews.a(R.id.scrollView);
        clearLogoView = (TextView) hasViews.a(R.id.clearLogoView);
        useAllAddinCheckSwitch = (UCSwitch) hasViews.a(R.id.useAllAddinCheckSwitch);
        useAllAddinSearchSwitch = (UCSwitch) hasViews.a(R.id.useAllAddinSearchSwitch);
        usePressSavePicSwitch = (UCSwitch) hasViews.a(R.id.usePressSavePicSwitch);
        useDeveloperModeView = hasViews.a(R.id.useDeveloperModeView);
        usePressCopyTxtSwitch = (UCSwitch) hasViews.a(R.id.usePressCopyTxtSwitch);
        clearCacheView = (TextView) hasViews.a(R.id.clearCacheView);
        onlyWifiSwitch = (UCSwitch) hasViews.a(R.id.onlyWifiSwitch);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Register for view injection with this fragment's notifier while it is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        // Putting the previous notifier back keeps fragments created later from registering with
        // this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            // A view from the superclass takes precedence; otherwise the settings layout is
            // inflated.
            contentView = inflater.inflate(R.layout.fragment_other_settings, group, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared first so lookups during teardown return null.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Injection happens after super.onViewCreated but before onStart. SettingsFragment
        // dereferences these fields in onStart.
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
