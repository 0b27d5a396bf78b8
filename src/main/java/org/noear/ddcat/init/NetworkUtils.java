/*
 * Answers whether the active network is Wi-Fi, reading the connectivity service afresh on each
 * call through the application context.
 */
package org.noear.ddcat.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.noear.ddcat.App;

public final class NetworkUtils {
    /** True while the active network is Wi-Fi. */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both end as false instead of a null
        // dereference.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
