/*
 * Binds NearbyGridFragment's grid, refresh layout and switch button from the fragment_sns_street2
 * layout, and runs each loadItems call 300 ms later on the main thread. Registration with a
 * private notifier happens in onCreate, and the root view comes from onCreateView. onViewCreated
 * fires the notifier, so onViewChanged assigns all three fields before onStart uses them.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class NearbyGridFragmentInjected
    extends NearbyGridFragment
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        View view;
        // Lookups only search the saved root view, so this returns null outside the span from
        // onCreateView to onDestroyView.
        if (this.rootView == null) {
            view = null;
        }
        else {
            view = this.rootView.findViewById(id);
        }
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((PullableGridView) hasViews.findViewById(R.id.list));
        refreshLayout = ((VerticalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view));
        shiftButton = ((TextView) hasViews.findViewById(R.id.shiftBtn));
    }

    // loads on the main thread after a short delay
    @Override
    public void loadItems() {
        // This applies to both the first load from onStart and the reload from the switch button,
        // each starting 300 ms late.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NearbyGridFragmentInjected.super.loadItems();
            }
        }, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only during super.onCreate, so the listener is
        // registered on it; the earlier notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // The view is inflated unattached, because the fragment host attaches the returned
            // view itself.
            this.rootView = inflater.inflate(R.layout.fragment_sns_street2, container, false);
        }
        return this.rootView;
    }

    public void onDestroyView() {
        // Dropping the root view here makes later lookups return null.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, so the view tree is complete when onViewChanged looks
        // up the ids.
        this.notifier.notifyViewChanged(this);
    }

    private View rootView;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

}
