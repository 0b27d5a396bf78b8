/*
 * Gives a Button a GradientDrawable background that fills in normalColor, or outlines in it for
 * styles 10 and above, and switches to pressedColor while pressed. applyAttributes clears the
 * padding, reads the XML attributes, sets text and block colors from the current skin by
 * shapeStyle, and creates the drawable. drawableStateChanged recolors it, onLayout sets its
 * corners, and refreshState reapplies the text color and repaints.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.init.skin.SkinTheme;
import org.noear.ddcat.init.skin.ViewStyler;

public class UCBlockButton extends Button {

    public UCBlockButton(Context ctx) {
        super(ctx);
        applyAttributes(ctx, null);
    }

    public UCBlockButton(Context ctx, AttributeSet atts) {
        super(ctx, atts);
        applyAttributes(ctx, atts);
    }

    public UCBlockButton(Context ctx, AttributeSet atts, int defaultStyle) {
        super(ctx, atts, defaultStyle);
        applyAttributes(ctx, atts);
    }

    public int pressedColor = 0;
    public int normalColor = 0;

    int cornerTopLeft = 0;
    int cornerTopRight = 0;
    int cornerBottomRight = 0;
    int cornerBottomLeft = 0;

    int shapeStyle = 0;
    int defaultCornerRadius = 10;

    private void applyAttributes(Context ctx, AttributeSet attrs) {
        // Padding is zeroed after the superclass constructor has applied XML padding, so any
        // padding given in XML is discarded.
        setPadding(0, 0, 0, 0);

        if (attrs != null) {
            // Indices are positions in the UCBlockButton styleable array. A corner that reads 0
            // takes the default radius, which is itself 0 when not given.
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.UCBlockButton);

            shapeStyle = a.getInteger(5, 0);
            pressedColor = a.getColor(4, pressedColor);
            normalColor = a.getColor(3, normalColor);

            cornerTopLeft = a.getDimensionPixelSize(0, 0);
            cornerTopRight = a.getDimensionPixelSize(1, 0);
            cornerBottomRight = a.getDimensionPixelSize(6, 0);
            cornerBottomLeft = a.getDimensionPixelSize(7, 0);

            defaultCornerRadius = a.getDimensionPixelSize(2, 0);
            a.recycle();

            if (cornerTopLeft == 0)
                cornerTopLeft = defaultCornerRadius;

            if (cornerTopRight == 0)
                cornerTopRight = defaultCornerRadius;

            if (cornerBottomRight == 0)
                cornerBottomRight = defaultCornerRadius;

            if (cornerBottomLeft == 0)
                cornerBottomLeft = defaultCornerRadius;
        }

        //初始化样式
        setTextColor(AppSettings.currentSkin().textColor);

        if (shapeStyle == 3 || shapeStyle == 30) {
            AppSettings.currentSkin();
            pressedColor = AppSettings.colorScheme().textColor;
            normalColor = AppSettings.colorScheme().linkColor;
        }

        if (shapeStyle == 4) {
            ColorScheme scheme = AppSettings.colorScheme();
            pressedColor = scheme.textColor;
            normalColor = scheme.linkColor;

            // Style 4 alone replaces the text color with AppSettings.contrastSkin's.
            setTextColor(AppSettings.contrastSkin.textColor);
        }

        if (shapeStyle == 5) {
            SkinTheme skin = AppSettings.currentSkin();
            pressedColor = skin.blockPressedColor;
            normalColor = skin.backgroundColor;
        }


        // Unlike the layout blocks, these fallbacks run for every style, so after this both colors
        // are nonzero unless the skin values themselves are 0.
        if (pressedColor == 0) {
            AppSettings.currentSkin();
            pressedColor = AppSettings.colorScheme().textColor;
        }

        if (normalColor == 0)
            normalColor = AppSettings.currentSkin().blockColor;


        if (background == null) {
            background = new GradientDrawable();

            // styles from 10 up draw an outline instead of a filled block
            if (shapeStyle < 10) {
                background.setColor(normalColor);
            } else {
                // The outline is fixed at 2 dp, and no fill color is set for these styles.
                background.setStroke(DisplayUtil.dpToPx(2.0F), normalColor);
            }

            background.setShape(GradientDrawable.RECTANGLE);
        }

        setBackground(background);
    }

    /**
     * Does nothing before the drawable exists. The text color is reset from the current skin
     * first, and the style 3 and 4 branches run only while pressedColor is 0, so colors chosen at
     * construction are otherwise kept.
     */
    public final void refreshState(){
        if (background != null) {
            setTextColor(AppSettings.currentSkin().textColor);

            if (shapeStyle == 3 && pressedColor == 0) {
                AppSettings.currentSkin();
                pressedColor = AppSettings.colorScheme().textColor;
                normalColor = AppSettings.colorScheme().linkColor;
            }

            if (shapeStyle == 4 && pressedColor == 0) {
                ColorScheme scheme = AppSettings.colorScheme();
                pressedColor = scheme.textColor;
                normalColor = scheme.linkColor;

                setTextColor(AppSettings.contrastSkin.textColor);
            }

            drawableStateChanged();
        }
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // The null check lets this run before applyAttributes has created the drawable.
        if (background == null)
            return;


        // Outline styles change only the stroke color when pressed; filled styles change the fill.
        if (isPressed()) {
            if (shapeStyle < 10) {
                background.setColor(pressedColor);
            } else {
                background.setStroke(DisplayUtil.dpToPx(2.0F), pressedColor);
            }
        } else {
            if (shapeStyle < 10) {
                background.setColor(normalColor);
            } else {
                background.setStroke(DisplayUtil.dpToPx(2.0F), normalColor);
            }
        }

        invalidate();
    }

    GradientDrawable background = null;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Uses the same style 1 corner sizing as UCBlock: top-left and bottom-right take 1.7/3 of
        // the width and height, the other corners half. For 120 x 48 px that is 68 x 27 and 60 x
        // 24.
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
            ViewStyler.applyCorners(background,
                    cornerBottomRight,
                    cornerBottomLeft,
                    cornerTopRight,
                    cornerTopLeft);
        }
    }

    /**
     * Takes effect at the next onLayout, which is when the corners reach the drawable.
     */
    public void setCornerRadius(int cornerRadius){
        cornerTopLeft = cornerRadius;
        cornerTopRight = cornerRadius;
        cornerBottomRight = cornerRadius;
        cornerBottomLeft = cornerRadius;
    }
}
