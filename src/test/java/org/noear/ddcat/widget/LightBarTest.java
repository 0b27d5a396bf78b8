/*
 * Robolectric test of UCLightBar inside a real Activity window. The bar is laid out at 200 by 400,
 * then a press and release on its VerticalSeekBar are sent. The test checks that one drag updates
 * Prefs, the system-light checkbox, the window's screenBrightness and the slider's progress to the
 * same value.
 */
package org.noear.ddcat.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import me.app.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.widget.skin.UCLightBar;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The brightness bar: system mode by default; a drag on the upright slider switches to manual brightness. */
@RunWith(RobolectricTestRunner.class)
public class LightBarTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        AppSettings.init();   // as the app's start does; it gives Prefs its storage
    }

    @Test
    public void dragTurnsSystemBrightnessOffAndSetsTheWindow() {
        UCLightBar bar = new UCLightBar(activity);
        // -1 is WindowManager's BRIGHTNESS_OVERRIDE_NONE, so building the bar leaves the window on
        // system brightness.
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        CheckBox sys = bar.findViewById(R.id.useSysLightSel);
        assertTrue(sys.isChecked());

        // Without measure and layout the slider's height is 0, so a touch could not be turned into
        // a value.
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 400);
        VerticalSeekBar slider = bar.findViewById(R.id.brightnessBar);
        int h = slider.getHeight();
        assertTrue(h > 0);

        // Press a quarter of the way down from the top: about 75 of 100.
        long t = SystemClock.uptimeMillis();
        // y lies a quarter into the track between the paddings; with h of 400 and no padding it
        // would be 100. The assert below accepts 70 to 80 rather than exactly 75.
        float y = slider.getPaddingTop() + (h - slider.getPaddingTop() - slider.getPaddingBottom()) / 4f;
        slider.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));

        // The -1 default makes a missing write show up in the failure message.
        int value = Prefs.getInt("lightValue", -1);
        assertTrue("lightValue " + value, value >= 70 && value <= 80);
        assertFalse(Prefs.getBoolean("useSysLight", true));
        assertFalse(sys.isChecked());
        // Window brightness is the stored value over 100; for example, 75 gives 0.75.
        assertEquals(value / 100f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(value, slider.getProgress());
    }
}
