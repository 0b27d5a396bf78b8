// Stand-in for `io.vov.vitamio.widget.MediaController` of an outside video library: Android's
// MediaController that also tells when it is shown and hidden.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;

    public MediaController(Context context) {
        super(context);
    }

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    @Override
    public void show(int timeout) {
        boolean wasShowing = isShowing();
        super.show(timeout);
        if (!wasShowing && isShowing() && shownListener != null) {
            shownListener.onShown();
        }
    }

    @Override
    public void hide() {
        boolean wasShowing = isShowing();
        super.hide();
        if (wasShowing && hiddenListener != null) {
            hiddenListener.onHidden();
        }
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
