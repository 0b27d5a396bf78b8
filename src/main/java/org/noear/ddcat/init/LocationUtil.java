/*
 * Controls one lazily created LocationHelper for the whole app. start and stop switch its client
 * on or off under the helper's lock, and only when it is in the opposite state. getLastLocation
 * starts the client first, so manager exists when it is read.
 */
package org.noear.ddcat.init;

import com.baidu.location.BDLocation;

import org.noear.ddcat.App;

public final class LocationUtil {
    static LocationHelper manager = null;

    public static void start() {
        if (manager == null) {
            manager = new LocationHelper(App.getAppContext());
        }

        LocationHelper helper = manager;
        synchronized (helper.lock) {
            // If the helper has no client, start does nothing.
            if (helper.client != null && !helper.client.isStarted()) {
                helper.client.start();
            }
        }
    }

    public static void stop() {
        if (manager != null) {
            LocationHelper helper = manager;
            synchronized (helper.lock) {
                if (helper.client != null && helper.client.isStarted()) {
                    helper.client.stop();
                }
            }
        }
    }

    public static BDLocation getLastLocation() {
        start();

        // Returns whatever the client last cached; start does not wait for a new fix.
        return manager.client.getLastKnownLocation();
    }
}
