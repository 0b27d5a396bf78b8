/*
 * Same single-instance pattern as the other Section1 click listeners, used where the tool handler
 * should run; the clicked view is never read.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/**
 * Shared stateless instance. Each click calls Section1Activity.onToolClick.
 */
final class Section1ClickListenerThree
  implements View.OnClickListener
{
  private static final Section1ClickListenerThree INSTANCE = new Section1ClickListenerThree();

  private Section1ClickListenerThree()
  {
  }

  public static View.OnClickListener getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final void onClick(View view)
  {
    Section1Activity.onToolClick();
  }
}
