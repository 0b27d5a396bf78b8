package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click runs the listener that UCAudioBar sets on playBtn of the bound bar and
 * ignores the clicked view.
 */
final class AudioBarClickListener implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCAudioBar target;

  private AudioBarClickListener(org.noear.ddcat.widget.skin.UCAudioBar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    target.playBtn.performClick();
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCAudioBar target) {
    return new AudioBarClickListener(target);
  }
}
