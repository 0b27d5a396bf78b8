/*
 * Click listener bound to one UCFooterBar: each click, whatever view was clicked, calls
 * UCFooterBar.toggleToolView on that bar. Only create() builds instances, since the constructor is
 * private.
 */
package org.noear.ddcat.widget.skin;

final class FooterBarClickListener implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCFooterBar target;

  private FooterBarClickListener(org.noear.ddcat.widget.skin.UCFooterBar target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    org.noear.ddcat.widget.skin.UCFooterBar.toggleToolView(target);
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCFooterBar target) {
    return new FooterBarClickListener(target);
  }
}
