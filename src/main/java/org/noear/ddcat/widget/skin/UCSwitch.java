/*
 * Draws an on/off switch as a rounded pill whose background colour and label follow the state,
 * with a round knob painted in onDraw on the left when off and on the right when on. Tapping the
 * inner layout flips the state and then passes the new value to the listener, while setIsChecked
 * changes the state without notifying it. Colours are read from AppSettings at construction and
 * again in refreshColors. Knob and corner sizes are recomputed on every layout.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.app.common.Callback;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.skin.ViewStyler;

public class UCSwitch extends LinearLayout {
    public UCSwitch(Context context) {
        super(context);
        initView(context);
    }

    public UCSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UCSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    int onColor = 0;
    int offColor = 0;

    int onTextColor = 0;
    int offTextColor = 0;

    boolean checked;

    /**
     * Updates only on a real change, so repeated calls with the same value skip the redraw; this
     * path never calls the listener.
     */
    public void setIsChecked(boolean is_checked) {
        if (checked != is_checked) {
            updateState(is_checked);
        }
    }

    public void setOnCheckedChangeListener(Callback<Boolean> listener) {
        this.listener = listener;
    }

    Callback<Boolean> listener;

    GradientDrawable background = null;
    TextView stateText = null;
    RelativeLayout mainLayout = null;

    int viewHeight;

    int knobSize = 0;
    int knobOffsetX = 0;
    int knobY = 0;

    int viewWidth;

    /**
     * Sets the field before invalidate, so the onDraw it triggers places the knob for the new
     * state; the label sits on the side opposite the knob.
     */
    private void updateState(boolean is_checked) {
        checked = is_checked;

        if (background != null) {
            if (checked) {
                background.setColor(onColor);
                stateText.setText("on");
                stateText.setTextColor(onTextColor);
                stateText.setGravity(Gravity.LEFT);
            } else {
                background.setColor(offColor);
                stateText.setText("off");
                stateText.setTextColor(offTextColor);
                stateText.setGravity(Gravity.RIGHT);
            }

            invalidate();
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_switch, this);

        mainLayout = findViewById(R.id.main);
        stateText = (TextView) findViewById(R.id.text);
        stateText.setText("off");

        // Flips the state through setIsChecked, then reports the already-updated value to the
        // listener if one is set.
        mainLayout.setOnClickListener(v -> {
            setIsChecked(!checked);
            if (listener != null) {
                listener.accept(checked);
            }
        });

        onColor = AppSettings.colorScheme().accentColor;
        offColor = AppSettings.instance().blockColor;

        onTextColor = AppSettings.contrastSkin.textColor;
        offTextColor = AppSettings.instance().subTextColor;

        // The drawable is created once and kept, because updateState, refreshColors and onLayout
        // all change this same instance instead of replacing it.
        if (background == null) {
            background = new GradientDrawable();
            background.setColor(offColor);
        }

        setBackground(background);
    }

    /**
     * Re-reads the colours after a skin change; updateState then applies the colour for the
     * current state on top of the reset off colour.
     */
    public final void refreshColors() {
        onColor = AppSettings.colorScheme().accentColor;
        offColor = AppSettings.instance().blockColor;

        onTextColor = AppSettings.contrastSkin.textColor;
        offTextColor = AppSettings.instance().subTextColor;

        if (background != null) {
            background.setColor(offColor);
            updateState(checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint knobPaint = new Paint();
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setAntiAlias(true);

        if (checked) {
            knobPaint.setColor(onTextColor);
        } else {
            knobPaint.setColor(offTextColor);
        }

        int x = 0;
        if (checked) {
            // The checked knob is mirrored from the right edge by the same offset the unchecked
            // knob keeps from the left.
            x = viewWidth - knobSize - knobOffsetX;
        } else {
            x = knobOffsetX;
        }
        int y = knobY;

        canvas.drawOval(new RectF(x, y, x + knobSize, y + knobSize), knobPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getWidth();
        viewHeight = getHeight();

        // Worked case: a height of 50 gives a corner radius of 25 (semicircular ends), knobSize
        // 30, offset 12 and knobY 10; at width 120 the checked knob starts at 120 - 30 - 12 = 78.
        int buttonRoundRadi = (int) (viewHeight / 2.0);

        knobSize = (int) (3 * viewHeight / 5.0);
        knobOffsetX = viewHeight / 4;
        knobY = (viewHeight - knobSize) / 2;

        ViewStyler.applyCorners(background, buttonRoundRadi, buttonRoundRadi, buttonRoundRadi, buttonRoundRadi);
    }
}
