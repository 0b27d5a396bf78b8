/*
 * Stands a SeekBar on its side by swapping width and height while measuring and sizing, rotating
 * the canvas before drawing, and reading touches along the Y axis. Touch handling is done here
 * instead of in SeekBar: trackTouch turns the finger's height into progress and reports it, and
 * the listener kept in a field also gets the start and stop tracking calls.
 */
package org.noear.ddcat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn upright: the top is the maximum. Drags reach the listener with fromUser true.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures as if the bar were horizontal, with the specs swapped; the result is
        // then swapped back so the long side lies vertically.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing h as the width lets SeekBar lay out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees turns the horizontal track upward; translating by -height then
        // brings it back inside the view, with the maximum end at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                trackTouch(event.getY());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return false;
    }

    private void trackTouch(float y) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fraction of the track measured up from the bottom: height 200, no padding and y 50 give
        // f = 0.75, so with max 100 progress is 75; touches above or below the track clamp to max
        // or 0.
        float f = h > 0 ? (getHeight() - getPaddingBottom() - y) / h : 0;
        int progress = Math.round(Math.max(0, Math.min(1, f)) * getMax());
        if (progress != getProgress()) {
            // setProgress reports fromUser false; the drag is the user's, so tell the listener so.
            super.setOnSeekBarChangeListener(null);
            setProgress(progress);
            super.setOnSeekBarChangeListener(listener);
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
