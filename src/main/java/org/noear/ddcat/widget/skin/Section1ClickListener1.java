package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click calls UCSection1Bar.access$2600 on the bound bar and
 * ignores the clicked view.
 */
final class Section1ClickListener1 implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCSection1Bar target;

  private Section1ClickListener1(org.noear.ddcat.widget.skin.UCSection1Bar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    org.noear.ddcat.widget.skin.UCSection1Bar.access$2600(target);
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCSection1Bar target) {
    return new Section1ClickListener1(target);
  }
}
