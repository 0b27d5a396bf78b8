package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click calls UCBookHeader.toggleSort on the header bound
 * here, whatever view was clicked.
 */
public final class BookHeaderClickListener5 implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCBookHeader target;

  private BookHeaderClickListener5(org.noear.ddcat.widget.skin.UCBookHeader target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    org.noear.ddcat.widget.skin.UCBookHeader.toggleSort(target);
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCBookHeader target) {
    return new BookHeaderClickListener5(target);
  }
}
