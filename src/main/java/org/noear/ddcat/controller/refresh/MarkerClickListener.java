/*
 * Handles a marker tap by rebuilding a BookBase from the marker's extra-info Bundle (url, name,
 * logo, dtype) and opening it through Navigator.openBook with its type.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookBase;

final class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    private final WorldMapFragment fragment;

    private MarkerClickListener(WorldMapFragment fragment) {
        this.fragment = fragment;
    }

    public static BaiduMap.OnMarkerClickListener create(WorldMapFragment fragment) {
        return new MarkerClickListener(fragment);
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // The Bundle is expected to carry the keys written when the marker was created; a key that
        // is missing reads as null for the strings and 0 for dtype.
        Bundle s = marker.getExtraInfo();
        BookBase book = new BookBase();
        book.url = s.getString("url");
        book.name = s.getString("name");
        book.logo = s.getString("logo");
        book.type = s.getInt("dtype");
        Navigator.openBook(fragment, book, book.type);
        return false;
    }
}
