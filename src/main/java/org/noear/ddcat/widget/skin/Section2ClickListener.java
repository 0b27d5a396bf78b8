package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click runs the listener that UCSection2Bar sets on prevButton of the bound bar and
 * ignores the clicked view.
 */
final class Section2ClickListener implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCSection2Bar target;

  private Section2ClickListener(org.noear.ddcat.widget.skin.UCSection2Bar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    target.prevButton.performClick();
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCSection2Bar target) {
    return new Section2ClickListener(target);
  }
}
