/*
 * Fills FriendsFragment's list and refresh-layout fields from the fragment_sns_myfriends layout,
 * and delays every loadItems call by 300 ms on the main thread. onCreate registers this object
 * with its own notifier, and onCreateView supplies the root view. onViewCreated then fires the
 * notifier so that onViewChanged assigns the fields before onStart reads them.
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

public final class FriendsFragmentInjected
    extends FriendsFragment
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because lookups only search
        // the saved root view.
        View view;
        if (rootView == null) {
            view = null;
        }
        else {
            view = rootView.findViewById(id);
        }
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((VerticalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view));
        listView = ((PullableListView) hasViews.findViewById(R.id.list));
    }

    // loads on the main thread after a short delay
    @Override
    public void loadItems() {
        // The base onStart calls loadItems, so the first fetch starts 300 ms after onStart rather
        // than inside it.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FriendsFragmentInjected.super.loadItems();
            }
        }, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only while super.onCreate runs, so the registration lands on
        // it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // The view is inflated without attaching it, because the fragment host adds the
            // returned view to the container.
            this.rootView = inflater.inflate(R.layout.fragment_sns_myfriends, container, false);
        }
        return this.rootView;
    }

    public void onDestroyView() {
        // Clearing the field makes findViewById return null once the view is gone.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the field lookups see the finished view tree.
        this.notifier.notifyViewChanged(this);
    }

    private View rootView;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

}
