/*
 * Callback adapter that ignores its argument and calls HomeFragment3.handleRefresh for the
 * fragment it was built with.
 */
package org.noear.ddcat.controller;

final class RefreshListener implements me.app.common.Callback
{
  private final HomeFragment3 owner;
  
  RefreshListener(HomeFragment3 fragment)
  {
    this.owner = fragment;
  }
  
  @Override
  public final void accept(Object value)
  {
    HomeFragment3.handleRefresh(this.owner);
  }
}
