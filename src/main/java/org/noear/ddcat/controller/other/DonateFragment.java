package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.event.a_2;
import org.androidannotations.api.event.b_2;
import org.androidannotations.api.event.c;
import org.noear.ddcat.R;

/**
 * Donate screen. It binds the three link texts from the donate layout.
 */
public final class DonateFragment extends DonateBase implements a_2, b_2 {
    private View rootView;
    private final c annotationHelper = new c();

    @Override
    public final View a(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void a(a_2 src) {
        this.alipayText = (TextView) src.a(R.id.alipayView);
        this.paypalText = (TextView) src.a(R.id.paypalView);
        this.buyvipText = (TextView) src.a(R.id.buyvipView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The returned value goes back to c.a after super.onCreate, so keep the order.
        c previousDispatcher = c.a(this.annotationHelper);
        c.a((b_2) this);
        super.onCreate(savedInstanceState);
        c.a(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Inflates the donate layout only when the superclass returns no view.
            this.rootView = inflater.inflate(R.layout.fragment_other_donate, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds after super.onViewCreated, once rootView is set.
        this.annotationHelper.a((a_2) this);
    }
}
