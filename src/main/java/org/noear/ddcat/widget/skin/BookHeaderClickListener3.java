package org.noear.ddcat.widget.skin;

/**
 * Only create() builds instances. Each click calls UCBookHeader.searchTitle on the header bound
 * here, whatever view was clicked.
 */
public final class BookHeaderClickListener3 implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.UCBookHeader target;

  private BookHeaderClickListener3(org.noear.ddcat.widget.skin.UCBookHeader target) {
    this.target = target;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    org.noear.ddcat.widget.skin.UCBookHeader.searchTitle(target);
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.UCBookHeader target) {
    return new BookHeaderClickListener3(target);
  }
}
