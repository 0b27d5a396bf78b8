package org.noear.ddcat.controller;

final class RefreshListener implements me.a.b.b_2
{
  private final HomeFragment3 owner;
  
  RefreshListener(HomeFragment3 fragment)
  {
    this.owner = fragment;
  }
  
  @Override
  public final void a(Object value)
  {
    HomeFragment3.handleRefresh(this.owner);
  }
}
