/*
 * Builds the about screen and wires its buttons once the view exists. onCreate registers this
 * object on its own OnViewChangedNotifier, and onCreateView keeps the view in contentView.
 * onViewCreated then fires the notifier, so onViewChanged looks up the views and attaches click
 * handlers for the readme page, the update check and the disclaimer page. findViewById serves
 * those lookups from contentView, which onDestroyView clears.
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
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.widget.skin.UCText;

public final class AboutFragment extends AboutPage implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in onViewChanged
        // only succeed while the view is alive.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        linkText = (TextView) hasViews.findViewById(R.id.title);
        appVersionText = (TextView) hasViews.findViewById(R.id.verText);
        themeView = hasViews.findViewById(R.id.footerBar);
        sitedVersionText = (UCText) hasViews.findViewById(R.id.sitedText);

        View readmeBtn = hasViews.findViewById(R.id.readmeBtn);
        // A button gets a listener only if the layout contains it, so a layout without one of
        // these ids still binds.
        if (readmeBtn != null) {
            readmeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Navigator.showFragment(AboutFragment.this, new ReadmeFragmentBinder());
                }
            });
        }

        View checkBtn = hasViews.findViewById(R.id.checkBtn);
        if (checkBtn != null) {
            checkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The outcome of the update check goes to the adapter, which wraps this
                    // fragment.
                    ReportApi.checkUpdate(false, new ResultCallbackAdapter(AboutFragment.this));
                }
            });
        }

        View disclaimerBtn = hasViews.findViewById(R.id.disclaimerBtn);
        if (disclaimerBtn != null) {
            disclaimerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Navigator.openUrl(AboutFragment.this, "http://app.example/disclaimer.htm");
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration must sit between the two replaceNotifier calls so that it lands on this
        // fragment's own notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Falls back to inflating the about layout when the superclass supplies no view;
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            contentView = inflater.inflate(R.layout.fragment_other_about, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated runs onViewChanged once for each new view; without
        // it the fields would stay unbound.
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
