// Stand-in for `com.baidu.mapapi.map.OverlayOptions` of an outside map SDK: what to add to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
