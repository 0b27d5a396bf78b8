package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click calls UCSwitch.access$2600 on the bound switch and
 * ignores the clicked view.
 */
final class SwitchClickListener implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCSwitch target;

  private SwitchClickListener(org.noear.ddcat.widget.skin.UCSwitch target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    org.noear.ddcat.widget.skin.UCSwitch.access$2600(target);
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCSwitch target) {
    return new SwitchClickListener(target);
  }
}
