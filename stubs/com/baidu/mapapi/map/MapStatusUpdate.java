// Stand-in for `com.baidu.mapapi.map.MapStatusUpdate` of an outside map SDK: a new map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
