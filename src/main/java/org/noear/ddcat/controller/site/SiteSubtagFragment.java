/*
 * Section grid screen that inflates fragment_site_subtag and binds its views through an
 * AndroidAnnotations notifier. onCreate registers this fragment as a listener on a private
 * notifier. onViewCreated fires that notifier, and onViewChanged then fills the grid, refresh
 * layout and title fields that the parent's onStart uses. loadItems defers the parent's load by
 * 200 ms on the main looper.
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

public final class SiteSubtagFragment extends SiteGridFragment implements HasViews, OnViewChangedListener
{

    private View contentView;

    /**
     * This fragment's own notifier. onViewCreated fires it, which runs the listener registered
     * while onCreate had it installed.
     */
    private final OnViewChangedNotifier viewNotifier=new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so the deferred load runs on the UI thread whatever thread calls
     * loadItems.
     */
    private Handler handler= new Handler(Looper.getMainLooper());

    /**
     * Lets notifier.findViewById in onViewChanged resolve ids inside this fragment's view. It
     * returns null before the view is created and after onDestroyView.
     */
    @Override
    public final View findViewById(final int id) {
        return (contentView == null) ? null : contentView.findViewById(id);
    }

    // binds the views once the layout has been created
    @Override
    public final void onViewChanged(final HasViews notifier) {
        this.refreshLayout = (VerticalPullToRefreshLayout) notifier.findViewById(R.id.refresh_view);
        this.headerTitle = (UCHeaderTitle) notifier.findViewById(R.id.title);
        this.gridView = (PullableGridView) notifier.findViewById(R.id.list);
    }

    @Override
    public final void loadItems(){
        // Each call queues its own run, so two calls within 200 ms both reach the parent's
        // loadItems.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SiteSubtagFragment.super.loadItems();
            }
        },200);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // super.onCreate runs between the two calls on OnViewChangedNotifier, and the value returned by the first is
        // passed back afterwards.
        final OnViewChangedNotifier previousNotifier=OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {
        // A view returned by the parent is kept; the layout is inflated only when super returns
        // null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_site_subtag, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so that findViewById answers null once the view is gone.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view,final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }
}
