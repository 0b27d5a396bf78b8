/*
 * Shows the about screen: the app version, a sited revision label and an underlined link, with the
 * version and link tinted in the accent colour. A static helper turns an update lookup result into
 * either a download confirmation or a "no new version" message. Texts and colours are set in
 * onStart, so they are refreshed each time the fragment starts. Padding for the full-screen
 * setting is applied only once, in onFirstLoad.
 */
package org.noear.ddcat.controller.other;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.hub.XorCipher;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.model.KeyValue;
import org.noear.ddcat.widget.skin.UCText;

public class AboutPage extends BaseFragment {

    TextView appVersionText;

    UCText sitedVersionText;

    TextView linkText;

    View themeView;

    // Offers the download when a newer app version is available
    static void showUpdateResult(AboutPage page, KeyValue update) {
        // An empty or null key means there is no newer version. A non-empty key is used as the
        // download URL and is opened only if the user confirms.
        if (!TextUtils.isEmpty(update.key)) {
            DialogUtils.showDefaultConfirmDialog(page.host, R.string.dialog_txt_app_new, R.string.btn_ok, R.string.btn_cancel, confirmed -> {
                if (confirmed) {
                    Navigator.openUrl(page.host, update.key);
                }
            });
        } else {
            DialogUtils.showMessage(R.string.hint_app_no_new);
        }
    }

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(themeView, false, AppSettings.isFullScreen());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister("On_Theme_Change", this);
    }

    @Override
    public void onStart() {
        super.onStart();

        String versionName = AppConfig.getVersionName();
        appVersionText.setText(ResUtils.getString(R.string.label_ver_app) + versionName);

        appVersionText.setTextColor(AppSettings.colorScheme().accentColor);

        // The revision shown is the number returned by XorCipher.getKeyLength, placed after the
        // fixed prefix "sited.v".
        String siteRev = String.valueOf(XorCipher.getKeyLength());
        sitedVersionText.setText(ResUtils.getString(R.string.label_ver_sited) + "sited.v" + siteRev);

        linkText.setTextColor(AppSettings.colorScheme().accentColor);
        // OR-ing in the underline bit keeps the paint's other flags, and repeating it on every
        // start leaves the result unchanged.
        linkText.getPaint().setFlags(linkText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
