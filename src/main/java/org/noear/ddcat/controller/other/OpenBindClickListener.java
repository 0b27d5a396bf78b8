/*
 * Opens a new BindFragment from LoginFragment when its bind entry is clicked;
 * LoginFragment.onStart attaches this listener through create.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

import org.noear.ddcat.Navigator;

final class OpenBindClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    private OpenBindClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new OpenBindClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        BindClick(view);
    }

    public final void BindClick(View view) {
        // Each click builds a fresh BindFragment and passes the login screen to Navigator as the
        // origin.
        Navigator.openFragment(fragment, new BindFragment());
    }
}
