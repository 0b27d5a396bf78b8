/*
 * Adapter that passes editor actions to HomeFragment3.handleEditorAction for the fragment captured
 * at creation; the boolean returned tells Android whether the action was consumed.
 */
package org.noear.ddcat.controller;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener
{
  private final HomeFragment3 owner;
  
  private EditorActionListener(HomeFragment3 fragment)
  {
    this.owner = fragment;
  }
  
  public static TextView.OnEditorActionListener create(HomeFragment3 fragment)
  {
    return new EditorActionListener(fragment);
  }
  
  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    return HomeFragment3.handleEditorAction(this.owner, actionId, event);
  }
}
