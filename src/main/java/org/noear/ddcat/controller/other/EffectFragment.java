/*
 * Builds the effect picker. Each effect button in the effect layout, when present, gets a click
 * handler that stores its effect number in AppSettings and asks the host to reapply the theme. The
 * buttons are looked up in onViewChanged, which the notifier fires from onViewCreated after
 * onCreate has registered this fragment. The root view is held from onCreateView to onDestroyView
 * for those lookups.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;

public final class EffectFragment extends EffectBase implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null outside the span when a root view is held, so any binding done then finds
        // no buttons.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews src) {
        // Each lookup is null-checked, so a layout without a given button simply skips it. The
        // value stored matches the number in the button id: effectBtn4 stores 4, and the same
        // holds for 3, 2, 1 and 6.
        View view1 = src.findViewById(R.id.effectBtn4);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The new value is saved first, so the theme is reapplied only after it is
                    // stored.
                    AppSettings.setEffect(4);
                    EffectFragment.this.host.applyTheme();
                }
            });
        }

        View view2 = src.findViewById(R.id.effectBtn3);
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AppSettings.setEffect(3);
                    EffectFragment.this.host.applyTheme();
                }
            });
        }

        View view3 = src.findViewById(R.id.effectBtn2);
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AppSettings.setEffect(2);
                    EffectFragment.this.host.applyTheme();
                }
            });
        }

        View view4 = src.findViewById(R.id.effectBtn1);
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AppSettings.setEffect(1);
                    EffectFragment.this.host.applyTheme();
                }
            });
        }

        View view5 = src.findViewById(R.id.effectBtn6);
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AppSettings.setEffect(6);
                    EffectFragment.this.host.applyTheme();
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The value returned here goes back to replaceNotifier after super.onCreate, so keep super.onCreate
        // between the two calls.
        OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the effect layout when the parent supplies no view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_effect, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Dropping the reference makes findViewById return null until the next onCreateView.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged now that rootView is set, which is the point at which the button
        // lookups can succeed.
        this.annotationHelper.notifyViewChanged(this);
    }
}
