/*
 * Forwards login button clicks to LoginFragment.LoginClick; LoginFragment.onStart attaches it
 * through create, and the clicked view is ignored.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    private LoginButtonClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new LoginButtonClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        fragment.LoginClick();
    }
}
