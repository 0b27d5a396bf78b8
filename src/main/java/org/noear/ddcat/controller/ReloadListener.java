package org.noear.ddcat.controller;

final class ReloadListener implements me.a.b.b_2
{
  private final HomeFragment3 owner;
  
  ReloadListener(HomeFragment3 fragment)
  {
    this.owner = fragment;
  }
  
  @Override
  public final void a(Object value)
  {
    HomeFragment3.handleReload(this.owner);
  }
}
