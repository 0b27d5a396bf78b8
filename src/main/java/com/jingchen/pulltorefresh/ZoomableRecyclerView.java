/*
 * A vertical list that zooms by pinch or double-tap and pans sideways while zoomed. Touch handling
 * updates the shared scale, translateX and pivot. dispatchDraw builds matrix from them, and later
 * touches are mapped back through its inverse before the list scrolls. ZoomAnimator runnables
 * posted on the view step scale toward a target, and SupportLinearLayoutManager divides scroll
 * distance by scale.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ZoomableRecyclerView extends RecyclerView {

    private Context context;

    public ZoomableRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The pullable subclasses cast getLayoutManager() to LinearLayoutManager, and scroll
        // scaling lives in this manager, so both depend on it staying installed.
        setLayoutManager(new SupportLinearLayoutManager(context));
        this.context = context;
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onDoubleTap(MotionEvent e) {
                // The pivot moves only at rest scale; while zoomed it stays fixed, since moving it
                // would shift content already drawn about the old pivot.
                if (scale == 1.0F) {
                    // 双击时，设置屏幕放大后移动的焦点，取坐标作为缩放中心。
                    pivot.set(e.getX(), e.getY());
                }
                // From 1.0 the zoom-in takes 20 steps of ×1.03 (1.03^20 ≈ 1.806) before the next
                // run sets exactly 1.8; a double-tap at or above 1.25 shrinks by ×0.97 back to
                // 1.0.
                if (scale < 1.25F) {
                    // 要放大了，所以设置一个放大后的最大值，使用post使动画连贯播放
                    postDelayed(new ZoomAnimator(1.8F, zoomInStep), animDelay);
                } else {
                    postDelayed(new ZoomAnimator(1.0F, zoomOutStep), animDelay);
                }

                return true;
            }
        });
    }

    /**
     * Vertical, non-reversed layout manager that reads the enclosing view's current scale on every
     * scroll.
     */
    public class SupportLinearLayoutManager extends LinearLayoutManager {

        SupportLinearLayoutManager(Context context) {
            super(context, VERTICAL, false);
        }

        private float remainder;

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            // The list gets drags already divided by scale (see dispatchTouchEvent), and this
            // divides once more: at scale 2 a 40 px drag scrolls 10; at 0.8 it scrolls 62. The
            // fraction left over is kept for the next call, so small drags at high zoom add up.
            float wanted = dy / scale + remainder;
            // The int cast truncates toward zero, so the remainder keeps the drag's sign and stays
            // under one pixel: dy = -3 at scale 2 gives wanted -1.5, step -1 and remainder -0.5.
            int step = (int) wanted;
            remainder = wanted - step;
            int consumed = super.scrollVerticallyBy(step, recycler, state);
            // All of dy counts as used unless the list reached its end, so a fling goes on.
            return consumed == step ? dy : consumed;
        }

    }

    float lastPinchDistance;
    /**
     * Pinching keeps it within 0.8–3.0, release animates it back into 1.0–2.2, and an exact 1.0
     * makes dispatchDraw zero the pan.
     */
    private float scale = 1.0F;
    /**
     * Pan in screen pixels: dispatchDraw pre-translates by translateX / scale before scaling, so
     * content ends up moved by exactly translateX.
     */
    private float translateX = 0.0F;
    private float translateY = 0.0F;
    PointF lastTouch = new PointF();//处于拖动，move事件时，控制器的坐标
    PointF pivot = new PointF();//用于缩放的中心点
    private int animDelay = 6;  //自动缩放的refresh间隔时间
    private float zoomInStep = 1.03F;//自动放大时的速率
    private float zoomOutStep = 0.97F;//自动缩小时的速率


    private final int idleMode = 0;
    private int touchMode = 0;
    final int dragMode = 1; //单指下的拖动模式
    final int pinchMode = 2;//双指下的缩放模式
    private GestureDetector gestureDetector;
    /**
     * Rebuilt on each draw and read by touch handling, so events are mapped with the transform
     * last drawn.
     */
    private final Matrix matrix = new Matrix();

    /**
     * Distance between pointers 0 and 1; index 1 exists on pointer-down and throughout pinchMode,
     * the only places it is called.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Applies only when zoomed in: scaling about pivot puts the left edge at pivot.x·(1−scale), so
     * translateX may not exceed pivot.x·(scale−1) without showing empty space; with width 1000,
     * pivot.x 400 and scale 2 it stays in [−600, 400]. Y is bounded the same way by height.
     */
    private void clampTranslation() {
        if (scale > 1.0F) {
            if (translateX > (0.0F + pivot.x * (scale - 1.0F))) {//表明放大后遮住了左侧内容，向右删移动
                translateX = 0.0F + pivot.x * (scale - 1.0F);
            }
            if (-translateX > (getWidth() - pivot.x) * (scale - 1.0F)) {//表明放大后遮住了右侧内容，向左侧移动
                translateX = -(getWidth() - pivot.x) * (scale - 1.0F);
            }
            if (translateY > 0.0F + pivot.y * (scale - 1.0F)) {//表明放大后遮住了顶部内容，向下移动
                translateY = 0.0F + pivot.y * (scale - 1.0F);
            }
            if (-translateY > (getHeight() - pivot.y) * (scale - 1.0F)) {//表明放大后遮住了底部内容，向上移动
                translateY = -(getHeight() - pivot.y) * (scale - 1.0F);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        if (scale == 1.0F) {//回到初始状态
            this.translateX = 0.0F;
            this.translateY = 0.0F;
        }
        matrix.reset();
        //先进行位移偏移，然后以中心点进行缩放
        matrix.preTranslate(translateX / scale, translateY / scale);
        matrix.postScale(scale, scale, pivot.x, pivot.y);
        canvas.setMatrix(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The list handles the event first, so scrolling and child touches keep working. It gets
        // the event through the inverse of the drawn matrix, so a touch reaches the child drawn
        // under the finger. Every event is then consumed by returning true.
        MotionEvent contentEvent = MotionEvent.obtain(event);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        contentEvent.transform(inverse);
        super.dispatchTouchEvent(contentEvent);
        contentEvent.recycle();
        // The detector gets the raw event, so a double-tap pivot is in screen coordinates, like
        // the one set on pointer-down.
        gestureDetector.onTouchEvent(event);
        float x, y;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://第一个手指按下
                // 记录按下点，用于拖动
                lastTouch.set(event.getX(), event.getY());
                touchMode = dragMode;
                break;
            case MotionEvent.ACTION_POINTER_UP://第二个手指松开，还有上个手指在
                // Lifting one of two fingers goes to idle, not drag, so the finger still down pans
                // nothing.
                touchMode = idleMode;

                //缩小到1.0F以下时，逐步放大回1.0F
                if (scale < 1.0F) {
                    // Scale between 1.0 and 2.2 stays as pinched; from 0.8, 23 steps of ×1.01 pass
                    // 1.0 before the snap.
                    postDelayed(new ZoomAnimator(1.0F, 1.01F), animDelay);
                }
                //放大超过2.2F时，逐步缩小回2.2F
                if (scale > 2.2F) {
                    postDelayed(new ZoomAnimator(2.2F, 0.99F), animDelay);
                }

                break;
            case MotionEvent.ACTION_UP://一个手指松开
            case MotionEvent.ACTION_CANCEL:
                touchMode = idleMode;

                //缩小到1.0F以下时，逐步放大回1.0F
                if (scale < 1.0F) {
                    postDelayed(new ZoomAnimator(1.0F, 1.01F), animDelay);
                }
                //放大超过2.2F时，逐步缩小回2.2F
                if (scale > 2.2F) {
                    postDelayed(new ZoomAnimator(2.2F, 0.99F), animDelay);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                //在拖动状态下，一个是手指拖动的偏移量（x, y） 一个是手指两个触摸点间的距离差
                if (touchMode == dragMode) {
                    //需要不断检查当前的放缩比例，是不是需要进行移动位置限制，防止出现空白边界。
                    x = event.getX();
                    y = event.getY();
                    //根据手指水平滑动的位移，来控制图层的水平偏移量，垂直方向由列表自身滚动
                    this.translateX += x - lastTouch.x;
                    //更新手指触摸点。注意，lastTouch是用于移动的相对中心点
                    lastTouch.set(x, y);
                    //触摸点的坐标改变，所以需要进艺位移限制
                    clampTranslation();
                    //更新了位移，所以需要刷新绘制图层。
                    invalidate();
                } else if (touchMode == pinchMode) {//如果是双指下滑动，那么进行计算缩放比例
                    float dis = spacing(event);

                    // 如果连续两点距离小于10，忽略多点触摸
                    if (dis < 10) {
                        break;
                    }
                    // 计算连续的两个距离之间差值的倍数
                    float pinchScale = dis / lastPinchDistance;
                    lastPinchDistance = dis;    //更新两触摸点之间的距离
                    double d1 = scale;
                    // Scale follows the square root of the distance ratio, damping the pinch:
                    // spreading from 200 to 242 px (×1.21) raises scale by ×1.1.
                    scale = (float) (Math.sqrt(pinchScale) * d1);
                    //限制缩放比例在0.8F到3.0F之间
                    scale = Math.max(0.8F, Math.min(scale, 3.0F));
                    clampTranslation();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN://第二个手指按下
                lastPinchDistance = spacing(event);

                // 如果两点距离小于10，不进入缩放模式
                if (lastPinchDistance < 10) {
                    break;
                }

                // As with double-tap, the pivot is taken between the fingers only at rest scale.
                if (scale == 1F) {
                    //在双指摸到是，获取中间的那个点，当作中心点
                    pivot.set(0 + (event.getX(0) + event.getX(1)) / 2,
                            0 + (event.getY(0) + event.getY(1)) / 2);
                }
                touchMode = pinchMode;
                break;
        }

        return true;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // The list's own listener (its tap zones) still gets the event as the screen shows it.
        super.setOnTouchListener(listener == null ? null : (v, e) -> {
            MotionEvent screenEvent = MotionEvent.obtain(e);
            screenEvent.transform(matrix);
            boolean handled = listener.onTouch(v, screenEvent);
            // The copy is recycled right after, so the listener must not keep the event.
            screenEvent.recycle();
            return handled;
        });
    }

    /**
     * Each run multiplies scale by zoomSize and reposts itself animDelay ms later while scale is
     * still short of needScale in that direction; once past, it snaps to needScale. A zoomSize of
     * exactly 1 snaps at once.
     */
    private final class ZoomAnimator implements Runnable {
        private float needScale;
        private float zoomSize;

        private ZoomAnimator(float needScale, float zoomSize) {
            this.needScale = needScale;
            this.zoomSize = zoomSize;
        }

        @Override
        public final void run() {
            if (((this.zoomSize > 1.0F) && (scale < this.needScale))
                    || ((this.zoomSize < 1.0F) && (scale > this.needScale))) {
                scale *= this.zoomSize;
                postDelayed(this, animDelay);
            } else {
                scale = this.needScale;
            }

            clampTranslation();
            invalidate();
        }
    }
}
