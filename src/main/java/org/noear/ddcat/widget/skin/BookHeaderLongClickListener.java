package org.noear.ddcat.widget.skin;

public final class BookHeaderLongClickListener implements android.view.View.OnLongClickListener {
  private final org.noear.ddcat.widget.skin.UCBookHeader target;

  private BookHeaderLongClickListener(org.noear.ddcat.widget.skin.UCBookHeader target) {
    this.target = target;
  }

  /**
   * Returns the result of likeOnLongClick unchanged. Returning true tells Android the long press on
   * the header was handled.
   */
  @java.lang.Override
  public boolean onLongClick(android.view.View view) {
    return org.noear.ddcat.widget.skin.UCBookHeader.likeOnLongClick(target);
  }

  public static android.view.View.OnLongClickListener create(org.noear.ddcat.widget.skin.UCBookHeader target) {
    return new BookHeaderLongClickListener(target);
  }
}
