/*
 * Forwards clicks on the register form's submit button to RegisterFormFragment.SubmitClick;
 * onStart attaches it through create, and the clicked view is not used.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {
    private final RegisterFormFragment fragment;

    private RegisterSubmitClickListener(RegisterFormFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(RegisterFormFragment fragment) {
        return new RegisterSubmitClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        fragment.SubmitClick();
    }
}
