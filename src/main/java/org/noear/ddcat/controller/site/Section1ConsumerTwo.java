/*
 * No-op Callback singleton; accept drops its argument, so passing it means the result is ignored.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Callback;

final class Section1ConsumerTwo
  implements Callback
{
  private static final Section1ConsumerTwo INSTANCE = new Section1ConsumerTwo();

  private Section1ConsumerTwo()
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
