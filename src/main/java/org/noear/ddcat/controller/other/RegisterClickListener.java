/*
 * Validates the register form and submits it. All four fields must be non-empty, checked in the
 * order id, days, mobile, password, and the id and day count must parse as int. Each failure shows
 * its own hint and stops. A valid form goes to ApiCalls.register, and the result code decides
 * between announcing a login and closing the screen, or showing an error.
 */
package org.noear.ddcat.controller.other;

import android.text.TextUtils;
import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.init.EventBus;

final class RegisterClickListener implements View.OnClickListener {

    private final RegisterForm form;

    private RegisterClickListener(RegisterForm form) {
        this.form = form;
    }

    public static View.OnClickListener create(RegisterForm form) {
        return new RegisterClickListener(form);
    }

    @Override
    public final void onClick(View v) {
        String strId = form.userIdField.getText().toString();
        String strDays = form.daysField.getText().toString();
        String strMobile = form.phoneField.getText().toString();
        String strPwd = form.passwordField.getText().toString();

        if (TextUtils.isEmpty(strId)) {
            DialogUtils.showMessage(R.string.hint_input_uid);
            return;
        }

        if (TextUtils.isEmpty(strDays)) {
            DialogUtils.showMessage(R.string.hint_input_daynum);
            return;
        }

        if (TextUtils.isEmpty(strMobile)) {
            DialogUtils.showMessage(R.string.hint_input_mobile_v);
            return;
        }

        if (TextUtils.isEmpty(strPwd)) {
            DialogUtils.showMessage(R.string.hint_input_password);
            return;
        }

        // Text that is non-numeric or outside the int range, such as "12a" or "3000000000", fails
        // parsing and reuses the empty-field hint.
        int id;
        try {
            id = Integer.parseInt(strId);
        } catch (NumberFormatException e) {
            DialogUtils.showMessage(R.string.hint_input_uid);
            return;
        }

        int days;
        try {
            days = Integer.parseInt(strDays);
        } catch (NumberFormatException e) {
            DialogUtils.showMessage(R.string.hint_input_daynum);
            return;
        }

        // Code 1 posts On_User_Login before going back, so subscribers learn of the login. Codes
        // 16, 19 and 20 show their matching errors, and any other code shows nothing.
        ApiCalls.register(id, days, strMobile, strPwd, "", code -> {
            if (code == 1) {
                EventBus.post("On_User_Login");
                form.host.onBackPressed();
            } else if (code == 16) {
                DialogUtils.showMessage(R.string.error_api_16);
            } else if (code == 19) {
                DialogUtils.showMessage(R.string.error_api_19);
            } else if (code == 20) {
                DialogUtils.showMessage(R.string.error_api_20);
            }
        });
    }

}
