/*
 * A RelativeLayout version of the skinned block. applyAttributes reads the XML attributes, picks
 * fill colors from the skin or color scheme by shapeStyle, and creates a GradientDrawable filled
 * with normalColor. drawableStateChanged swaps the fill between normalColor and pressedColor,
 * onLayout sets the corner radii, and refreshState repaints with the stored colors. Only filled
 * backgrounds are drawn; there is no outline mode.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.init.skin.ViewStyler;

public class UCBlockR extends RelativeLayout {
    public UCBlockR(Context ctx) {
        super(ctx);
        applyAttributes(ctx, null);
    }

    public UCBlockR(Context ctx, AttributeSet atts) {
        super(ctx, atts);
        applyAttributes(ctx, atts);
    }

    public UCBlockR(Context ctx, AttributeSet atts, int defaultStyle) {
        super(ctx, atts, defaultStyle);
        applyAttributes(ctx, atts);
    }


    /**
     * These stay 0 unless XML or a style branch sets them; with style 0, a 0 color falls back to
     * the skin.
     */
    public int pressedColor = 0;
    public int normalColor = 0;

    int cornerTopLeft = 0;
    int cornerTopRight = 0;
    int cornerBottomRight = 0;
    int cornerBottomLeft = 0;
    int shapeStyle = 0;

    int defaultCornerRadius = 10;

    private void applyAttributes(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            // Indices are positions in the UCBlockR styleable array and must follow its attribute
            // order.
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.UCBlockR);

            shapeStyle = a.getInteger(5, 0);
            pressedColor = a.getColor(4, pressedColor);
            normalColor = a.getColor(3, normalColor);

            cornerTopLeft = a.getDimensionPixelSize(0, 0);
            cornerTopRight = a.getDimensionPixelSize(1, 0);
            cornerBottomRight = a.getDimensionPixelSize(6, 0);
            cornerBottomLeft = a.getDimensionPixelSize(7, 0);

            // A corner that reads 0 takes this value, which is itself 0 when not given, so the
            // field's initial 10 is replaced whenever attrs exist.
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

        // Styles 3, 4, 5 and 6 overwrite any XML colors; only style 0 fills in missing ones, and
        // other values keep the XML colors.
        if (shapeStyle == 3) {
            AppSettings.currentSkin();
            pressedColor = AppSettings.colorScheme().textColor;
            normalColor = AppSettings.colorScheme().linkColor;
        }

        if (shapeStyle == 4) {
            ColorScheme scheme = AppSettings.colorScheme();
            pressedColor = scheme.textColor;
            normalColor = scheme.linkColor;
        }

        if (shapeStyle == 5) {
            pressedColor = AppSettings.currentSkin().backgroundColor;
            normalColor = AppSettings.currentSkin().backgroundColor;
        }

        if (shapeStyle == 6) {
            ColorScheme scheme = AppSettings.colorScheme();
            pressedColor = scheme.linkColor;
            normalColor = scheme.textColor;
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

            background.setColor(normalColor);
        }

        setBackground(background);
    }

    /**
     * Repaints only and re-reads no skin colors, so a theme change does not reach this block.
     */
    public final void refreshState(){
        if (background != null) {
            drawableStateChanged();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();


        // Style 5 keeps its single background color and ignores the pressed state.
        if (shapeStyle != 5) {
            if (isPressed()) {
                background.setColor(pressedColor);
            } else {
                background.setColor(normalColor);
            }
        }

        invalidate();
    }


    GradientDrawable background = null;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Style 1 derives unequal elliptical corners from the current size: 200 x 60 px gives 113
        // x 34 for top-left and bottom-right and 100 x 30 for the others.
        if (shapeStyle == 1) {
            int w = this.getWidth();
            int h = this.getHeight();

            int r3080_w = (int) (w / 2.0);
            int r3080_h = (int) (h / 2.0);

            int r3575_w = (int) (1.7 * w / 3.0);
            int r3575_h = (int) (1.7 * h / 3.0);

            float radius[] = {r3575_w, r3575_h, r3080_w, r3080_h, r3575_w, r3575_h, r3080_w, r3080_h};
            background.setCornerRadii(radius);
        } else {
            // Otherwise the stored corners go to ViewStyler.applyCorners on every layout, so
            // setCornerRadius shows after the next one.
            ViewStyler.applyCorners(background,
                    cornerBottomRight,
                    cornerBottomLeft,
                    cornerTopRight,
                    cornerTopLeft);
        }
    }

    public void setCornerRadius(int cornerRadius){
        cornerTopLeft = cornerRadius;
        cornerTopRight = cornerRadius;
        cornerBottomRight = cornerRadius;
        cornerBottomLeft = cornerRadius;
    }
}
