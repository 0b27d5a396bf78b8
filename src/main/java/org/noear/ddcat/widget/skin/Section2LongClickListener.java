package org.noear.ddcat.widget.skin;

final class Section2LongClickListener implements android.view.View.OnLongClickListener {
  private final org.noear.ddcat.widget.skin.UCSection2Bar target;

  private Section2LongClickListener(org.noear.ddcat.widget.skin.UCSection2Bar target) {
    this.target = target;
  }

  /**
   * Runs the long-click listener that UCSection2Bar sets on srcButton and returns its result. Returning true tells Android the long press was
   * handled.
   */
  @java.lang.Override
  public boolean onLongClick(android.view.View view) {
    return target.srcButton.performLongClick();
  }

  public static android.view.View.OnLongClickListener create(org.noear.ddcat.widget.skin.UCSection2Bar target) {
    return new Section2LongClickListener(target);
  }
}
