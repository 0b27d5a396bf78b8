package org.noear.ddcat.init;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * Holds the location client; LocationUtil starts and stops it under lock.
 */
final class LocationHelper {
    final Object lock = new Object();
    final LocationClient client;

    LocationHelper(Context context) {
        client = new LocationClient(context);
    }
}
