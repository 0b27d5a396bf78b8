/*
 * Text view for header titles, styled at construction with the text theme's main color and a 36
 * dip size. These override layout values because init runs after the superclass constructor. init
 * is public, so it can be called again to reapply the theme.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.noear.ddcat.dao.AppSettings;

public class UCHeaderTitle extends TextView {
    public UCHeaderTitle(Context context) {
        super(context);

        init();
    }

    public UCHeaderTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public UCHeaderTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public final void init() {
        AppSettings.getTheme();
        setTextColor(AppSettings.getTextTheme().textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
    }

}
