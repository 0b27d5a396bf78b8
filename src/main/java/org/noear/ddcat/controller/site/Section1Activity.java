/*
 * Hosts the picture reader, whose state lives in the static presenter. onCreate registers itself
 * as presenter.activity, sets the orientation, wires the chapter buttons and the page seek bar,
 * and shows the content. showContent builds a fragment for viewSettings' model and direction. The
 * static handlers reach the activity only through presenter.activity and do nothing while
 * presenter or its activity is null. Back first pops a stacked settings fragment and rebuilds the
 * content if the model or direction changed. Otherwise it clears presenter, stops audio and
 * finishes.
 */
package org.noear.ddcat.controller.site;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.AudioPlaybackManager;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.BatteryUtil;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.navigation.Section1Presenter;
import org.noear.ddcat.widget.skin.UCSection1Bar;

/**
 * The picture reader. The opener sets presenter before starting it: the bar reads it while the
 * layout inflates.
 */
public class Section1Activity extends BaseActivity {
    public static Section1Presenter presenter;

    public TextView titleView;
    public TextView batteryView;
    public UCSection1Bar sectionBar;
    public View menuView;
    /** the page/battery strip; the loading popup stays BaseActivity's navBar */
    public View navBar;
    TextView pageLabel;

    boolean menuEnabled = true;
    /**
     * Stays -1 until createContent runs; back compares these with the settings to decide whether
     * to rebuild.
     */
    int shownModel = -1;
    int shownDirection = -1;

    //上一章
    static void onPrevClick() {
        // Passes +1 here and -1 for next, following moveChapter's sign rule.
        moveChapter(1);
    }

    //下一章
    static void onNextClick() {
        moveChapter(-1);
    }

    static void onToolClick() {
        if (presenter != null && presenter.activity != null) {
            presenter.activity.toggleMenu();
        }
    }

    static boolean onTitleLongClick() {
        if (presenter != null && presenter.activity != null) {
            presenter.activity.onBackPressed();
        }
        return true;
    }

    static void onContentStarted() {
        if (presenter != null && presenter.activity != null) {
            presenter.activity.hideMenu();
        }
    }

    static void refreshStatus() {
        if (presenter != null && presenter.activity != null) {
            presenter.activity.notifyPageChanged();
        }
    }

    /** d: +1 previous chapter, -1 next chapter */
    static void moveChapter(int d) {
        if (presenter == null || presenter.activity == null) {
            return;
        }

        // moveNext returns false when there is no chapter that way, and then the user sees the
        // no-more-content toast.
        if (presenter.moveNext(d)) {
            presenter.chapterState.clear();
            // the load steps one page on when moving forward, onto the first page
            presenter.chapterState.pageIndex = d < 0 ? -1 : 0;
            presenter.current.size = 0;
            presenter.activity.showContent();
        } else {
            DialogUtils.showToast(R.string.hint_content_nomore);
        }
    }

    /** model 0 click / 1 flow; direction 0 vertical, 1-2 horizontal */
    final ScreenSectionFragment createContent() {
        // Records what is about to be shown, so a later settings change can be detected.
        shownModel = presenter.viewSettings.model;
        shownDirection = presenter.viewSettings.direction;

        // For example, model 1 with direction 2 gives AnnotatedListSectionFragment, and model 0
        // with direction 0 gives Section1Fragment. Any model other than 1 is treated as click
        // mode.
        boolean vertical = shownDirection == 0;
        if (shownModel == 1) {
            return vertical ? new FlowListFragment() : new AnnotatedListSectionFragment();
        } else {
            return vertical ? new Section1Fragment() : new AnnotatedPagerSectionFragment();
        }
    }

    final void showContent() {
        presenter.showContent(createContent());
        ThreadUtil.postDelayed2(300, Section1RunnableOne.getInstance());
    }

    public final void setAudioOnly(boolean audioOnly) {
        // Audio-only mode hides the picture frame and forces the menu and bar into view.
        findViewById(R.id.frame_layout).setVisibility(audioOnly ? View.GONE : View.VISIBLE);
        if (audioOnly) {
            menuView.setVisibility(View.VISIBLE);
            sectionBar.setVisibility(View.VISIBLE);
        }
    }

    public final void notifyPageChanged() {
        hideMenu();

        batteryView.setText(BatteryUtil.getBatteryText());
        // Shows a 1-based page such as "5/20" for pageIndex 4 of 20, and only when the count is
        // above zero.
        if (presenter != null && presenter.chapterState.getChapterCount() > 0) {
            pageLabel.setText((presenter.chapterState.pageIndex + 1) + "/" + presenter.chapterState.getChapterCount());
        }
    }

    public final void onTapAt(int x, int y) {
        if (!menuEnabled) {
            return;
        }

        View root = getWindow().getDecorView();
        // Counts a tap as central when it lies within range of the middle on both axes. If range
        // comes to 300 px on a 1080×1920 root, x must be 241 to 839 and y 661 to 1259.
        int range = DisplayUtil.dpToPx(AppConfig.isTabletLayout() ? 80.0F : 150.0F);
        boolean isCenter = Math.abs(x - root.getWidth() / 2) < range && Math.abs(y - root.getHeight() / 2) < range;

        if (isCenter) {
            toggleMenu();
        }
    }

    final void toggleMenu() {
        // Hiding works even when the menu is disabled; showing needs menuEnabled.
        if (menuView.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else if (menuEnabled) {
            menuView.setVisibility(View.VISIBLE);
            sectionBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideMenu() {
        menuView.setVisibility(View.GONE);
        sectionBar.setVisibility(View.GONE);
    }

    public final void setMenuEnabled(boolean enabled) {
        // A false value also blocks center taps; closing settings with back sets it to true again.
        menuEnabled = enabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_section1);

        if (presenter == null) {
            closeActivity();
            return;
        }

        // Lets the static handlers and the presenter reach this activity.
        presenter.activity = this;
        //1 为竖屏，0 为横屏
        setRequestedOrientation(presenter.viewSettings.orientation == 0 ? 0 : 1);

        titleView = (TextView) findViewById(R.id.titleText);
        batteryView = (TextView) findViewById(R.id.timeText);
        pageLabel = (TextView) findViewById(R.id.pageLabel);
        sectionBar = (UCSection1Bar) findViewById(R.id.toolbar);
        menuView = findViewById(R.id.titleView);
        navBar = findViewById(R.id.bottom);

        findViewById(R.id.prevBtn).setOnClickListener(Section1ClickListenerOne.getInstance());
        findViewById(R.id.nextBtn).setOnClickListener(Section1ClickListenerTwo.getInstance());
        navBar.setOnClickListener(Section1ClickListenerThree.getInstance());
        menuView.setOnLongClickListener(Section1LongClickListener.getInstance());

        sectionBar.setOnProgressChange(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Acts only on drags by the user, so setting progress from code never moves the
                // page. It stores the new index, then calls the view's onInvisible.
                if (fromUser && presenter != null && presenter.view != null) {
                    presenter.chapterState.pageIndex = progress;
                    presenter.view.onInvisible();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        showContent();
        ThreadUtil.postDelayed2(1000, Section1RunnableTwo.getInstance());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The content view gets each key first; only keys it does not consume go to the default
        // handling.
        if (presenter != null && presenter.view != null && presenter.view.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (presenter != null && presenter.view != null && presenter.view.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        // A back-stack entry means settings are open, so back closes them instead of the reader.
        if (presenter != null && fm.getBackStackEntryCount() > 0) {
            //关闭设置
            fm.popBackStack();
            setMenuEnabled(true);
            if (presenter.viewSettings.model != shownModel || presenter.viewSettings.direction != shownDirection) {
                showContent();
            }
            return;
        }

        // Clearing presenter turns the static handlers into no-ops, and the next opener must set
        // it again.
        presenter = null;
        AudioPlaybackManager.stop(this);
        finish();
    }
}
