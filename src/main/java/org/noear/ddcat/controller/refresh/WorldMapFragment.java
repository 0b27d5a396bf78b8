/*
 * Shows a Baidu map with book markers for the area on screen. Permission checks run on every
 * onStart. Map setup runs once per instance, when markerModel is still null: it centres on the
 * last known location at zoom 16, installs touch and marker-click listeners, and calls
 * loadMarkers. loadMarkers turns the visible screen rectangle into two LatLng corners and fetches
 * that area through SocialApi.loadMapArea. Markers are added only for results whose timestamp is
 * not already in markerModel.items. The other lifecycle methods forward to MapView, and onDestroy
 * releases the map and the store.
 */
package org.noear.ddcat.controller.refresh;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import org.noear.ddcat.model.BookRank;
import org.noear.ddcat.model.BookRankList;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.MarkerImageCallback;
import org.noear.ddcat.dao.MarkerUtils;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.init.LocationUtil;
import org.noear.ddcat.init.PermissionUtils;
import org.noear.ddcat.init.ThreadUtil;

public class WorldMapFragment extends BaseFragment {

    MapView mapView;

    BaiduMap baiduMap;

    /**
     * Null means setup has not run; items holds ranks already placed as markers, and items2 is
     * read as the latest fetch result.
     */
    BookRankList markerModel = null;

    void loadMarkers() {
        // A local copy is taken so that one reference is used throughout, even if onDestroy later
        // clears the field.
        MapView mapView = this.mapView;
        // A deferred call (start, touch or retry) can arrive after onDestroy.
        if (mapView == null) {
            return;
        }

        BaiduMap map = mapView.getMap();

        Rect rect = new Rect();
        mapView.getLocalVisibleRect(rect);
        // right and bottom are taken as the width and height, which holds when the visible rect
        // starts at 0,0.
        int mapWidth = rect.right;
        int mapHeight = rect.bottom;

        Projection projection = map.getProjection();
        LatLng[] linears;

        // The projection can be null while the map is not ready; the empty array then selects the
        // retry branch.
        if (projection == null) {
            linears = new LatLng[0];
        } else {
            linears = new LatLng[2];
            // Maps the top-left and bottom-right corners of the view to coordinates; for a
            // 1080x1920 view, these are points (0,0) and (1080,1920).
            linears[0] = projection.fromScreenLocation(new Point(0, 0));
            linears[1] = projection.fromScreenLocation(new Point(mapWidth, mapHeight));
        }

        if (linears.length == 0) {
            // Retries every 100 ms until a projection exists or mapView becomes null; the retry
            // goes through loadMarkers, so an override can add its own delay.
            ThreadUtil.postDelayed2(100, ()-> loadMarkers());
        } else {
            // The zoom is truncated to an int, so 16.7 is sent as 16.
            SocialApi.loadMapArea(markerModel, (int) baiduMap.getMapStatus().zoom, linears, (c) -> {
                // markerModel is checked again because the fragment may be destroyed while the
                // request is in flight.
                if (c == 1 && markerModel != null) {
                    for (BookRank b1 : markerModel.items2) {
                        boolean isExisted = false;

                        for (BookRank b2 : markerModel.items) {
                            // Two ranks with the same timestamp are treated as the same point.
                            if (b1.timestamp != b2.timestamp)
                                continue;

                            isExisted = true;
                            break;
                        }

                        //如世二个不同的点
                        if (isExisted == false) {
                            // Adding the rank to items makes later fetches skip it.
                            markerModel.addItem(b1);

                            // hot marks a rank whose marker is already placed, so the same object
                            // never gets a second marker.
                            if (b1.hot == false) {
                                b1.hot = true;

                                // Without a logo, a marker is added at once with no image;
                                // otherwise MarkerImageCallback receives the loaded image for the
                                // marker.
                                if (TextUtils.isEmpty(b1.logo)) {
                                    MarkerUtils.addMarker(host, baiduMap, null, b1);
                                } else {
                                    ImageLoader.load(b1.logo, b1.url, null, new MarkerImageCallback(host, baiduMap, b1));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onFirstLoad() {
    }

    @Override
    public void onDestroy() {
        // My-location display is turned off before the MapView is destroyed and the references are
        // dropped.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        baiduMap = null;

        // Clearing items before dropping markerModel makes a late loadMapArea callback see a null
        // model and do nothing.
        markerModel.items.clear();
        markerModel = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // This runs on every start, even when the one-time setup below is skipped.
        PermissionUtils.checkAndRequestPermissions(host);

        if(markerModel == null) {
            markerModel = new BookRankList();

            mapView.showZoomControls(false);

            baiduMap = mapView.getMap();
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            baiduMap.setMyLocationEnabled(true);

            //设置当前位置
            BDLocation location = LocationUtil.getLastLocation();
            // Without a last known location, the map keeps whatever status it starts with.
            if (location != null) {
                LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());

                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().target(latlng).zoom(16f).build());

                baiduMap.setMapStatus(mapStatusUpdate);
            }

            //地图点击
            baiduMap.setOnMapTouchListener(MapTouchListener.create(this));

            //添加标记点击事件
            baiduMap.setOnMarkerClickListener(MarkerClickListener.create(this));

            // This first load usually finds no projection yet and falls back to the retry.
            loadMarkers();
        }
    }
}
