package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click runs the listener that UCSwitch sets on mainLayout of the bound switch and
 * ignores the clicked view.
 */
final class SwitchClickListener implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCSwitch target;

  private SwitchClickListener(org.noear.ddcat.widget.skin.UCSwitch target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    target.mainLayout.performClick();
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCSwitch target) {
    return new SwitchClickListener(target);
  }
}
