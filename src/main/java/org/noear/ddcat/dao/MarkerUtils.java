package org.noear.ddcat.dao;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.model.BookRank;

/**
 * Puts one reading point on the world map: at the point's position (score = latitude, ratio =
 * longitude), with its logo or the default icon, carrying what a tap needs to open the book.
 */
public final class MarkerUtils {
    public static void addMarker(BaseActivity host, BaiduMap map, Bitmap icon, BookRank item) {
        Bundle extra = new Bundle();
        extra.putString("url", item.url);
        extra.putString("name", item.name);
        extra.putString("logo", item.logo);
        extra.putInt("dtype", item.type);

        map.addOverlay(new MarkerOptions()
                .position(new LatLng(item.score, item.ratio))
                .icon(icon != null ? BitmapDescriptorFactory.fromBitmap(icon) : BitmapDescriptorFactory.fromResource(R.drawable.user_icon))
                .extraInfo(extra));
    }
}
