/*
 * Adapter that forwards focus changes to HomeFragment3.handleFocusChange for the owning fragment,
 * passing only hasFocus and not the view.
 */
package org.noear.ddcat.controller;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener
{
  private final HomeFragment3 owner;
  
  private FocusChangeListener(HomeFragment3 fragment)
  {
    this.owner = fragment;
  }
  
  public static View.OnFocusChangeListener create(HomeFragment3 fragment)
  {
    return new FocusChangeListener(fragment);
  }
  
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    HomeFragment3.handleFocusChange(this.owner, hasFocus);
  }
}
