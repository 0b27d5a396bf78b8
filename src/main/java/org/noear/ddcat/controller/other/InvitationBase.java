/*
 * Shows the user's own invitation code as large underlined text and makes a click on it copy the
 * code.
 */
package org.noear.ddcat.controller.other;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.Session;

public class InvitationBase extends BaseFragment {

    EditText inviteInput;

    TextView codeView;

    @Override
    public void onStart() {
        super.onStart();

        this.codeView.setPaintFlags(this.codeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.codeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        // Own invitation code: offset user id in base 36
        this.codeView.setText(Long.toString(Session.userId + 999999999L - 9999999L + 99999L - 999L + 1, 36));

        this.codeView.setOnClickListener(CopyCodeListener.create(this));
    }
}
