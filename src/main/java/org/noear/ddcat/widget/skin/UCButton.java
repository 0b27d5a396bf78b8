/*
 * Button that paints a theme-colored shape behind its background drawable, switching between a
 * normal and a pressed color. The shape code comes from XML attributes, and codes 0 to 3 then
 * replace both colors with theme colors. onDraw picks the fill by isPressed, and
 * drawableStateChanged forces a repaint whenever the press state changes.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;

/**
 * 可定制颜色的按钮
 *
 */
public class UCButton extends Button {
    public int shape = 0;
    public int pressedColor = 0;
    public int normalColor = 0;
    public int cornerRadius = 10;
    /**
     * Not read inside this class; UCBookHeader keeps its like and sort toggle state here.
     */
    public int state;

    public UCButton(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public UCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public UCButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Padding is zeroed so the shape and icon fill the whole view. Attributes are read by position
     * in R.styleable.UCButton; with no attrs the field defaults stay. Shapes 0 to 3 then overwrite
     * any XML colors: text color when pressed, block color for 0, icon color for 1 to 3. Other
     * codes keep the XML colors.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        setPadding(0, 0, 0, 0);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UCButton);

            shape = ta.getInteger(3, 0);

            pressedColor = ta.getColor(2, pressedColor);
            normalColor = ta.getColor(1, normalColor);
            cornerRadius = ta.getDimensionPixelSize(0, 0);
            ta.recycle();
        }

        if (shape == 0) {
            AppSettings.getTheme();
            pressedColor = AppSettings.getTextTheme().textColor;
            normalColor = AppSettings.getTheme().blockColor;
        }
        if (shape == 2 || shape == 1) {
            AppSettings.getTheme();
            pressedColor = AppSettings.getTextTheme().textColor;
            normalColor = AppSettings.getTheme().iconColor;
        }

        if (shape == 3) {
            AppSettings.getTheme();
            pressedColor = AppSettings.getTextTheme().textColor;
            normalColor = AppSettings.getTheme().iconColor;
        }
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int r = getWidth();
        int h = getHeight();

        Paint paint = new Paint();

        if (isPressed()) {
            paint.setColor(pressedColor);
        } else {
            paint.setColor(normalColor);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Shapes 0 and 1 fill an ellipse inscribed in the view. Shape 2 rounds its corners by a
        // third of the width, e.g. 30 px for a 90 px wide button. Shape 3 uses cornerRadius.
        if (shape == 0 || shape == 1) {
            RectF oval3 = new RectF(0, 0, r, h);//圆
            canvas.drawOval(oval3, paint);
        }
        if (shape == 2) {
            RectF oval3 = new RectF(0, 0, r, h);// 设置个新的长方形

            int z=r/3;

            canvas.drawRoundRect(oval3, z, z, paint);//第二个参数是x半径，第三个参数是y半径
        }
        if (shape == 3) {
            RectF oval3 = new RectF(0, 0, r, h);// 设置个新的长方形
            canvas.drawRoundRect(oval3, cornerRadius, cornerRadius, paint);//第二个参数是x半径，第三个参数是y半径
        }

        // The background drawable is drawn last, over the fill, so an icon set with
        // setBackgroundResource stays visible on top of the colored shape.
        Drawable drawable = getBackground();
        drawable.draw(canvas);
    }
}
