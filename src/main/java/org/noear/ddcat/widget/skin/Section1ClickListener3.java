package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click runs the listener that UCSection1Bar sets on settingsButton of the bound bar and
 * ignores the clicked view.
 */
final class Section1ClickListener3 implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCSection1Bar target;

  private Section1ClickListener3(org.noear.ddcat.widget.skin.UCSection1Bar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    target.settingsButton.performClick();
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCSection1Bar target) {
    return new Section1ClickListener3(target);
  }
}
