/*
 * Binds the views of a horizontal list section through AndroidAnnotations-style view notification.
 * onCreate briefly installs this fragment's own notifier and registers the fragment with it.
 * onCreateView falls back to inflating the list layout, and onViewCreated fires the notifier,
 * which calls onViewChanged to fill refreshLayout and recyclerView before the superclass's onStart
 * uses them. loadItems and scrollToItem hand the superclass work to the main thread 300 ms later.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingchen.pulltorefresh.HorizontalPullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class AnnotatedListSectionFragment extends ListSectionFragment implements HasViews, OnViewChangedListener
 {
  private View rootView;
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so the deferred work in loadItems and scrollToItem runs on the UI
   * thread whichever thread makes the call.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

@Override
  public final View findViewById(int id) {
    // Before onCreateView and after onDestroyView this returns null, so lookups outside the view's
    // lifetime find nothing.
    return (null == rootView) ? null : rootView.findViewById(id);
  }

@Override
  public final void onViewChanged(HasViews hasViews) {
    // Runs when onViewCreated notifies, so both fields are set before ListSectionFragment.onStart
    // configures them.
    refreshLayout = (HorizontalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view);
    recyclerView = (RecyclerView) hasViews.findViewById(R.id.listView);
    
  }
  

  @Override
  public final void loadItems(boolean isContinue) {
  	// Returns at once and loads 300 ms later, so callers cannot expect the adapter to hold new
  	// items when this returns.
  	handler.postDelayed(new Runnable() {
	  	@Override
		public void run() {
  			AnnotatedListSectionFragment.super.loadItems(isContinue);
  		}
  	}, 300);
  }
  


  @Override
  public final void scrollToItem(int pos) {
  	handler.postDelayed(new Runnable() {
		  @Override
		public void run() {
  			AnnotatedListSectionFragment.super.scrollToItem(pos);
  		}
  	}, 300);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Registration goes to whichever notifier is current, so viewHelper is made current only
    // around super.onCreate, and the previous one is restored afterwards.
    OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousDispatcher);
    
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (null == rootView) {
      // Used only when the superclass supplies no view of its own.
      rootView = inflater.inflate(R.layout.fragment_site_section1_hflow, container, false);
    }
    return rootView;
  }

  @Override
  public final void onDestroyView() {
    // Cleared before the superclass teardown, so findViewById returns null from then on.
    rootView = null;
    super.onDestroyView();
  }


  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged, which binds the view fields now that the view exists.
    viewHelper.notifyViewChanged(this);
  }

}
