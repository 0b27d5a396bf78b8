// Stand-in for `com.baidu.mapapi.map.Projection` of an outside map SDK: turns screen points of the
// stand-in map into positions, in the Web-Mercator scale around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /** Degrees of longitude per pixel at the status's zoom (256-pixel tiles). */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, status.zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        double deg = degreesPerPixel();
        double lat = status.target.latitude - (point.y - height / 2.0) * deg * Math.cos(Math.toRadians(status.target.latitude));
        double lng = status.target.longitude + (point.x - width / 2.0) * deg;
        return new LatLng(Math.max(-85, Math.min(85, lat)), lng);
    }

    public Point toScreenLocation(LatLng position) {
        double deg = degreesPerPixel();
        double cos = Math.cos(Math.toRadians(status.target.latitude));
        int x = (int) Math.round(width / 2.0 + (position.longitude - status.target.longitude) / deg);
        int y = (int) Math.round(height / 2.0 - (position.latitude - status.target.latitude) / (deg * cos));
        return new Point(x, y);
    }
}
