/*
 * Shows the picture through three matrices: base fits the drawable centred in the view, zoom holds
 * the user's scale and pan on top of it, and shown is their product, set as the image matrix.
 * Pinch, double tap and drag change only zoom and then call update, which clamps it; a new
 * drawable resets zoom and a new view size rebuilds base. Every touch event goes to both gesture
 * detectors and is consumed.
 */
package org.noear.ddcat.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView with pinch and double-tap zoom: the picture fits the view at first, and can be
 * dragged while zoomed. A single tap goes to the ViewTapListener, a long press to the long-click
 * listener.
 */
public class ZoomImageView extends ImageView {
    public interface ViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 4f, DOUBLE_TAP_SCALE = 2f;

    private final Matrix base = new Matrix(), zoom = new Matrix(), shown = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ViewTapListener tapListener;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called directly because MATRIX scale type is what lets setImageMatrix place the
        // picture.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(ZoomImageView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: while zoomed past about 1 it returns to the fitted view,
                // otherwise it zooms to 2 about the tapped point.
                if (getScale() > 1.01f) {
                    zoom.reset();
                    update();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging is ignored unless zoomed, so an unzoomed picture stays put and the
                // gesture is not consumed here.
                if (getScale() <= 1.01f) {
                    return false;
                }
                zoom.postTranslate(-dx, -dy);
                update();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(ViewTapListener l) {
        tapListener = l;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom == null) {
            return; // called from ImageView's constructor, before this class's fields are set
        }
        zoom.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * zoom only ever receives reset, uniform postScale and postTranslate, so its X scale is the
     * current zoom level.
     */
    private float getScale() {
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // The target is clamped to 1..4 and the applied factor is target over current, e.g. at
        // scale 3 a factor of 2 asks for 6, clamps to 4, and scales by 4/3 about the focus point.
        float to = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoom.postScale(to / scale, to / scale, x, y);
        update();
    }

    /** The fit-centre matrix of the picture in this view. */
    private void fit() {
        Drawable d = getDrawable();
        base.reset();
        // With no drawable, no intrinsic size or no laid-out size yet, base stays the identity
        // matrix.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        update();
    }

    private void update() {
        // At or below scale 1 any pan is dropped too, so the picture snaps back to the fitted
        // position.
        if (getScale() <= 1f) {
            zoom.reset();
        } else {
            keepInView();
        }
        shown.set(base);
        shown.postConcat(zoom);
        setImageMatrix(shown);
    }

    /** Moves a zoomed picture back so that no gap shows at an edge it covers. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        base.mapRect(r);
        zoom.mapRect(r);
        // Per axis: a picture no wider than the view is centred; a wider one is pulled back so its
        // edge meets the view's edge, e.g. view width 400 with the picture from 30 to 830 gives dx
        // = -30.
        float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX() : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY() : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        zoom.postTranslate(dx, dy);
    }
}
