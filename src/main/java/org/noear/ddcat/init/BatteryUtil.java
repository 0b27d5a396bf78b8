/*
 * Tracks the battery charge reported by the system's battery broadcasts and formats it next to the
 * current time. register attaches one static receiver that overwrites level and scale on every
 * ACTION_BATTERY_CHANGED broadcast and logs the new text. getBatteryText reads the shared level
 * field, so it shows 100 until the first broadcast arrives.
 */
package org.noear.ddcat.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Date;

import me.lib.util.DateUtil;

public final class BatteryUtil {
    private static int level = 100;
    private static int scale = 100;

    private static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

                // A broadcast without these extras stores 0.
                level = intent.getIntExtra("level", 0);
                scale = intent.getIntExtra("scale", 0);

                Log.v("BatteryUtil", getBatteryText());
            }
        }
    };

    public static String getBatteryText() {
        Date today = new Date();

        // Only the raw level is shown, not level divided by scale; for example, at 14:05 with
        // level 73 this gives "14:05 / 73%".
        return DateUtil.format(today,"HH:mm") + " / " + level + "%";
    }

    public static void register(Context context) {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state as
        // soon as it is registered.
        context.registerReceiver(batteryReceiver, batteryFilter);
    }
}
