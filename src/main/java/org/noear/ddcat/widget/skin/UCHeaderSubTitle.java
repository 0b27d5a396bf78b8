/*
 * Text view for header subtitles. It takes the text theme's secondary color and a 20 dip size
 * after the superclass has read XML, so these override any textColor or textSize in the layout.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.noear.ddcat.dao.AppSettings;

public class UCHeaderSubTitle extends TextView {
    public UCHeaderSubTitle(Context context) {
        super(context);

        init();
    }

    public UCHeaderSubTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public UCHeaderSubTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        AppSettings.getTheme();
        setTextColor(AppSettings.getTextTheme().secondaryTextColor);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }
}
