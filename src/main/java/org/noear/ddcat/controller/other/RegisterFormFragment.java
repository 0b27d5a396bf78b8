/*
 * Registers a new account from a name, mobile number and password. SubmitClick rejects empty
 * fields and over-long names with a hint toast, then calls ApiCalls.register. A result of 1 posts
 * On_User_Login and leaves the screen.
 */
package org.noear.ddcat.controller.other;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.init.EventBus;

public class RegisterFormFragment extends BaseFragment {
    Button submitButton;

    EditText nameField, mobileField, passwordField;

    @Override
    public void onStart() {
        super.onStart();

        submitButton.setOnClickListener(RegisterSubmitClickListener.create(this));
    }

    final void SubmitClick() {
        String name = nameField.getText().toString();
        String mobile = mobileField.getText().toString();
        String password = passwordField.getText().toString();

        // The checks run in the order name, mobile, password, so only the first empty field's hint
        // shows.
        if(TextUtils.isEmpty(name)){
            DialogUtils.showToast(R.string.hint_input_name);
            return;
        }

        if(TextUtils.isEmpty(mobile)){
            DialogUtils.showToast(R.string.hint_input_mobile);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            DialogUtils.showToast(R.string.hint_input_password);
            return;
        }

        // Length is counted in UTF-16 chars: a 20-character name passes and a 21-character name is
        // rejected.
        if(name.length() > 20){
            DialogUtils.showToast(R.string.hint_input_name_v);
            return;
        }

        ApiCalls.register( 0L,0,  mobile,  password,name,  result -> {
            // Any result other than 1, failures included, shows error_api_registered.
            if(result==1){
                EventBus.post("On_User_Login");
                host.onBackPressed();
            }else{
                DialogUtils.showToast(R.string.error_api_registered);
            }
        });
    }
}
