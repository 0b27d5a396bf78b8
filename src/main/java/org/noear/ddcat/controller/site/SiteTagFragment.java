/*
 * A tag page built on SiteCatalogFragment that binds its views through an AndroidAnnotations
 * notifier. onCreate registers this fragment with its own notifier around super.onCreate.
 * onCreateView keeps the parent's view or inflates fragment_site_tag, and onViewCreated then fires
 * onViewChanged, which looks up gridView, headerTitle and refreshLayout in that root. loadItems
 * defers the parent's loading by 200 ms on the main thread.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public final class SiteTagFragment
        extends SiteCatalogFragment
        implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns null before onCreateView and after onDestroyView, since rootView is null then.
     */
    @Override
    public final View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        gridView = (PullableGridView) hasViews.findViewById(R.id.list);
        headerTitle = (UCHeaderTitle) hasViews.findViewById(R.id.title);
        refreshLayout = (VerticalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view);
    }

    @Override
    public final void loadItems() {
        // The parent's loadItems runs 200 ms later on the main looper; SiteTagFragment.super is
        // needed because this is inside an anonymous class.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SiteTagFragment.super.loadItems();
            }
        }, 200);
    }

    @Override
    public final void onCreate(Bundle aSavedInstanceState) {
        // The static register call adds this fragment to the notifier currently installed, so
        // viewHelper is swapped in first and the previous notifier restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(aSavedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_tag, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the root makes findViewById return null once the view is gone.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after super.onViewCreated, so the view fields are looked up only once the root
        // exists.
        viewHelper.notifyViewChanged(this);
    }
}
