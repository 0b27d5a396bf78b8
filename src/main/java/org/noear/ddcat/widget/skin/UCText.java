/*
 * Text view that sets its colour from the app settings at construction: textStyle 2 from the
 * custom attribute selects the secondary text colour, and any other value selects the main one.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;

public class UCText extends TextView {

    public UCText(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public UCText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public UCText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public int textStyle = 0;

    /**
     * Without attributes textStyle stays 0, so views built in code always get the main text
     * colour; the typed array is recycled right after reading index 0.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UCText);

            textStyle = a.getInteger(0, 0);
            a.recycle();
        }

        if (textStyle == 2) {
            setTextColor(AppSettings.instance().subTextColor);
        } else {
            setTextColor(AppSettings.instance().textColor);
        }
    }
}
