/*
 * Draws a flat horizontal progress bar. The background is filled with the color last passed to
 * setBackgroundColor, a translucent secondary layer comes next, and the primary layer is drawn on
 * top; both layers use the theme's primary color. Each setter stores its value and calls
 * drawableStateChanged, which invalidates the view so onDraw repaints.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.noear.ddcat.dao.AppSettings;

/**
 * UC自定义ProgressBar
 *
 */
public class UCProgressBar extends LinearLayout {
    public UCProgressBar(Context context) {
        super(context);
    }

    public UCProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UCProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.invalidate();
    }

    int color;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint;
        int width = this.getWidth();
        int height = this.getHeight();

        //背景层
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawRect(new RectF(0, 0, width, height), paint);


        // With max at zero or below only the background is drawn, which also keeps the divisions
        // below from dividing by zero.
        if (this.max > 0) {
            if (this.secondaryProgress > 0) {
                //第二级进度层
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                // The 1.0 makes the division floating-point; e.g. 30 of max 120 on a 400 px bar
                // gives 0.25 × 400 = 100 px, where integer division would give 0.
                int secondaryWidth = (int) (1.0 * this.secondaryProgress / this.max * width);

                AppSettings.defaultTheme();
                paint.setColor(AppSettings.colorScheme().primaryColor);
                // Alpha 68 of 255 leaves the secondary layer about a quarter opaque under the
                // primary layer.
                paint.setAlpha(68);
                canvas.drawRect(new RectF(0, 0, secondaryWidth, height), paint);
            }


            if (this.progress > 0) {
                //第一级进度层
                int progressWidth = (int) (1.0 * this.progress / this.max * width);

                AppSettings.defaultTheme();
                // setColor replaces the whole ARGB value, so alpha 68 left on a reused paint does
                // not carry into this layer.
                paint.setColor(AppSettings.colorScheme().primaryColor);
                canvas.drawRect(new RectF(0, 0, progressWidth, height), paint);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The color is kept because onDraw paints it itself; until this is called it is 0, a fully
        // transparent fill.
        this.color = color;
    }

    private int max;

    public void setMax(int max) {
        this.max = max;
        this.drawableStateChanged();
    }

    private int progress;

    public void setProgress(int progress) {
        this.progress = progress;
        this.drawableStateChanged();
    }

    private int secondaryProgress;

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
        this.drawableStateChanged();
    }
}
