/*
 * Subclass of LangFragment that supplies its layout and assigns headerTitle and listView through
 * the AndroidAnnotations view-change notifier. onCreate registers the fragment on its own
 * notifier, and onCreateView keeps or inflates the root view. onViewCreated then fires the
 * notifier, which calls onViewChanged to look the views up in that root.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public final class LangFragmentBinder
  extends LangFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  @Override
  public final View findViewById(int id)
  {
    // Before onCreateView, and again after onDestroyView, there is no root, so every lookup
    // returns null.
    if (contentView == null) {
      return null;
    }
    return contentView.findViewById(id);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    headerTitle = ((UCHeaderTitle)hasViews.findViewById(R.id.headerTitle));
    listView = ((ListView)hasViews.findViewById(R.id.list));
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // This fragment's notifier is made current only while super.onCreate runs, so the registration
    // lands on it; the previous notifier is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    contentView = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating fragment_other_lang only when the superclass supplies no view.
    if (contentView == null) {
      contentView = inflater.inflate(R.layout.fragment_other_lang, container, false);
    }
    return contentView;
  }
  
  @Override
  public final void onDestroyView()
  {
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
