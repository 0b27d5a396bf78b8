/*
 * Subclass of ReadmeFragment that supplies fragment_other_readme and assigns scrollView through
 * the AndroidAnnotations view-change notifier. onCreate registers the fragment on its own
 * notifier, and onCreateView keeps or inflates the root. onViewCreated then fires the notifier, so
 * onViewChanged can find the scroll view in that root.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class ReadmeFragmentBinder
  extends ReadmeFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  @Override
  public final View findViewById(int id)
  {
    // Without a root, which is the case before onCreateView and after onDestroyView, every lookup
    // yields null.
    if (contentView == null) {
      return null;
    }
    return contentView.findViewById(id);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    scrollView = ((ScrollView)hasViews.findViewById(R.id.scrollView));
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The fragment's own notifier is current only during super.onCreate, so the registration lands
    // on it before the previous notifier is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    contentView = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView == null) {
      contentView = inflater.inflate(R.layout.fragment_other_readme, container, false);
    }
    return contentView;
  }
  
  @Override
  public final void onDestroyView()
  {
    // Cleared before super.onDestroyView, so later lookups cannot reach the discarded view.
    contentView = null;
    super.onDestroyView();
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    notifier.notifyViewChanged(this);
  }
}
