/*
 * Base Activity that screens extend to share window styling, fragment lookup, screen transitions
 * and back handling. onCreate syncs AppSettings and paints the window background from the current
 * theme, and onStart reapplies the color filter. The pause and resume hooks pass this activity to
 * com.d.a.b_2 calls. Subclasses call applyImmersive or applyStatusBar themselves, and both do
 * nothing while immersive mode is off in settings. startActivity and finish add open and close
 * animations, while closeActivity skips them; a back press goes to backHandler first, then the
 * fragment back stack, then the default.
 */
package org.noear.ddcat.controller;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ColorFilterUtil;
import org.noear.ddcat.init.StatusBarUtils;

public class BaseActivity extends Activity {
    //回退处理器
    public me.app.common.Action backHandler;
    //界面条
    public org.noear.ddcat.widget.LoadingPopup navBar;
    //提示器
    public Toast toast;


    //快捷找控件
    public final <T> T findFragment(int fragId) {
        // Unchecked cast: the caller chooses T, so a wrong type fails with ClassCastException at
        // the caller's assignment, and an unknown id gives null.
        return (T) getFragmentManager().findFragmentById(fragId);
    }


    //关闭窗口
    public final void closeActivity() {
        // Calls super.finish directly, so the close animation added by the overridden finish below
        // is not played.
        super.finish();
    }


    //应用沉浸式
    public final void applyImmersive(boolean immersive) {
        // With immersive mode off in settings the window is left untouched, even when immersive is
        // true.
        if (AppSettings.isImmersiveEnabled()) {

            Window window = getWindow();

            // Both bars are made translucent before the layout flags, so content can show through
            // them.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // These flags lay content out behind the status and navigation bars while both bars
            // stay visible.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

            if (immersive) {
                // Only the immersive case hides both bars; IMMERSIVE_STICKY lets a swipe show them
                // briefly before they hide again.
                option |= View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            View decorView = window.getDecorView();
            // Replaces the whole visibility flag set, so flags set earlier on the decor view are
            // dropped.
            decorView.setSystemUiVisibility(option);
        }
    }

    //应用顶级
    public final void applyStatusBar() {
        //透明: 不区分颜色
        if (AppSettings.isImmersiveEnabled() == false) {
            return;
        }

        // Lollipop and newer take this branch and KitKat gets only a translucent status bar; older
        // versions get nothing from this method, since the icon step below also requires KitKat.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            //顶栏黑色透明
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                //::Android6以上
                //当FLAG_TRANSLUCENT_STATUS设置时，StatusBar默认是黑色透明效果.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                // Clearing the translucent flags first is required for setStatusBarColor to take
                // effect; these layout flags keep content drawn under the bars.
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(option);

                //应用需要占用范围
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //状态栏透明（实现沉浸式状态栏）
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //::Android5以上
                //顶栏白色透明
                //API19以上采用  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS = 0x04000000;
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // The navigation bar is only changed when isTabletLayout is true and the
            // transparent-navigation setting is on.
            if (AppConfig.isTabletLayout()) {
                //侧栏透明
                if (AppSettings.isNavBarTransparent()) {
                    // On Android 5 the navigation bar only becomes translucent; only 6 and up also
                    // set its color to fully transparent.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        //::Android6以上
                        //API19以上采用  WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION = 0x08000000;
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        //设置导航栏颜色——可以不随系统状态栏，自己设定
                        window.setNavigationBarColor(Color.TRANSPARENT);
                    } else {
                        //::Android5以上
                        //API19以上采用  WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION = 0x08000000;
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                }
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //::Android4以上
            //采用 黑色透明
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        // Icon color is set by trying the MIUI helper, then the Meizu helper; a false result falls
        // through to the next option, ending with the standard flags on Android 6 and up.
        if (AppSettings.isLightStatusBar()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                //::Android4以上
                //顶栏文字：白
                if (StatusBarUtils.setMiuiDarkMode(getWindow(), false) == false) {
                    if (StatusBarUtils.setMeizuDarkIcon(getWindow(), false) == false) {
                        // These flags leave out LIGHT_STATUS_BAR, giving light icons, and replace
                        // the whole set chosen above, which drops LAYOUT_HIDE_NAVIGATION.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            //::Android6以上
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                }
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                //::Android4以上
                // 顶栏文字：黑
                if (StatusBarUtils.setMiuiDarkMode(getWindow(), true) == false) {
                    if (StatusBarUtils.setMeizuDarkIcon(getWindow(), true) == false) {
                        // LIGHT_STATUS_BAR gives dark icons; this set also replaces the earlier
                        // flags and leaves out LAYOUT_STABLE.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            //::Android6以上
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                }
            }
        }
    }

    //应用主题背景色
    public final void applyTheme() {
        int filterColor = AppSettings.getFilterColor();

        // The filter is applied to the decor view, so it covers the whole window content.
        ColorFilterUtil.applyFilter(getWindow().getDecorView(), filterColor);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called again in onDestroy, so settings are synced both when a screen is created and when
        // it goes away.
        AppSettings.syncActivity();

        // Set before any content view exists, so the window shows the theme color while content is
        // still being drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(AppSettings.getTheme().backgroundColor));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppSettings.syncActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Runs on each start, so a filter color changed while this screen was in the background is
        // applied when it returns.
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume, both passing this activity.
        com.d.a.b_2.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.d.a.b_2.b(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is set immediately after starting, which is when Android requires it to
        // take effect.
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    public void finish() {
        super.finish();

        // Same rule as startActivity: the close transition must follow finish directly.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // A set backHandler takes over Back entirely; the loading dialog and the fragment stack
        // are then left alone.
        if (backHandler != null) {
            backHandler.run();
        } else {
            // Any loading dialog is dismissed before navigating back.
            DialogUtils.dismissLoading(this);

            android.app.FragmentManager manager = getFragmentManager();
            int backStackEntryCount = manager.getBackStackEntryCount();
            // Pops one fragment per press; the activity's default Back runs only once the stack is
            // empty.
            if (backStackEntryCount > 0) {
                manager.popBackStack();
                // 跳转到上一个Fragment
            } else {
                super.onBackPressed();
            }
        }
    }
}
