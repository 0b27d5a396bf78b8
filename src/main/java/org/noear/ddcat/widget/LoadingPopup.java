/*
 * A wrap-content PopupWindow around a given content view; setMessage expects that view to hold a
 * TextView with id textView and sets its text from a string resource.
 */
package org.noear.ddcat.widget;

import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.noear.ddcat.R;

/**
 * The loading popup of an activity (BaseActivity.navBar): pop_loading with its message.
 */
public class LoadingPopup extends PopupWindow {
    public LoadingPopup(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMessage(@StringRes int messageId) {
        ((TextView) getContentView().findViewById(R.id.textView)).setText(messageId);
    }
}
