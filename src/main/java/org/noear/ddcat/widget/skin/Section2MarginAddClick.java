package org.noear.ddcat.widget.skin;

import android.view.View;

/**
 * Click listener bound to one bar that forwards every click to the listener UCSection2Bar sets on marginAdd.
 */
final class Section2MarginAddClick implements View.OnClickListener {
  private final UCSection2Bar bar;

  private Section2MarginAddClick(UCSection2Bar bar) {
    this.bar = bar;
  }

  public static View.OnClickListener create(UCSection2Bar bar) {
    return new Section2MarginAddClick(bar);
  }

  @Override
  public final void onClick(View view) {
    bar.marginAdd.performClick();
  }
}
