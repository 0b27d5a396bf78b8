/*
 * A LinearLayout whose background is filled with the current skin's shadowColor; each of the three
 * constructors ends in applyBackground, so the color is read once at creation and does not follow
 * later skin changes.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.noear.ddcat.dao.AppSettings;

public class UCAlphaBlock extends LinearLayout {
    public UCAlphaBlock(Context ctx) {
        super(ctx);
        applyBackground();
    }

    public UCAlphaBlock(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        applyBackground();
    }

    public UCAlphaBlock(Context ctx, AttributeSet attrs, int dStyleId) {
        super(ctx, attrs, dStyleId);
        applyBackground();
    }

    private void applyBackground() {
        setBackgroundColor(AppSettings.currentSkin().shadowColor);
    }
}
