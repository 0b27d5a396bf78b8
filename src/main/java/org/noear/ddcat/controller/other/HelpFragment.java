package org.noear.ddcat.controller.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.event.a_2;
import org.androidannotations.api.event.b_2;
import org.androidannotations.api.event.c;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

/**
 * Help screen. It binds the header, texts and scroll view, and wires the contact, site and help
 * buttons.
 */
public final class HelpFragment extends HelpBase implements a_2, b_2 {
    private View rootView;
    private final c annotationHelper = new c();

    @Override
    public final View a(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void a(a_2 src) {
        this.contactText = (TextView) src.a(R.id.contactBtnTxt);
        this.scrollView = (ScrollView) src.a(R.id.scrollView);
        this.help3Text = (TextView) src.a(R.id.help3BtnTxt);
        this.headerTitle = (UCHeaderTitle) src.a(R.id.headerTitle);
        this.help1Text = (TextView) src.a(R.id.help1BtnTxt);
        View view1 = src.a(R.id.contactBtn);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Pushes the contact screen from this fragment, so back returns here.
                    Navigator.pushFragment(HelpFragment.this, new ContactFragment());
                }
            });
        }

        View view2 = src.a(R.id.help3Btn);
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Opens the fixed site address through the host activity.
                    Navigator.openUrl((Activity) HelpFragment.this.host, "http://app.example/");
                }
            });
        }

        View view3 = src.a(R.id.help1Btn);
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Help opening goes through Navigator with this fragment as the source.
                    Navigator.openHelp(HelpFragment.this);
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to c.a after super.onCreate, so the calls must
        // stay in this order.
        c previousDispatcher = c.a(this.annotationHelper);
        c.a((b_2) this);
        super.onCreate(savedInstanceState);
        c.a(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Inflates the help layout only when the superclass returns no view.
            this.rootView = inflater.inflate(R.layout.fragment_other_help, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared so that lookups after destroyView return null.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, because only now does rootView hold the created view.
        this.annotationHelper.a((a_2) this);
    }
}
