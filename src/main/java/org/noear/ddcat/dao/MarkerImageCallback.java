package org.noear.ddcat.dao;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;

import me.app.common.Callback;

import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.model.BookRank;

/**
 * Adds a point's marker once its logo has loaded (the default icon when it could not).
 */
public final class MarkerImageCallback implements Callback<Bitmap> {
    private final BaseActivity host;
    private final BaiduMap map;
    private final BookRank item;

    public MarkerImageCallback(BaseActivity host, BaiduMap map, BookRank item) {
        this.host = host;
        this.map = map;
        this.item = item;
    }

    @Override
    public void accept(Bitmap bitmap) {
        MarkerUtils.addMarker(host, map, bitmap, item);
    }
}
