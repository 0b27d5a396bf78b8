/*
 * Single Callback instance whose accept ignores its argument and does nothing, for callers that
 * require a Callback.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Callback;

final class Section1ConsumerOne
  implements Callback
{
  private static final Section1ConsumerOne INSTANCE = new Section1ConsumerOne();

  private Section1ConsumerOne()
  {
  }

  public static Callback getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final void accept(Object obj)
  {
  }
}
