/*
 * Detects phone shakes from the accelerometer. Readings where any axis exceeds 17 are counted, and
 * the fourth such reading vibrates the device, runs listener and resets the count. start registers
 * for sensor events and stop unregisters; both reset the count. Events are ignored while shaking
 * is disabled in AppSettings, and those events do not change the count.
 */
package org.noear.ddcat.init;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import me.app.common.Action;
import org.noear.ddcat.App;
import org.noear.ddcat.dao.AppSettings;

public final class ShakeDetector implements SensorEventListener {
    private SensorManager sensorManager;
    private Vibrator vibrator;
    /**
     * Counts strong readings since the last trigger or start. There is no time window, so separate
     * jolts spread out over time still add up.
     */
    private int shakeCount = 0;

    public ShakeDetector(){
        sensorManager = (SensorManager) App.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }
    /**
     * Optional callback, run on each detected shake when not null.
     */
    public Action listener = null;

    public final void start() {
        shakeCount = 0;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public final void stop() {
        shakeCount = 0;
        sensorManager.unregisterListener(this);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        if (!AppSettings.isShakeEnabled()) {
            return;
        }

        int type = event.sensor.getType();
        float[] values = event.values;

        if (type == Sensor.TYPE_ACCELEROMETER) {
            // Acceleration is in m/s² and includes gravity, about 9.8, so a phone at rest stays
            // under this threshold on every axis.
            int medumValue = 17;
            if (Math.abs(values[0]) > medumValue || Math.abs(values[1]) > medumValue || Math.abs(values[2]) > medumValue) {

                shakeCount++;
                // Counts 1 to 3 only accumulate; the fourth strong reading triggers.
                if(shakeCount > 3) {
                    shakeCount = 0;

                    // Vibrates for 200 milliseconds.
                    vibrator.vibrate(200);

                    if(listener != null) {
                        listener.run();
                    }
                }
            }
        }
    }
}
