/*
 * Subclass of LoginFragment that supplies fragment_other_login and assigns the two input fields
 * and three buttons through the AndroidAnnotations view-change notifier. onCreate registers the
 * fragment on its own notifier, and onCreateView keeps or inflates the root. onViewCreated then
 * fires the notifier, so onViewChanged finds each view in that root before onStart attaches the
 * listeners.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class LoginFragmentBinder
  extends LoginFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  @Override
  public final View findViewById(int id)
  {
    // No root exists before onCreateView or after onDestroyView, and in that state every lookup
    // gives null.
    if (contentView == null) {
      return null;
    }
    return contentView.findViewById(id);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // Each cast throws ClassCastException if the layout uses a different widget type for that id.
    bindButton = ((TextView)hasViews.findViewById(R.id.bindBtn));
    loginButton = ((Button)hasViews.findViewById(R.id.loginBtn));
    registerButton = ((TextView)hasViews.findViewById(R.id.regBtn));
    passwordField = ((EditText)hasViews.findViewById(R.id.passwordField));
    phoneField = ((EditText)hasViews.findViewById(R.id.phoneField));
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The fragment's own notifier is current only during super.onCreate, so the registration lands
    // on it; the previous notifier is then restored.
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
      contentView = inflater.inflate(R.layout.fragment_other_login, container, false);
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
