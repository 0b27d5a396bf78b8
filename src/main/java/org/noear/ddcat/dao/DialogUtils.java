/*
 * Static helpers that build and show the app's dialogs, toasts and loading popup. Dialog buttons
 * are wired to small listener classes that turn a click into callback.accept with true or false,
 * or into running an Action, so callers handle only a Boolean or an Action. The loading helpers
 * keep their state on the BaseActivity: a LoadingPopup in navBar and a Toast in toast, each
 * created on first use and then reused. The show methods create and display them, while
 * dismissLoading and cancelLoadingToast hide them and skip them when they are absent.
 */
package org.noear.ddcat.dao;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.app.common.Action;
import me.app.common.BiCallback;
import me.app.common.Callback;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.widget.LoadingPopup;

public final class DialogUtils {
    /**
     * Resolves the title from its resource id and delegates; the view must have no parent yet,
     * because it is added to a new LinearLayout.
     */
    public static AlertDialog showViewDialog(final Context context, @StringRes final int titleId, final View view, @StringRes final int positiveRes, @StringRes final int negativeRes, final Callback<Boolean> callback) {
        return showTitledViewDialog(context, ResUtils.getString(titleId), view, positiveRes, negativeRes, callback);
    }

    public static AlertDialog showTitledViewDialog(final Context context, String title, final View view, @StringRes final int positiveRes, @StringRes final int negativeRes, final Callback<Boolean> callback) {
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // Margins are multiples of 4 dp: 24 dp at the sides and 16 dp at top and bottom on API 21
        // and later, and 16 dp all round before that. If dpToPx(4) is 8 px, that gives 48 px and
        // 32 px.
        int i = DisplayUtil.dpToPx(4.0f);
        if (Build.VERSION.SDK_INT >= 21) {
            param.setMargins(i * 6, i * 4, i * 6, i * 4);
        } else {
            param.setMargins(i * 4, i * 4, i * 4, i * 4);
        }

        // Wrapping the view in a layout lets the margins apply inside the dialog's content area.
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(view, param);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(linearLayout);
        // A resource id of 0 means that button is left out, so passing 0 for both gives a dialog
        // with no buttons.
        if (negativeRes != 0) {
            builder.setNegativeButton(negativeRes, NegativeClickListener.of(callback));
        }
        if (positiveRes != 0) {
            builder.setPositiveButton(positiveRes, ConfirmClickListener.of(callback));
        }
        return builder.show();
    }

    /**
     * Uses the application context, so it works without an Activity; the toast shows for the short
     * duration.
     */
    public static void showToast(@StringRes int msgId) {
        Toast.makeText(App.getAppContext(), msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A short toast, like showToast; for callers that have no Context at hand.
     */
    public static void showMessage(@StringRes int msgId) {
        showToast(msgId);
    }

    /**
     * Shows a dialog with the hint title and one OK button whose action is null, so a click only
     * closes it.
     */
    public static void showMessage(Context context, @StringRes int viewId) {
        showActionDialog(context, viewId, R.string.btn_ok, null);
    }

    /**
     * Both buttons are always added; the negative one passes false to the callback and the
     * positive one passes true.
     */
    public static void showConfirmDialog(Context context, @StringRes int titleId, @StringRes int viewId, @StringRes int positiveRes, @StringRes int negativeRes, Callback<Boolean> callback) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(viewId)
                .setNegativeButton(negativeRes, RejectClickListener.of(callback))
                .setPositiveButton(positiveRes, PositiveClickListener.of(callback))
                .show();
    }

    public static void showDefaultConfirmDialog(Context context, @StringRes int viewId, @StringRes int positiveRes, @StringRes int negativeRes, Callback<Boolean> callback) {
        showConfirmDialog(context, R.string.dialog_title_hint, viewId, positiveRes, negativeRes, callback);
    }

    /**
     * A single-button dialog: the button sits in the negative slot with the given label and runs
     * the action if there is one.
     */
    private static void showActionDialog(Context context, @StringRes int viewId, @StringRes int negativeRes, Action action) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(viewId)
                .setNegativeButton(negativeRes, ActionClickListener.of(action))
                .show();
    }

    /**
     * Like showConfirmDialog, but the message is literal text rather than a resource id.
     */
    public static void showMessageConfirmDialog(Context context, @StringRes int titleId, String message, @StringRes int positiveRes, @StringRes int negativeRes, Callback<Boolean> callback) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(message)
                .setNegativeButton(negativeRes, CancelClickListener.of(callback))
                .setPositiveButton(positiveRes, OkClickListener.of(callback))
                .show();
    }

    public static void showOkDialog(Context context, @StringRes int viewId, Action action) {
        showActionDialog(context, viewId, R.string.btn_ok, action);
    }

    public static void showErrorDialog(Context context, Action action) {
        showActionDialog(context, R.string.error_play, R.string.btn_close, action);
    }

    /**
     * When isValue is false, the field gets a Chinese hint asking for a user ID. The dialog is
     * titled "@", and InputConfirmCallback turns the click into either (true, typed text) or
     * (false, null).
     */
    public static void showInputDialog(Context context, boolean isValue, final BiCallback<Boolean, String> callback) {
        EditText editText = new EditText(context);
        if (!isValue) {
            editText.setHint("输入用户ID");
        }
        showTitledViewDialog(context, "@", editText, R.string.btn_send, R.string.btn_cancel,
                new InputConfirmCallback(callback, editText));
    }

    /**
     * Unlike showToast, this takes literal text and shows it for the long duration.
     */
    public static void showToastText(String text) {
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * This method, showLoadingMessage, showSearching and showDownloading differ only in the
     * message they set on the shared popup after showing it.
     */
    public static void showLoading(BaseActivity context) {
        showLoadingWindow(context);
        context.navBar.setMessage(R.string.hint_do_load);
    }

    public static void showLoadingMessage(BaseActivity context, @StringRes int messageId) {
        showLoadingWindow(context);
        context.navBar.setMessage(messageId);
    }

    /**
     * Builds the centred toast from the loading layout once per activity; later calls reuse it.
     */
    public static void showLoadingToast(BaseActivity context) {
        if (context.toast == null) {
            View content = LayoutInflater.from(context).inflate(R.layout.pop_loading, null);
            context.toast = new Toast(context);
            context.toast.setDuration(Toast.LENGTH_LONG);
            context.toast.setGravity(Gravity.CENTER, 0, 0);
            context.toast.setView(content);
        }
        context.toast.show();
    }

    public static void showSearching(BaseActivity context) {
        showLoadingWindow(context);
        context.navBar.setMessage(R.string.hint_do_search);
    }

    /**
     * Returns the activity's popup so the caller can keep using it, for example to change its
     * message.
     */
    public static LoadingPopup showDownloading(BaseActivity context) {
        showLoadingWindow(context);
        context.navBar.setMessage(R.string.hint_do_down);
        return context.navBar;
    }

    /**
     * A missing popup is skipped and exceptions from dismiss are swallowed, so callers can call
     * this whether or not loading is showing.
     */
    public static void dismissLoading(BaseActivity context) {
        if (context.navBar != null) {
            try {
                context.navBar.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static void cancelLoadingToast(BaseActivity context) {
        if (context.toast != null) {
            context.toast.cancel();
        }
    }

    /**
     * Creates the popup on first use and stores it on the activity, so later calls reuse one popup
     * per activity.
     */
    private static void showLoadingWindow(BaseActivity context) {
        try {
            if (context.navBar == null) {
                View content = LayoutInflater.from(context).inflate(R.layout.pop_loading, null);
                context.navBar = new LoadingPopup(content);
            }
            // Every call refreshes the popup and shows it as non-focusable at the activity's decor
            // view, so input keeps going to the activity window.
            context.navBar.update();
            context.navBar.setFocusable(false);
            context.navBar.showAtLocation(context.getWindow().getDecorView(), 16, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
