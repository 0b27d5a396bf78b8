package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click runs the listener that UCSection6Bar sets on textSizeSub of the bar bound
 * here, whatever view was clicked.
 */
final class Section6BarClickListener9 implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCSection6Bar target;

  private Section6BarClickListener9(org.noear.ddcat.widget.skin.UCSection6Bar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    target.textSizeSub.performClick();
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCSection6Bar target) {
    return new Section6BarClickListener9(target);
  }
}
