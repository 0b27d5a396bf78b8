/*
 * Fragment subclass that inflates fragment_site_options1 and binds the OptionsFragment widget
 * fields by id. During onCreate it registers itself with its own OnViewChangedNotifier. After
 * onViewCreated, that notifier calls onViewChanged, which looks up each widget through
 * findViewById on the root view. The root view is held only between onCreateView and
 * onDestroyView, so lookups outside that window return null.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCSwitch;

public final class OptionsFragmentImpl extends OptionsFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier aaHelper;
    private View rootView;

    public OptionsFragmentImpl() {
        super();

        aaHelper = new OnViewChangedNotifier();
    }

    @Override
    public final View findViewById(int i) {
        return rootView == null ? null : rootView.findViewById(i);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        directionSpinner = (Spinner) hasViews.findViewById(R.id.directionSel);
        scaleSpinner = (Spinner) hasViews.findViewById(R.id.scaleSel);
        titleView = (TextView) hasViews.findViewById(R.id.headerTitle);

        showLineSwitch = (UCSwitch) hasViews.findViewById(R.id.showLineSel);
        modelSpinner = (Spinner) hasViews.findViewById(R.id.modelSel);
        splitSpinner = (Spinner) hasViews.findViewById(R.id.splitSel);
        showTitleSwitch = (UCSwitch) hasViews.findViewById(R.id.showTitleSel);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The static notifier is swapped in only around super.onCreate and then restored, so the
        // registration lands in this fragment's own notifier.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(aaHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the base class supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_options1, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        aaHelper.notifyViewChanged(this);
    }
}
