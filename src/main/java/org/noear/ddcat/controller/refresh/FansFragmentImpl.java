/*
 * Supplies the view wiring for FansFragment: onCreateView takes the superclass's view or inflates
 * fragment_sns_myfans, and keeps it in rootView so that findViewById can search it. onCreate makes
 * this instance's notifier current, registers this object as its listener only while
 * super.onCreate runs, and then restores the previous notifier. onViewCreated fires that notifier,
 * which calls onViewChanged to fill listView and refreshLayout. Those fields are therefore set
 * only after onViewCreated, and lookups return null again once onDestroyView clears rootView.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

/**
 * Binds the list and refresh layout, and defers loadData by 300 ms on the main looper.
 */
public final class FansFragmentImpl
    extends FansFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Root of the fragment's layout; it is null before onCreateView and after onDestroyView.
     */
    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int viewId) {
        return (rootView==null? null : rootView.findViewById(viewId));
    }

    @Override
    public final void onViewChanged(HasViews provider) {
        // The casts give null if the layout has no view with that id.
        listView = (PullableListView) provider.findViewById(R.id.list);
        refreshLayout = (VerticalPullToRefreshLayout) provider.findViewById(R.id.refresh_view);
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
     * loadData.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void loadData() {
        // Each loadData call runs 300 ms later on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Calling super runs FansFragment's own loadData and skips this override, so the
                // delayed call does not post itself again.
                FansFragmentImpl.super.loadData();
            }
        }, 300);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
      // replaceNotifier returns the notifier it displaces, which is put back once super.onCreate
      // has finished.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_myfans, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so that findViewById returns null for views that are being torn
        // down.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

}
