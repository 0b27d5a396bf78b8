// Stand-in for `com.baidu.mapapi.map.MapView` of an outside map SDK (no map tiles): a plain panel
// that draws the markers at their projected points, passes touches to the map's touch listener and
// a tap on a marker to its marker-click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final int MARKER_SIZE = 48;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        paint.setColor(Color.rgb(0xD0, 0x40, 0x30));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These bodies are empty, so zoom buttons never appear and the lifecycle calls do nothing,
     * whereas the SDK's MapView shows or hides its zoom controls and pauses, resumes and saves its
     * map.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * No tiles are drawn, only the background colour and the markers, unlike the SDK's map.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        if (projection == null) {
            return;
        }
        for (Marker marker : map.markers) {
            Point p = projection.toScreenLocation(marker.position);
            if (marker.icon != null && marker.icon.bitmap != null) {
                canvas.drawBitmap(marker.icon.bitmap, null,
                        new android.graphics.Rect(p.x - MARKER_SIZE / 2, p.y - MARKER_SIZE, p.x + MARKER_SIZE / 2, p.y), paint);
            } else {
                canvas.drawCircle(p.x, p.y - MARKER_SIZE / 2f, MARKER_SIZE / 3f, paint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            Marker hit = markerAt((int) ev.getX(), (int) ev.getY());
            if (hit != null) {
                map.markerClickListener.onMarkerClick(hit);
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /** The top-most marker whose icon covers the point, or null. */
    private Marker markerAt(int x, int y) {
        Projection projection = map.getProjection();
        if (projection == null) {
            return null;
        }
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Point p = projection.toScreenLocation(map.markers.get(i).position);
            if (Math.abs(x - p.x) <= MARKER_SIZE / 2 && y <= p.y && y >= p.y - MARKER_SIZE) {
                return map.markers.get(i);
            }
        }
        return null;
    }
}
