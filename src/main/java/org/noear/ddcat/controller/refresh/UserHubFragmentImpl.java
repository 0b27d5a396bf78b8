/*
 * Supplies the view wiring for UserHubFragment: it inflates fragment_sns_user_hub when the
 * superclass gives no view, and binds listView, refreshLayout and shiftButton through the notifier
 * that fires in onViewCreated. onCreate makes this instance's notifier current only for the length
 * of super.onCreate, and the previous notifier is restored afterward. refreshList is overridden to
 * run the base body 300 ms later on the main looper. The base class calls refreshList from onStart
 * and from the shift button, so both of those go through this delay.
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
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class UserHubFragmentImpl
    extends UserHubFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Null before onCreateView and after onDestroyView, and findViewById returns null in those
     * periods.
     */
    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int viewId) {
        return (rootView==null? null : rootView.findViewById(viewId));
    }

    @Override
    public final void onViewChanged(HasViews provider) {
        listView = (PullableListView) provider.findViewById(R.id.list);
        refreshLayout = (VerticalPullToRefreshLayout) provider.findViewById(R.id.refresh_view);
        // If the layout lacks one of these ids, the matching field stays null.
        shiftButton = (TextView) provider.findViewById(R.id.shiftBtn);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void refreshList() {
        // Each call posts its own runnable, so two quick calls lead to two runs of the base
        // refreshList.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // super skips this override, so the deferred call does not post again; it uses the
                // model state as it is when the delay ends.
                UserHubFragmentImpl.super.refreshList();
            }
        }, 300);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
      // The displaced notifier is kept so that it can be restored after super.onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_user_hub, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so that view lookups stop returning views that are being destroyed.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

}
