/*
 * Shows the signed-in user's profile from Session and holds the widgets and helpers that the
 * editing subclass binds and calls. onStart paints the theme colours, the name, the level and VIP
 * text, the avatar and the editable fields, then selects the stored sex. The static helpers react
 * to results. A successful save refreshes the avatar and posts On_User_Change. A confirmed unbind
 * sends the U.0.7 command, whose reply goes through RefreshCallback and UnbindCallback to
 * onUnbound, which posts the same event and leaves the screen.
 */
package org.noear.ddcat.controller.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import noear.snacks.c_2;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiRequest;
import org.noear.ddcat.dao.api.RefreshCallback;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.widget.RoundedImageView;
import org.noear.ddcat.widget.skin.UCBlockButton;

public class UserInfoFragment extends BaseFragment {
    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(scrollView, false, AppSettings.isFullScreen());
        DisplayUtil.applyPadding(headerView, true, false);
        DisplayUtil.applyPadding(footerView, false, AppSettings.isFullScreen());
    }

    RoundedImageView user_icon;
    TextView user_name;
    TextView user_level;

    EditText idField;
    EditText nameField;
    EditText cityField;
    EditText signField;
    UCBlockButton sex0Btn;
    UCBlockButton sex1Btn;

    EditText iconField;

    Button saveBtn;

    Button unbindBtn;

    ScrollView scrollView;

    View footerView;
    View headerView;

    ///////////////////////////////////

    int sex;

    static void onUnbound(UserInfoFragment fragment) {
        EventBus.post("On_User_Change");
        fragment.host.onBackPressed();
    }

    /**
     * Only a successful save updates the screen; on failure nothing is shown here.
     */
    static void onProfileSaved(UserInfoFragment fragment, Boolean success) {
        if (success) {
            ImageLoader.display(fragment.user_icon, Session.avatar, null, null);
            EventBus.post("On_User_Change");
            DialogUtils.showToast(R.string.state_save);
        }
    }

    static void onUnbindConfirmed(UserInfoFragment fragment, Boolean yes) {
        if (yes) {
            UnbindCallback unbindCallback = new UnbindCallback(fragment);

            c_2 prm = new c_2();
            prm.a("userID", Session.userId);
            prm.a("_t", ReportApi.nowMillis());

            ApiRequest.postCommand("U.0.7", prm, new RefreshCallback(unbindCallback));
        }
    }

    final void setSex(int sex) {
        this.sex = sex;

        // Any value other than 1 is treated like 0. The chosen button gets the accent colour and
        // the other gets the theme's block colour, then both refresh to show it.
        if (sex == 1) {
            AppSettings.theme();
            sex1Btn.normalColor = AppSettings.accentTheme().accentColor;
            sex0Btn.normalColor = AppSettings.theme().blockColor;
        } else {
            AppSettings.theme();
            sex0Btn.normalColor = AppSettings.accentTheme().accentColor;
            sex1Btn.normalColor = AppSettings.theme().blockColor;
        }

        sex1Btn.refreshState();
        sex0Btn.refreshState();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Widgets are read here without null checks, so a subclass must bind them before onStart.
        this.getView().setBackgroundColor(AppSettings.theme().backgroundColor);

        user_name.setText(Session.userName);
        // {num} is replaced by the live-day count, so 30 days fill the template with 30.
        String tmpTxt = ResUtils.getString2(R.string.format_live_days).replace("{num}", Session.liveDays + "");
        // A vipLevel above 1 reads SVIP and exactly 1 reads VIP. For example, vipLevel 2 and level
        // 5 give "SVIP LV5" followed by the days text, and the name turns accent-coloured.
        if (Session.vipLevel > 0) {
            String uLevelName = (Session.vipLevel > 1 ? "SVIP" : "VIP");

            user_level.setText(uLevelName + " LV" + Session.level + "  " + tmpTxt);//显示vip等级
            AppSettings.theme();
            user_name.setTextColor(AppSettings.accentTheme().accentColor);

            // The expiry toast appears on every start while an expiry time is set.
            if(TextUtils.isEmpty(Session.vipExpireTime) == false) {
                DialogUtils.showToastText(ResUtils.getString2(R.string.format_vip_outime).replace("{vip}",uLevelName).replace("{time}", Session.vipExpireTime));
            }
        } else {
            user_level.setText("LV" + Session.level + "  " + tmpTxt);
            user_name.setTextColor(AppSettings.theme().textColor);
        }

        ImageLoader.display(user_icon, Session.avatar, null, null);

        idField.setText(Session.userId + "");
        nameField.setText(Session.userName);
        cityField.setText(Session.city);
        signField.setText(Session.signature);
        iconField.setText(Session.avatar);

        idField.setBackgroundColor(AppSettings.theme().blockColor);
        idField.setTextColor(AppSettings.theme().textColor);

        nameField.setBackgroundColor(AppSettings.theme().blockColor);
        nameField.setTextColor(AppSettings.theme().textColor);

        cityField.setBackgroundColor(AppSettings.theme().blockColor);
        cityField.setTextColor(AppSettings.theme().textColor);

        signField.setBackgroundColor(AppSettings.theme().blockColor);
        signField.setTextColor(AppSettings.theme().textColor);

        iconField.setBackgroundColor(AppSettings.theme().blockColor);
        iconField.setTextColor(AppSettings.theme().textColor);

        // The stored sex is applied last, which also resets the local sex field that the edit
        // handlers compare against.
        setSex(Session.sex);
    }
}
