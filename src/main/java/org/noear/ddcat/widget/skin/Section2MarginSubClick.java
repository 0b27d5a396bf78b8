package org.noear.ddcat.widget.skin;

import android.view.View;

/**
 * Click listener bound to one bar that forwards every click to the listener UCSection2Bar sets on marginSub.
 */
final class Section2MarginSubClick implements View.OnClickListener {
  private final UCSection2Bar bar;

  private Section2MarginSubClick(UCSection2Bar bar) {
    this.bar = bar;
  }

  public static View.OnClickListener create(UCSection2Bar bar) {
    return new Section2MarginSubClick(bar);
  }

  @Override
  public final void onClick(View view) {
    bar.marginSub.performClick();
  }
}
