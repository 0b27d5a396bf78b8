/*
 * Lets views forward clicks to a static Section1Activity handler; one instance, made at class
 * load, serves every view that registers it.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/**
 * Shared stateless instance. Each click calls Section1Activity.onNextClick.
 */
final class Section1ClickListenerTwo
  implements View.OnClickListener
{
  private static final Section1ClickListenerTwo INSTANCE = new Section1ClickListenerTwo();

  private Section1ClickListenerTwo()
  {
  }

  public static View.OnClickListener getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final void onClick(View view)
  {
    Section1Activity.onNextClick();
  }
}
