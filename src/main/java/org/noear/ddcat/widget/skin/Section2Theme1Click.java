package org.noear.ddcat.widget.skin;

import android.view.View;

/**
 * Click listener bound to one bar that forwards every click to UCSection2Bar.theme1.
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
    UCSection2Bar.theme1(bar);
  }
}
