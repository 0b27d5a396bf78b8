/*
 * One instance, made at class load, serves every view that registers it; it keeps no activity or
 * view reference and ignores the pressed view, delegating to a static Section1Activity method.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/**
 * Shared instance. Section1Activity.onTitleLongClick decides whether the long press is consumed.
 */
final class Section1LongClickListener
  implements View.OnLongClickListener
{
  private static final Section1LongClickListener INSTANCE = new Section1LongClickListener();

  private Section1LongClickListener()
  {
  }

  public static View.OnLongClickListener getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    return Section1Activity.onTitleLongClick();
  }
}
