/*
 * Opens a new RegisterFragment from LoginFragment when its register entry is clicked;
 * LoginFragment.onStart attaches this listener through create.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

import org.noear.ddcat.Navigator;

final class OpenRegisterClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    private OpenRegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new OpenRegisterClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        RegClick(view);
    }

    public final void RegClick(View view) {
        // Each click builds a fresh RegisterFragment and hands the login screen to Navigator as
        // the origin.
        Navigator.openFragment(fragment, new RegisterFragment());
    }
}
