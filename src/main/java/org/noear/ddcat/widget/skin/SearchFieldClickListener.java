/*
 * Click listener that opens the scanner through Navigator.openScanner, passing the bound fragment
 * and the target key of the bound search field.
 */
package org.noear.ddcat.widget.skin;

public final class SearchFieldClickListener implements android.view.View.OnClickListener {
  private final org.noear.ddcat.widget.skin.SearchField owner;

  private final org.noear.ddcat.controller.BaseFragment controller;

  private SearchFieldClickListener(org.noear.ddcat.widget.skin.SearchField owner, org.noear.ddcat.controller.BaseFragment controller) {
    this.owner = owner;
    this.controller = controller;
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    // target is read at click time rather than at creation, so a key set on the field after this
    // listener is built is still passed.
    org.noear.ddcat.Navigator.openScanner(controller, owner.target);
  }

  public static android.view.View.OnClickListener create(org.noear.ddcat.widget.skin.SearchField owner, org.noear.ddcat.controller.BaseFragment controller) {
    return new SearchFieldClickListener(owner, controller);
  }
}
