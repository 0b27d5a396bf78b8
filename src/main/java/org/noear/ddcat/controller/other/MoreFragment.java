/*
 * Backs the More screen. It applies AppSettings' top padding to the scroll view on first load and
 * shows the app version in the theme's text colour on each start. Theme and language event
 * listeners keep its labels current, and its view fields are assigned by MoreFragmentBinder.
 */
package org.noear.ddcat.controller.other;

import android.widget.ScrollView;
import android.widget.TextView;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.widget.skin.UCHeaderSubTitle;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public class MoreFragment extends org.noear.ddcat.controller.BaseFragment {

    UCHeaderTitle headerTitle;


    TextView versionText;


    ScrollView scrollView;



    TextView styleText;

    TextView langText;


    TextView settingText;

    TextView helpText;

    TextView aboutText;

    TextView storageText;

    TextView syncText;

    UCHeaderSubTitle donateTitle;

    @Override
    public final void onFirstLoad() {
        super.onFirstLoad();

        DisplayUtil.applyPadding(scrollView, true, AppSettings.getTopPadding());
    }



    @Override
    public void onDestroy() {
        // Unregisters with the same event names and owner that onStart used to register.
        EventBus.unregister("On_Theme_Change",this);
        EventBus.unregister("On_Lang_Change",this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Prefixing an empty string turns whatever getVersionName returns into a String, so a null
        // value shows as the text "null".
        versionText.setText("" + AppConfig.getVersionName());
        versionText.setTextColor(AppSettings.getTheme().textColor);

        EventBus.register("On_Theme_Change", this, new ThemeChangeListener(MoreFragment.this));
        EventBus.register("On_Lang_Change", this, new LangChangeListener(MoreFragment.this));
    }

}
