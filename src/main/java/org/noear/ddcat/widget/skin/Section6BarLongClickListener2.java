package org.noear.ddcat.widget.skin;

final class Section6BarLongClickListener2 implements android.view.View.OnLongClickListener {
  private final org.noear.ddcat.widget.skin.UCSection6Bar target;

  private Section6BarLongClickListener2(org.noear.ddcat.widget.skin.UCSection6Bar target) {
    this.target = target;
  }

  /**
   * Runs the long-click listener that UCSection6Bar sets on atBlock and returns its result. Returning true tells Android the long press was
   * handled.
   */
  @java.lang.Override
  public boolean onLongClick(android.view.View view) {
    return target.atBlock.performLongClick();
  }

  public static android.view.View.OnLongClickListener create(org.noear.ddcat.widget.skin.UCSection6Bar target) {
    return new Section6BarLongClickListener2(target);
  }
}
