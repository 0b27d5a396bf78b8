/*
 * Binds the help screen and routes its three buttons: one pushes the contact screen, one opens a
 * fixed web page in the host, and one opens help through Navigator. Views and handlers are set in
 * onViewChanged, reached through the notifier that onCreate registers and onViewCreated fires.
 * Text fields come from ids ending in BtnTxt, while clicks go to the matching button ids.
 */
package org.noear.ddcat.controller.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public final class HelpFragment extends HelpBase implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews src) {
        // Labels and click targets are separate views: contactBtnTxt is the label and contactBtn
        // is the clickable button, and help1 and help3 follow the same pattern.
        this.contactText = (TextView) src.findViewById(R.id.contactBtnTxt);
        this.scrollView = (ScrollView) src.findViewById(R.id.scrollView);
        this.help3Text = (TextView) src.findViewById(R.id.help3BtnTxt);
        this.headerTitle = (UCHeaderTitle) src.findViewById(R.id.headerTitle);
        this.help1Text = (TextView) src.findViewById(R.id.help1BtnTxt);
        View view1 = src.findViewById(R.id.contactBtn);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A new ContactFragment is created on each click, so every push starts a fresh
                    // contact screen.
                    Navigator.pushFragment(HelpFragment.this, new ContactFragment());
                }
            });
        }

        View view2 = src.findViewById(R.id.help3Btn);
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The host is cast to Activity for Navigator.openUrl, so it must be an
                    // Activity when this is clicked.
                    Navigator.openUrl((Activity) HelpFragment.this.host, "http://app.example/");
                }
            });
        }

        View view3 = src.findViewById(R.id.help1Btn);
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Navigator.openHelp(HelpFragment.this);
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to replaceNotifier after super.onCreate, so the calls must
        // stay in this order.
        OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when there is one, otherwise inflates the help layout.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_help, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super, so findViewById returns null during and after teardown.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with the new root view so that every lookup above can find its view.
        this.annotationHelper.notifyViewChanged(this);
    }
}
