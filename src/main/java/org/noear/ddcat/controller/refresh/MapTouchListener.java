/*
 * Asks the bound WorldMapFragment to reload markers each time a touch on the map ends. Marker
 * loading therefore follows the end of each gesture rather than every move.
 */
package org.noear.ddcat.controller.refresh;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

final class MapTouchListener implements BaiduMap.OnMapTouchListener {
    private final WorldMapFragment fragment;

    private MapTouchListener(WorldMapFragment fragment) {
        this.fragment = fragment;
    }

    public static BaiduMap.OnMapTouchListener create(WorldMapFragment fragment) {
        return new MapTouchListener(fragment);
    }

    @Override
    public final void onTouch(MotionEvent motionEvent) {
        // Only ACTION_UP triggers a load; down and move events are ignored, so one drag gives one
        // reload.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            fragment.loadMarkers();
        }

    }
}
