/*
 * Drives the settings screen. On each start it underlines the three clear links and attaches
 * click, long-click and checked-change listeners. It then loads each switch's state from
 * AppSettings or AppConfig and subscribes to On_Theme_Change. The view fields are package-private
 * so the listener classes in this package can reach them, and SettingsPageFragment assigns them
 * from the layout before onStart runs. ThemeItemClickListener posts the theme event,
 * ThemeChangeListener2 handles it for this fragment, and onDestroy removes the subscription.
 */
package org.noear.ddcat.controller.other;

import android.graphics.Paint;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.widget.skin.UCHeaderTitle;
import org.noear.ddcat.widget.skin.UCSwitch;

public class SettingsFragment extends BaseFragment {
    @Override
    public final void onFirstLoad() {
        // Pads the scroll view by the configured content padding; scrollView must already be bound
        // when this runs.
        DisplayUtil.applyPadding(scrollView, true, AppSettings.getContentPadding());
    }

    ScrollView scrollView;

    UCSwitch onlyWifiSwitch;

    UCSwitch useShakeSwitch;

    UCSwitch useMultithreadSwitch;

    UCSwitch usePressSavePicSwitch;

    UCSwitch usePressCopyTxtSwitch;

    UCSwitch useAllAddinSearchSwitch;

    UCSwitch useAllAddinCheckSwitch;
    UCSwitch useOuterPlayerSwitch;

    /**
     * The row holding the developer-mode switch; DeveloperModeLongClickListener makes it visible.
     */
    View useDeveloperModeView;
    UCSwitch useDeveloperModeSwitch;

    View useTabletModeView;
    UCSwitch useTabletModeSwitch;

    TextView clearLogoView;
    TextView clearCacheView;
    TextView clearDataView;

    UCHeaderTitle headerTitle;


    @Override
    public void onStart() {
        super.onStart();

        // OR-ing keeps the paint's existing flags and only adds underlining.
        clearLogoView.getPaint().setFlags(clearLogoView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        clearCacheView.getPaint().setFlags(clearCacheView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        clearDataView.getPaint().setFlags(clearDataView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        clearDataView.setTextColor(AppSettings.colorScheme().linkColor);
        clearLogoView.setTextColor(AppSettings.colorScheme().linkColor);

        // The click listeners are built per fragment because they need its host and views; the
        // switch listeners are shared singletons with no per-fragment state.
        clearLogoView.setOnClickListener(ClearLogoClickListener.create(this));
        clearCacheView.setOnClickListener(ClearCacheClickListener.create(this));
        clearDataView.setOnClickListener(ClearDataClickListener.create(this));
        onlyWifiSwitch.setOnCheckedChangeListener(OnlyWifiCheckListener.getInstance());
        useShakeSwitch.setOnCheckedChangeListener(ShakeCheckListener.getInstance());
        useMultithreadSwitch.setOnCheckedChangeListener(MultithreadCheckListener.getInstance());
        usePressSavePicSwitch.setOnCheckedChangeListener(PressSavePicCheckListener.getInstance());
        usePressCopyTxtSwitch.setOnCheckedChangeListener(PressCopyTxtCheckListener.getInstance());
        useAllAddinSearchSwitch.setOnCheckedChangeListener(AllAddinSearchCheckListener.getInstance());
        useAllAddinCheckSwitch.setOnCheckedChangeListener(AllAddinCheckListener.getInstance());
        useOuterPlayerSwitch.setOnCheckedChangeListener(OuterPlayerCheckListener.getInstance());
        useDeveloperModeSwitch.setOnCheckedChangeListener(DeveloperModeCheckListener.getInstance());
        useTabletModeSwitch.setOnCheckedChangeListener(TabletModeCheckListener.getInstance());
        headerTitle.setOnLongClickListener(DeveloperModeLongClickListener.create(this));


        onlyWifiSwitch.setIsChecked(AppSettings.DownConfig.isOnlyWifi());
        useShakeSwitch.setIsChecked(AppSettings.isUseShake());
        useMultithreadSwitch.setIsChecked(AppSettings.isUseMultithread());
        usePressSavePicSwitch.setIsChecked(AppSettings.isUsePressSavePic());
        usePressCopyTxtSwitch.setIsChecked(AppSettings.isUsePressCopyTxt());
        useAllAddinSearchSwitch.setIsChecked(AppSettings.isUseAllAddinSearch());
        useAllAddinCheckSwitch.setIsChecked(AppSettings.isUseAllAddinCheck());
        useDeveloperModeSwitch.setIsChecked(AppSettings.isUseDeveloperMode());
        // The tablet switch is inverted: it shows checked when the current layout is not the
        // tablet layout. TabletModeCheckListener branches on that same flag.
        useTabletModeSwitch.setIsChecked(!AppConfig.isTabletLayout());
        useOuterPlayerSwitch.setIsChecked(AppSettings.isUseOuterPlayer());

        // Registered with this fragment as owner, so onDestroy can remove it by the same event
        // name and owner.
        EventBus.register("On_Theme_Change", this, ThemeChangeListener2.create(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister("On_Theme_Change", this);
    }
}
