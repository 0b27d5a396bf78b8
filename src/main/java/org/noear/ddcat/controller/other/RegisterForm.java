/*
 * Holds the register form's fields and, on each start, attaches the submit handler that reads
 * them. The fields must be bound before onStart runs.
 */
package org.noear.ddcat.controller.other;

import android.widget.Button;
import android.widget.EditText;

import org.noear.ddcat.controller.BaseFragment;

public class RegisterForm extends BaseFragment {

    EditText userIdField;

    EditText daysField;

    EditText phoneField;

    EditText passwordField;

    Button registerButton;

    @Override
    public void onStart() {
        super.onStart();

        this.registerButton.setOnClickListener(RegisterClickListener.create(this));
    }
}
