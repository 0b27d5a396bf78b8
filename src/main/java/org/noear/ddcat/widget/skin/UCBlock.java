/*
 * Draws a LinearLayout's background as a GradientDrawable whose fill or outline color switches
 * between normalColor and pressedColor with the pressed state. applyAttributes reads the XML
 * attributes, lets shapeStyle pick colors from the current skin or color scheme, and creates the
 * drawable. drawableStateChanged recolors it on each state change, and onLayout sets its corner
 * radii from the view size or the four corner fields. refreshState re-reads scheme colors for
 * styles 6 and 16 and repaints.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.init.skin.ViewStyler;

public class UCBlock extends LinearLayout {
    public UCBlock(Context ctx) {
        super(ctx);
        applyAttributes(ctx, null);
    }

    public UCBlock(Context ctx, AttributeSet atts) {
        super(ctx, atts);
        applyAttributes(ctx, atts);
    }

    public UCBlock(Context ctx, AttributeSet atts, int defaultStyle) {
        super(ctx, atts, defaultStyle);
        applyAttributes(ctx, atts);
    }

    /**
     * These colors stay 0 unless XML or a shapeStyle branch sets them, and setColor(0) gives a
     * transparent fill.
     */
    public int pressedColor = 0;
    public int normalColor = 0;
    public int strokeColor = 0;

    int cornerTopLeft = 0;
    int cornerTopRight = 0;
    int cornerBottomRight = 0;
    int cornerBottomLeft = 0;
    int shapeStyle = 0;
    /**
     * Outline width in dp, converted with DisplayUtil.dpToPx wherever the stroke is drawn; only
     * styles 10 and above use it.
     */
    int strokeWidth = 2;

    int defaultCornerRadius = 10;

    private void applyAttributes(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            // The numeric indices below are positions in the UCBlock styleable array, so they must
            // track its attribute order.
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.UCBlock);

            shapeStyle = a.getInteger(7, 0);
            strokeWidth = a.getInteger(6,strokeWidth);

            pressedColor = a.getColor(5, pressedColor);
            normalColor = a.getColor(3, normalColor);
            strokeColor = a.getColor(4, strokeColor);

            cornerTopLeft = a.getDimensionPixelSize(0, 0);
            cornerTopRight = a.getDimensionPixelSize(1, 0);
            cornerBottomRight = a.getDimensionPixelSize(8, 0);
            cornerBottomLeft = a.getDimensionPixelSize(9, 0);

            // Missing corners fall back to this value, which is 0 when the attribute is absent and
            // replaces the field's 10; a corner set to 0 explicitly also takes this fallback.
            // Without attrs every corner stays 0.
            defaultCornerRadius = a.getDimensionPixelSize(2, 0);

            if (cornerTopLeft == 0)
                cornerTopLeft = defaultCornerRadius;

            if (cornerTopRight == 0)
                cornerTopRight = defaultCornerRadius;

            if (cornerBottomRight == 0)
                cornerBottomRight = defaultCornerRadius;

            if (cornerBottomLeft == 0)
                cornerBottomLeft = defaultCornerRadius;

            a.recycle();
        }

        // Styles 3, 30, 4, 5, 6, 16 and 10 overwrite any XML colors, while 7, 17 and 0 only fill
        // in colors left at 0; other styles keep the XML values as they are.
        if (shapeStyle == 3 || shapeStyle == 30) {
            AppSettings.currentSkin();
            pressedColor = AppSettings.colorScheme().textColor;
            normalColor = AppSettings.colorScheme().linkColor;
        }

        if (shapeStyle == 4) {
            ColorScheme scheme = AppSettings.colorScheme();
            pressedColor = scheme.textColor;
            normalColor = scheme.linkColor;
        }

        // Style 5 uses one color for both states, and drawableStateChanged skips it, so pressing
        // changes nothing.
        if (shapeStyle == 5) {
            pressedColor = AppSettings.currentSkin().backgroundColor;
            normalColor = AppSettings.currentSkin().backgroundColor;
        }

        if (shapeStyle == 6 || shapeStyle == 16) {
            ColorScheme scheme = AppSettings.colorScheme();
            pressedColor = scheme.linkColor;
            normalColor = scheme.textColor;
        }

        if (shapeStyle == 7 || shapeStyle == 17) {
            if (pressedColor == 0) {
                AppSettings.currentSkin();
                pressedColor = AppSettings.colorScheme().textColor;
            }

            if (normalColor == 0)
                normalColor = AppSettings.currentSkin().blockColor;
        }

        if (shapeStyle == 10) {
            pressedColor = AppSettings.currentSkin().textColor;
            normalColor = AppSettings.currentSkin().textColor;
        }

        if (shapeStyle == 0) {
            if (pressedColor == 0) {
                AppSettings.currentSkin();
                pressedColor = AppSettings.colorScheme().textColor;
            }

            if (normalColor == 0)
                normalColor = AppSettings.currentSkin().blockColor;
        }


        if (background == null) {
            background = new GradientDrawable();

            // styles from 10 up draw an outline instead of a filled block
            if (shapeStyle < 10) {
                background.setColor(normalColor);
            } else {
                background.setColor(strokeColor);
                background.setStroke(DisplayUtil.dpToPx(strokeWidth), normalColor);
            }
        }

        setBackground(background);
    }

    public final void refreshState(){
        // Only styles 6 and 16 pick up a changed color scheme here; other styles keep the colors
        // captured at construction.
        if (shapeStyle == 6 || shapeStyle == 16) {
            ColorScheme scheme = AppSettings.colorScheme();
            pressedColor = scheme.linkColor;
            normalColor = scheme.textColor;
        }

        if (background != null) {
            drawableStateChanged();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (shapeStyle != 5) {
            if (isPressed()) {
                if (shapeStyle < 10) {
                    background.setColor(pressedColor);
                } else {
                    background.setColor(strokeColor);
                    background.setStroke(DisplayUtil.dpToPx(strokeWidth), pressedColor);
                }
            } else {
                if (shapeStyle < 10) {
                    background.setColor(normalColor);
                } else {
                    background.setColor(strokeColor);
                    background.setStroke(DisplayUtil.dpToPx(strokeWidth), normalColor);
                }
            }
        }

        invalidate();
    }


    GradientDrawable background = null;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Style 1 gives unequal elliptical corners from the current size. For 300 x 90 px the
        // top-left and bottom-right corners get 170 x 51 and the other two get 150 x 45, because
        // setCornerRadii takes x,y pairs clockwise from top-left.
        if (shapeStyle == 1) {
            int w = this.getWidth();
            int h = this.getHeight();

            int r3080_w = (int) (w / 2.0);
            int r3080_h = (int) (h / 2.0);

            int r3575_w = (int) (1.7 * w / 3.0);
            int r3575_h = (int) (1.7 * h / 3.0);

            float radius[] = {r3575_w, r3575_h, r3080_w, r3080_h, r3575_w, r3575_h, r3080_w, r3080_h};
            background.setCornerRadii(radius);
        }else{
            // Other styles pass the stored corners to ViewStyler.applyCorners on every layout, in
            // bottom-right, bottom-left, top-right, top-left order.
            ViewStyler.applyCorners(background,
                    cornerBottomRight,
                    cornerBottomLeft,
                    cornerTopRight,
                    cornerTopLeft);
        }
    }

    /**
     * Only updates the fields; the drawable gets the new radius at the next onLayout.
     */
    public void setCornerRadius(int cornerRadius){
        cornerTopLeft = cornerRadius;
        cornerTopRight = cornerRadius;
        cornerBottomRight = cornerRadius;
        cornerBottomLeft = cornerRadius;
    }
}
