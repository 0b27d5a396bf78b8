package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click runs the listener that UCSection6Bar sets on setButton of the bar bound
 * here, whatever view was clicked.
 */
final class Section6BarClickListener5 implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCSection6Bar target;

  private Section6BarClickListener5(org.noear.ddcat.widget.skin.UCSection6Bar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    target.setButton.performClick();
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCSection6Bar target) {
    return new Section6BarClickListener5(target);
  }
}
