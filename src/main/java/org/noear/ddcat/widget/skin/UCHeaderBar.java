/*
 * Header bar that paints itself in the theme bar color at construction and, in immersive mode,
 * pads its top by the status bar height so its children sit below the status bar.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;

public class UCHeaderBar extends LinearLayout {

    public UCHeaderBar(Context context) {
        super(context);
        init();
    }

    public UCHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UCHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(AppSettings.getTheme().barColor);

        if (AppSettings.isImmersive()) {
            setPadding(0, DisplayUtil.getStatusBarHeight(), 0, 0);
        }
    }
}
