/*
 * Lets views send clicks to a static Section1Activity handler without keeping any activity
 * reference; getInstance returns the single instance made at class load.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/**
 * Shared stateless instance. Each click calls Section1Activity.onPrevClick.
 */
final class Section1ClickListenerOne
  implements View.OnClickListener
{
  private static final Section1ClickListenerOne INSTANCE = new Section1ClickListenerOne();

  private Section1ClickListenerOne()
  {
  }

  public static View.OnClickListener getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final void onClick(View view)
  {
    Section1Activity.onPrevClick();
  }
}
