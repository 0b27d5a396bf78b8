package org.noear.ddcat.widget.skin;

final class Section6BarLongClickListener2 implements android.view.View.OnLongClickListener {
  private final org.noear.ddcat.widget.skin.UCSection6Bar target;

  private Section6BarLongClickListener2(org.noear.ddcat.widget.skin.UCSection6Bar target) {
    this.target = target;
  }

  /**
   * Returns the result of access$3600 unchanged. Returning true tells Android the long press was
   * handled.
   */
  @java.lang.Override
  public boolean onLongClick(android.view.View view) {
    return org.noear.ddcat.widget.skin.UCSection6Bar.access$3600(target);
  }

  public static android.view.View.OnLongClickListener create(org.noear.ddcat.widget.skin.UCSection6Bar target) {
    return new Section6BarLongClickListener2(target);
  }
}
