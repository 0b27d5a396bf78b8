// Stand-in for `com.baidu.mapapi.map.Overlay` of an outside map SDK: a thing drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
}
