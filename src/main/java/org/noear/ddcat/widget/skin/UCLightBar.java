/*
 * Lets the user set the hosting activity's window brightness from a vertical seek bar, or hand
 * brightness back to the system through a check box. Both controls share two preferences:
 * useSysLight and lightValue (0–100). Moving the bar saves the value and clears useSysLight.
 * Toggling the box saves its state and calls refreshBrightness, which rebuilds the bar, the box
 * and the window brightness from those preferences.
 */
package org.noear.ddcat.widget.skin;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import me.app.util.Prefs;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.VerticalSeekBar;

public class UCLightBar extends LinearLayout {
    public UCLightBar(Context context) {
        super(context);
        init(context);
    }

    public UCLightBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCLightBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    VerticalSeekBar brightnessBar;
    CheckBox sysLightBox;
    Activity activity;

    /**
     * Rebuilds the bar, the box and the window from the preferences. With system light on, the
     * window gets -1 so the system sets brightness, and the bar only shows the saved or system
     * value; a zero or unreadable system reading shows 50. With it off, the value also goes to the
     * window; e.g. a system setting of 255 reads as 102, is capped at 100 and becomes 1.0F.
     */
    final void refreshBrightness() {
        int tmpValue = 100;
        sysLightBox.setChecked(Prefs.getBoolean("useSysLight", true));

        if (Prefs.getBoolean("useSysLight", true)) {
            setScreenBrightness(-1);

            tmpValue = Prefs.getInt("lightValue", -1);
            if (tmpValue < 0) {
                tmpValue = getSysBrightness();
                if (tmpValue <= 0) {
                    tmpValue = 50;
                }
                if (tmpValue > 100) {
                    tmpValue = 100;
                }
            }
            brightnessBar.setProgress(tmpValue);
        } else {
            tmpValue = Prefs.getInt("lightValue", -1);
            if (tmpValue < 0) {
                tmpValue = getSysBrightness();
                if (tmpValue < 0) {
                    tmpValue = 0;
                }
                if (tmpValue > 100) {
                    tmpValue = 100;
                }
            }

            setScreenBrightness(tmpValue / 100F);
            brightnessBar.setProgress(tmpValue);
        }


    }

    private void init(Context context) {
        // The context must be an Activity, because the window whose brightness changes comes from
        // it; any other context throws ClassCastException here.
        activity = (Activity) context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_light_bar, this);

        brightnessBar = (VerticalSeekBar) findViewById(R.id.brightnessBar);
        sysLightBox = (CheckBox) findViewById(R.id.useSysLightSel);

        // This runs before either listener is attached, so its setChecked and setProgress calls
        // reach no handler.
        refreshBrightness();


        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by refreshBrightness arrives with fromUser false and is ignored, so
                // the two paths never call each other.
                if (fromUser == true) {
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > 100) {
                        progress = 100;
                    }
                    // Both preferences are written before the box is unchecked: if it was checked,
                    // that change runs refreshBrightness, which then reads the new value.
                    Prefs.putInt("lightValue", progress);
                    Prefs.putBoolean("useSysLight", false);
                    setScreenBrightness(progress / 100F);
                    sysLightBox.setChecked(false);
                }
            }
        });
        sysLightBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Prefs.putBoolean("useSysLight", isChecked);
            refreshBrightness();
        });
    }


    /**
     * 窗口亮度调节
     */
    final void setScreenBrightness(float paramFloat) {
        if (this.activity != null) {
            // Zero or below is raised to 0.01, except -1, which passes through so the window
            // follows the system again; e.g. progress 0 gives 0.0F, applied as 0.01F.
            if (paramFloat <= 0.0F && paramFloat != -1F) {
                paramFloat = 0.01F;
            }

            Window win = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = win.getAttributes();
            localLayoutParams.screenBrightness = paramFloat;
            win.setAttributes(localLayoutParams);
        }
    }

    /**
     * Divides the system screen_brightness setting (0–255) by 2.5, so 128 gives 51 and 255 gives
     * 102; callers cap the result at 100. Any failure to read it returns -1.
     */
    int getSysBrightness() {
        try {
            float sysValue = (float) Settings.System.getInt(this.activity.getContentResolver(), "screen_brightness");
            int brightness = (int) ((double) sysValue / 2.5D);
            return brightness;
        } catch (Exception e) {
            return -1;
        }
    }
}
