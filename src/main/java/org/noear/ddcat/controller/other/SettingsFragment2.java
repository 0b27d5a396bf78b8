/*
 * Settings screen for display options that keeps each switch in step with AppSettings. The view
 * fields are filled by a subclass before onStart runs. onStart underlines the three link buttons
 * and attaches a listener to each switch that saves the new value and shows a hint. It also
 * subscribes to On_Theme_Change to recolour the header and switches, and finally loads every
 * switch's state from AppSettings. The theme subscription is dropped in onDestroy.
 */
package org.noear.ddcat.controller.other;

import android.graphics.Paint;
import android.widget.ScrollView;
import android.widget.TextView;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.widget.skin.UCHeaderTitle;
import org.noear.ddcat.widget.skin.UCSwitch;

public class SettingsFragment2 extends BaseFragment {
    /**
     * StyleFragment.onViewChanged assigns these fields. onStart dereferences them without null
     * checks, so they must be bound before it runs.
     */
    UCHeaderTitle headerTitle;

    TextView wallpaperBtn;

    TextView skinBtn;

    TextView effectBtn;

    UCSwitch immersiveSwitch;

    UCSwitch newStyleSwitch;

    UCSwitch addinLogoSwitch;

    UCSwitch chameleonSwitch;

    UCSwitch blackThemeSwitch;

    UCSwitch oldHomeSwitch;

    ScrollView scrollView;

    @Override
    public final void onFirstLoad() {
        super.onFirstLoad();


        DisplayUtil.applyPadding(scrollView, true, AppSettings.isNewStyle());
    }

    @Override
    public void onDestroy() {
        EventBus.unregister("On_Theme_Change", this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // OR-ing UNDERLINE_TEXT_FLAG into the current flags keeps any flags already set on the
        // paint.
        wallpaperBtn.getPaint().setFlags(wallpaperBtn.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skinBtn.getPaint().setFlags(skinBtn.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        effectBtn.getPaint().setFlags(effectBtn.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        newStyleSwitch.setOnCheckedChangeListener((o) -> {
            Boolean isOpen = (Boolean)o;
            // The style is saved only when isTabletLayout() returns true. Otherwise the switch
            // just shows hint_only_phone and AppSettings keeps its old value.
            if (AppConfig.isTabletLayout()) {
                AppSettings.setNewStyle(isOpen);
                DialogUtils.showMessage(R.string.hint_app_restart);
            } else {
                DialogUtils.showMessage(R.string.hint_only_phone);
            }
        });

        addinLogoSwitch.setOnCheckedChangeListener((o) -> {
            Boolean isOpen = (Boolean)o;
            if (AppConfig.isTabletLayout()) {
                AppSettings.setAddinLogoShown(isOpen);
            } else {
                DialogUtils.showMessage(R.string.hint_only_phone);
            }
        });

        chameleonSwitch.setOnCheckedChangeListener((o)->{
            Boolean isOpen = (Boolean)o;
            AppSettings.setChameleon(isOpen);
            DialogUtils.showMessage(R.string.state_setting);
        });

        blackThemeSwitch.setOnCheckedChangeListener((b) -> {
            AppSettings.setBlackTheme(b);
            DialogUtils.showMessage(R.string.state_setting);
            // Posting the event makes subscribers, this fragment's own handler among them, refresh
            // their colours; the host's applyTheme is called afterwards.
            EventBus.post("On_Theme_Change");
            host.applyTheme();
        });

        immersiveSwitch.setOnCheckedChangeListener((o) -> {
            Boolean isOpen = (Boolean)o;
            AppSettings.setImmersive(isOpen);

            // The immersive setting is saved either way; AppConfig.isKitKatOrLater() only decides
            // which message appears.
            if (AppConfig.isKitKatOrLater()) {
                DialogUtils.showMessage(R.string.hint_app_restart);
            } else {
                DialogUtils.showMessage(R.string.hint_no_immersion);
            }
        });

        oldHomeSwitch.setOnCheckedChangeListener((o) -> {
            Boolean isOpen = (Boolean)o;
            AppSettings.setOldHome(isOpen);
            DialogUtils.showMessage(R.string.hint_app_restart);
        });


        EventBus.register("On_Theme_Change", this, (e) -> {
            headerTitle.init();
            chameleonSwitch.refreshColors();
            blackThemeSwitch.refreshColors();
            addinLogoSwitch.refreshColors();
            immersiveSwitch.refreshColors();
        });

        // States are set after the listeners are attached and are read fresh from AppSettings on
        // every start.
        newStyleSwitch.setIsChecked(AppSettings.isNewStyle());
        addinLogoSwitch.setIsChecked(AppSettings.isAddinLogoShown());
        chameleonSwitch.setIsChecked(AppSettings.isChameleon());
        blackThemeSwitch.setIsChecked(AppSettings.isBlackTheme());
        immersiveSwitch.setIsChecked(AppSettings.isImmersive());
        oldHomeSwitch.setIsChecked(AppSettings.isOldHome());

    }
}
