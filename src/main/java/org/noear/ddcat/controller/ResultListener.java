/*
 * Two-argument callback that drops the first argument and casts the second to KeyValue for
 * HomeFragment3.handleResult; any other type throws ClassCastException.
 */
package org.noear.ddcat.controller;

import org.noear.ddcat.model.KeyValue;

final class ResultListener implements me.app.common.BiCallback
{
  private final HomeFragment3 owner;
  
  ResultListener(HomeFragment3 fragment)
  {
    this.owner = fragment;
  }
  
  @Override
  public final void accept(Object source, Object value)
  {
    HomeFragment3.handleResult(this.owner, (KeyValue) value);
  }
}
