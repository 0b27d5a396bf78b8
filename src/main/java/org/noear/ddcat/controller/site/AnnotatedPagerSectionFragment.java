/*
 * Binds the ViewPager for a paging section in the same way. It registers with its own notifier
 * during onCreate, inflates the click-pager layout when the superclass gives no view, and notifies
 * in onViewCreated so that onViewChanged sets viewPager before ViewPagerSectionFragment.onStart
 * configures it.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class AnnotatedPagerSectionFragment extends ViewPagerSectionFragment implements HasViews, OnViewChangedListener
 {
  private View rootView;
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

@Override
  public final View findViewById(int id) {
    return (null == rootView) ? null : rootView.findViewById(id);
  }

@Override
  public final void onViewChanged(HasViews hasViews) {
    // This must be set before onStart runs; the notification in onViewCreated ensures that.
    viewPager = (ViewPager) hasViews.findViewById(R.id.pageView);
  }
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Registration reaches viewHelper only while it is the current notifier, so the previous
    // notifier is put back right after super.onCreate.
    OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousDispatcher);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (null == rootView) {
      // Fallback layout when the superclass returns no view.
      rootView = inflater.inflate(R.layout.fragment_site_section1_hclick, container, false);
    }
    return rootView;
  }

  @Override
  public final void onDestroyView() {
    // After teardown, findViewById returns null.
    rootView = null;
    super.onDestroyView();
  }


  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, which assigns viewPager.
    viewHelper.notifyViewChanged(this);
  }

}
