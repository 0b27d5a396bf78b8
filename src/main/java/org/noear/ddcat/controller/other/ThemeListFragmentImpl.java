/*
 * Gives ThemeListFragment its view. It inflates fragment_other_skin when the parent returns none
 * and binds gridView from R.id.list and headerTitle once the view exists. onCreate registers this
 * fragment with its own OnViewChangedNotifier, and onViewCreated fires it, so onViewChanged runs
 * before onStart needs the grid.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public final class ThemeListFragmentImpl extends ThemeListFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null whenever no view is held, before onCreateView or after onDestroyView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        gridView = (GridView) hasViews.findViewById(R.id.list);
        headerTitle = (UCHeaderTitle) hasViews.findViewById(R.id.headerTitle);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Register for view injection with this fragment's notifier while it is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The notifier swap surrounds only super.onCreate, and the previous notifier is restored
        // right after.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            // Inflated detached; the fragment framework adds it to the container.
            contentView = inflater.inflate(R.layout.fragment_other_skin, group, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super, so the destroyed hierarchy is not kept and lookups return null.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
