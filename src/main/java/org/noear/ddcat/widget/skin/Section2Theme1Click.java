package org.noear.ddcat.widget.skin;

import android.view.View;

/**
 * Click listener bound to one bar that forwards every click to the listener UCSection2Bar sets on theme1.
 */
final class Section2Theme1Click implements View.OnClickListener {
  private final UCSection2Bar bar;

  private Section2Theme1Click(UCSection2Bar bar) {
    this.bar = bar;
  }

  public static View.OnClickListener create(UCSection2Bar bar) {
    return new Section2Theme1Click(bar);
  }

  @Override
  public final void onClick(View view) {
    bar.theme1.performClick();
  }
}
