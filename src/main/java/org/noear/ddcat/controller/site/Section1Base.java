/*
 * Abstract reading page that turns pages on volume keys and on taps near the screen edges. The
 * page index lives in controller.chapterState; past either end it asks controller.moveNext and, on
 * success, loads through Section1LoadTask 300 ms later. A viewSettings.direction of 2 swaps which
 * way each key and edge turns. The tap subscription is made in onStart and removed in onDestroy.
 */
package org.noear.ddcat.controller.site;

import android.view.KeyEvent;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.adapter.CardPagerAdapter;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ThreadUtil;

//页面基类
public abstract class Section1Base extends ScreenSectionFragment
{
  CardPagerAdapter adapter;
  /**
   * Tap x limits for the left fifth and right fifth of the screen width, set on the first onStart.
   */
  int scrollTopThreshold = 0;
  int scrollBottomThreshold = 0;

  protected final void loadPage(boolean isPost)
  {
    ThreadUtil.postDelayed2(300, new Section1LoadTask(this, isPost));
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Volume key presses are consumed on the way down so only onKeyUp acts on them.
    if ((keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP))
      return super.onKeyDown(keyCode, event);
    return true;
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Key code 24 turns back and 25 forward, swapped when direction is 2.
    if (keyCode == 24) {
      if (controller.viewSettings.direction == 2)
        nextPage();
      else
        prevPage();
      return true;
    }    if (keyCode == 25) {
      if (controller.viewSettings.direction == 2)
        prevPage();
      else
        nextPage();
      return true;
    }
      return super.onKeyUp(keyCode, event);
  }

  @Override
  public final boolean isPullEnabled()
  {
    return false;
  }

  @Override
  public void onDestroy()
  {
	EventBus.unregister("section1_click_gesture", this);

    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();

    if (scrollTopThreshold == 0) {
      // For a screen width of 1000 the limits are 200 and 800; an x below 200 or above 800 turns a
      // page.
      scrollTopThreshold = (int)(screenWidth / 5.0D);
      scrollBottomThreshold = (int)(screenWidth / 5.0D * 4.0D);
    }

    EventBus.register("section1_click_gesture", this, o -> {
        // The event carries x at index 1 and y at index 2 as floats. Every tap, at an edge or not,
        // is also passed to onTapAt.
        float x_2 = (float)o[1];
        float y_2 = (float)o[2];

        int x = (int)x_2;
        int y = (int)y_2;

        if (x < scrollTopThreshold) {
          if (controller.viewSettings.direction == 2)
            nextPage();
          else {
            prevPage();
          }
        }
        if (x > scrollBottomThreshold) {
          if (controller.viewSettings.direction == 2)
            prevPage();
          else {
            nextPage();
          }
        }
        controller.activity.onTapAt(x, y);
      });
  }

  private void prevPage()
  {
    // With a count of zero nothing moves.
    if (controller.chapterState.getChapterCount() != 0) {
      controller.chapterState.pageIndex -= 1;

      // From page 0 the index would become -1; it is clamped to 0 and moveNext(1) is tried,
      // loading on success or showing a no-more toast.
      if (controller.chapterState.pageIndex < 0) {
        controller.chapterState.pageIndex = 0;

        if (controller.moveNext(1))
          loadPage(true);
        else
          DialogUtils.showToast(R.string.hint_content_nomore);
      } else {
        onInvisible();
        controller.activity.notifyPageChanged();
      }
    }
  }

  private void nextPage()
  {
    if (controller.chapterState.getChapterCount() != 0) {
      controller.chapterState.pageIndex += 1;

      // With a count of 5, moving past page 4 clamps back to 4 and tries moveNext(-1).
      if (controller.chapterState.pageIndex >= controller.chapterState.getChapterCount()) {
        controller.chapterState.pageIndex = (controller.chapterState.getChapterCount() - 1);

        if (controller.moveNext(-1))
          loadPage(true);
        else
          DialogUtils.showToast(R.string.hint_content_nomore);
      } else {
        onInvisible();
        controller.activity.notifyPageChanged();
      }
    }
  }


}
