/*
 * Shared Callback that does nothing: accept discards whatever object it gets, and getInstance
 * returns the one instance.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Callback;

final class Section1ConsumerThree
  implements Callback
{
  private static final Section1ConsumerThree INSTANCE = new Section1ConsumerThree();

  private Section1ConsumerThree()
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
