/*
 * Runtime permission helpers for an Activity: one batch request for a fixed list of location,
 * storage, camera and phone-state permissions, and a single-permission check that requests it when
 * it is missing. Both only start the request; whether the user grants it comes back later through
 * the activity's own permission-result callback.
 */
package org.noear.ddcat.init;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    private static final String[] NEEDED = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    /** Asks for those of location, storage, camera and phone state not yet granted. */
    public static void checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String p : NEEDED) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 100 is fixed here, so the activity's result callback has to look for
            // 100; nothing is requested at all when every listed permission is already granted.
            activity.requestPermissions(missing.toArray(new String[0]), 100);
        }
    }

    /** True if granted; otherwise asks for it and returns false. */
    public static boolean checkPermission(Activity activity, int requestCode, String permission) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
