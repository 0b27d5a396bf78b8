package org.noear.ddcat.widget.skin;

/**
 * Passes only the new checked state to UCLightBar.access$2600. The button argument is ignored, so
 * one instance can serve any button.
 */
final class LightBarCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  private final org.noear.ddcat.widget.skin.UCLightBar target;

  private LightBarCheckedListener(org.noear.ddcat.widget.skin.UCLightBar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
    org.noear.ddcat.widget.skin.UCLightBar.access$2600(target, checked);
  }

  public static android.widget.CompoundButton.OnCheckedChangeListener create(org.noear.ddcat.widget.skin.UCLightBar target) {
    return new LightBarCheckedListener(target);
  }
}
