package org.noear.ddcat.widget.skin;

/**
 * Stores the new checked state as "useSysLight" and refreshes the bar, as UCLightBar's own listener
 * does. The button argument is ignored, so one instance can serve any button.
 */
final class LightBarCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  private final org.noear.ddcat.widget.skin.UCLightBar target;

  private LightBarCheckedListener(org.noear.ddcat.widget.skin.UCLightBar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
    me.app.util.Prefs.putBoolean("useSysLight", checked);
    target.refreshBrightness();
  }

  public static android.widget.CompoundButton.OnCheckedChangeListener create(org.noear.ddcat.widget.skin.UCLightBar target) {
    return new LightBarCheckedListener(target);
  }
}
