/*
 * Lets a static Section1Activity status refresh be posted as an Action; getInstance returns the
 * single instance made at class load.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Action;

/**
 * Shared stateless instance whose run calls Section1Activity.refreshStatus.
 */
final class Section1RunnableTwo
  implements Action
{
  private static final Section1RunnableTwo INSTANCE = new Section1RunnableTwo();

  private Section1RunnableTwo()
  {
  }

  public static Action getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final void run()
  {
    Section1Activity.refreshStatus();
  }
}
