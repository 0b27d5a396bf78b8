/*
 * Base for the reading-section fragments. It declares the paging and pull capabilities and gives
 * no-op hooks for visibility, key events and loadData. On start it applies the theme, takes the
 * shared presenter from Section1Activity, and computes the usable screen size and aspect ratio. It
 * also shows or hides the activity's nav bar as the fragment's hidden state changes.
 */
package org.noear.ddcat.controller.site;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import me.app.common.Callback;

import org.noear.ddcat.App;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.navigation.Section1Presenter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;

public abstract class ScreenSectionFragment extends BaseFragment {
    public int screenWidth;//可用的
    public int screenHeight;//可用的
    public float aspectRatio;//长宽比
    /**
     * Set from Section1Activity.presenter on every onStart; null before the first start.
     */
    protected Section1Presenter controller;

    public abstract boolean isPagingEnabled();

    public abstract boolean isPullEnabled();

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onUnselect() {
    }

    /**
     * Returning false by default leaves the key to other handlers.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * By default does nothing and never invokes the callback.
     */
    protected void loadData(boolean isPost, Callback<Boolean> callback) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden-state changes before onStart are ignored, since controller is still null then.
        if (controller == null || controller.activity == null) {
            return;
        }

        // The nav bar stays gone whenever the setting hides it, even while this fragment is shown.
        if (hidden || !AppSettings.navBar.isShown()) {
            controller.activity.navBar.setVisibility(View.GONE);
        } else {
            controller.activity.navBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        View v = getView();

        AppSettings.applyTheme();

        v.setBackgroundColor(AppSettings.theme.backgroundColor);

        controller = Section1Activity.presenter;

        //创建一些公共配置
        DisplayMetrics dm = App.getAppContext().getResources().getDisplayMetrics();

        // With adjustment on, the nav bar height goes to the width when the bar is shown for these
        // view settings, and to the height otherwise; for example, 1080×1920 with a 126 px bar
        // becomes 1206×1920 or 1080×2046.
        if (AppSettings.isNavBarAdjusted()) {
            if (AppSettings.navBar.isShown(controller.viewSettings)) {
                screenWidth = dm.widthPixels + DisplayUtil.getNavigationBarHeight();
                screenHeight = dm.heightPixels;
            } else {
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels + DisplayUtil.getNavigationBarHeight();
            }
        } else {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        // The 1f forces float division: 1080 / 1920 gives 0.5625 instead of integer 0.
        aspectRatio = (1f * screenWidth) / screenHeight; //计算屏幕长宽比
    }
}
