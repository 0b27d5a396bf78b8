// Stand-in for `com.baidu.mapapi.SDKInitializer` of an outside map SDK (a map service no registry
// serves): keeps the application context for the stand-in map's resources.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
