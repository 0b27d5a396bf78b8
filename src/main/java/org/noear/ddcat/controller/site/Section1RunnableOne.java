/*
 * Action singleton for posting a call to a static Section1Activity method; it holds no state, so
 * the one instance made at class load is shared.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Action;

/**
 * Shared stateless instance whose run calls Section1Activity.onContentStarted.
 */
final class Section1RunnableOne
  implements Action
{
  private static final Section1RunnableOne INSTANCE = new Section1RunnableOne();

  private Section1RunnableOne()
  {
  }

  public static Action getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final void run()
  {
    Section1Activity.onContentStarted();
  }
}
