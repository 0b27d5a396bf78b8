/*
 * List fragment that binds its pull-to-refresh layout and recycler view by id once its view
 * exists, and delays data loading and position restoring by 300 ms on the main thread. onCreate
 * puts its own view-changed notifier in place around the parent's onCreate so that this fragment
 * is registered on it. onViewCreated then fires onViewChanged, which fills the parent's
 * refreshLayout and recyclerView fields. The root view is cached, so findViewById answers only
 * between onCreateView and onDestroyView.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class FlowListFragment extends ListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = (VerticalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.listView);
    }

    @Override
    public void loadData(boolean isSyncOrNext) {
        // The parent's loadData runs 300 ms later on the main thread rather than during this call,
        // so callers must not expect adapter contents to be updated when it returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FlowListFragment.super.loadData(isSyncOrNext);
            }
        }, 300);
    }

    @Override
    public void restorePosition(int pos) {
        // Same 300 ms deferral as loadData, so a restore requested here runs after a load
        // requested just before it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FlowListFragment.super.restorePosition(pos);
            }
        }, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back right after super.onCreate, so the registration
        // applies only to this fragment's injector.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the vertical flow layout only when the parent supplies no view of its own.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_section1_vflow, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown, so findViewById returns null once the view is
        // gone.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }
}
