/*
 * Logs a user in with a mobile number and password. LoginClick checks both fields and posts the
 * "U.0.2" command through ApiRequest. It then maps the integer result either to a toast or, on
 * success, to a login event, a shelf sync and leaving the screen. The button listeners are
 * attached in onStart, and the field views are assigned by LoginFragmentBinder.
 */
package org.noear.ddcat.controller.other;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.dao.api.ApiRequest;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.api.SessionCallback;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.store.shelf.ShelfStore;

public class LoginFragment extends BaseFragment {
    EditText phoneField, passwordField;

    TextView registerButton, bindButton;

    Button loginButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();

        loginButton.setOnClickListener(LoginButtonClickListener.create(this));
        registerButton.setOnClickListener(OpenRegisterClickListener.create(this));
        bindButton.setOnClickListener(OpenBindClickListener.create(this));
    }

    final void LoginClick() {
        String mobile = phoneField.getText().toString();
        String password = passwordField.getText().toString();

        // Mobile is checked before password, so with both fields empty only the mobile hint shows;
        // input made only of spaces does not count as empty here.
        if (TextUtils.isEmpty(mobile)) {
            DialogUtils.showToast(R.string.hint_input_mobile);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            DialogUtils.showToast(R.string.hint_input_password);
            return;
        }

        // Result codes: 1 is success, anything below zero is a network error and 17 has its own
        // message. Any other value, such as 0 or 2, falls through to the password error.
        final Callback<Integer> resultCallback = i -> {
            if (i == 1) {
                //登录成功
                EventBus.post("On_User_Login");

                //登录后同步一次书架
                DialogUtils.showLoading(host);
                // A fresh ShelfStore is handed to ApiCalls.report; stored bookmarks are cleared
                // and replaced from it only when that call reports success.
                ShelfStore shelfStore = new ShelfStore();
                ApiCalls.report(shelfStore, success -> {
                    if (success) {
                        BookmarkDao.clearAll();
                        BookmarkDao.addAll(shelfStore);
                    }

                    // Loading is dismissed and the screen is closed whether or not the sync
                    // succeeded.
                    DialogUtils.dismissLoading(host);

                    host.onBackPressed();
                });

                return;
            }

            //如果网络出现异常
            if (i < 0) {
                DialogUtils.showToast(R.string.error_net);
                return;
            }

            if (i == 17) {
                DialogUtils.showToast(R.string.error_api_17);
            } else {
                DialogUtils.showToast(R.string.error_api_password);
            }
        };

        c_2 args = new c_2();
        args.a("m", mobile);
        args.a("p", password);
        args.a("udid", Session.getUdid());
        args.a("_t", ReportApi.nowMillis());
        ApiRequest.postCommand("U.0.2", args, new SessionCallback(resultCallback));
    }
}
