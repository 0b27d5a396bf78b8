/*
 * Footer toolbar whose buttons are created on demand and cached by id in blocks. The inflated
 * layout has two arrangements: left, center and right rows under forPad, and a toggled toolView
 * with a more button under forPhone. addToBar places each new view according to toolMode at that
 * moment, so setToolMode must be called before buttons are added. The bar starts GONE and becomes
 * visible once the first view is added.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.ResUtils;

/**
 * 工具条
 *
 */
public class UCFooterBar extends LinearLayout {
    View forPhone;
    View forPad;

    LinearLayout leftView;
    LinearLayout centerView;
    LinearLayout rightView;

    LinearLayout toolView;
    View moreBtn;

    public LayoutInflater inflater;
    /**
     * Views keyed by block id; the get methods return the cached view on later calls, and
     * setVisibilityOf looks ids up here.
     */
    public Map<Integer, View> blocks = new HashMap<>();

    /**
     * Set only by setToolMode and never cleared, so once it is on, every later addToBar goes to
     * toolView.
     */
    boolean toolMode = false;

    public UCFooterBar(Context context) {
        super(context);
        init(context);
    }

    public UCFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCFooterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 显示或隐藏工具视图
    static void toggleToolView(UCFooterBar bar) {
        if (bar.toolView.getVisibility() == View.VISIBLE) {
            bar.toolView.setVisibility(View.GONE);
        } else {
            bar.toolView.setVisibility(View.VISIBLE);
        }
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_footer_bar, this);

        forPhone = findViewById(R.id.forPhone);
        toolView = findViewById(R.id.toolView);
        moreBtn = findViewById(R.id.moreBtn);

        forPad = findViewById(R.id.forPad);
        leftView = findViewById(R.id.leftView);
        centerView = findViewById(R.id.centerView);
        rightView = findViewById(R.id.rightView);

        setVisibility(GONE);

        moreBtn.setOnClickListener(v -> toggleToolView(this));
    }

    /**
     * Starts from the framework resource config_showNavigationBar, then lets the qemu.hw.mainkeys
     * system property, read by reflection, override it: "1" means no bar, "0" forces a bar, and
     * any other value keeps the resource result. A reflection failure is logged and the resource
     * value is kept.
     */
    private static boolean hasNavigationBar(Context context) {
        boolean hasNavigation = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigation = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigation = true;
            }
        } catch (Exception e) {
            Log.w("hasNavigationBar", e);
        }

        return hasNavigation;

    }




    /**
     * Image blocks always go to area 2 with the wider btn2_width_plus width. The drawable applies
     * only on first creation; later calls with the same id return the cached block unchanged.
     */
    public final UCBlock getImgBlock(@IdRes int bt, @DrawableRes int drawable) {
        UCBlock tmp = null;

        if (blocks.containsKey(bt)) {
            tmp = (UCBlock) blocks.get(bt);
        } else {
            tmp = (UCBlock) inflater.inflate(R.layout.style_footer_imgbtn2, null);

            addToBar(2, bt, tmp, true);

            ImageView imgView = (ImageView) tmp.findViewById(R.id.imgView);
            imgView.setImageResource(drawable);
        }

        return tmp;
    }

    /**
     * Text, color and area apply only when the button is first created; a cached button keeps its
     * original text.
     */
    public final UCBlockButton getTxtButton(int area, @IdRes int bt, String txt) {
        UCBlockButton btn;

        if (blocks.containsKey(bt)) {
            btn = (UCBlockButton) blocks.get(bt);
        } else {
            btn = (UCBlockButton) inflater.inflate(R.layout.style_footer_txtbtn, null);
            btn.setText(txt);
            btn.setTextColor(Color.BLACK);

            addToBar(area, bt, btn, false);
        }

        return btn;
    }

    /**
     * As with getTxtButton, area and drawable only matter on first creation.
     */
    public final UCButton getImgButton(int area, @IdRes int bt, @DrawableRes int drawable) {
        UCButton btn;

        if (blocks.containsKey(bt)) {
            btn = (UCButton) blocks.get(bt);
        } else {
            btn = (UCButton) inflater.inflate(R.layout.style_footer_imgbtn, null);
            btn.setBackgroundResource(drawable);

            addToBar(area, bt, btn, false);
        }

        return btn;
    }

    /**
     * Outside tool mode the width is btn_height, or btn2_width_plus when isLogin is true, with 10
     * dp side margins in area 2 and 5 dp elsewhere. Area 1 goes left, 3 goes right and any other
     * value goes to the center. A repeated id replaces the map entry and still adds the new view.
     */
    public final void addToBar(int area, @IdRes int blockId, View sender, boolean isLogin) {
        setVisibility(View.VISIBLE);

        blocks.put(blockId, sender);

        if (toolMode == false) {
            LinearLayout.LayoutParams parms;

            int w5 = DisplayUtil.dpToPx(5);
            int w10 = DisplayUtil.dpToPx(10);

            if (isLogin) {
                parms = new LinearLayout.LayoutParams((int) ResUtils.getDimen(R.dimen.btn2_width_plus), (int) ResUtils.getDimen(R.dimen.btn_height));
            } else {
                parms = new LinearLayout.LayoutParams((int) ResUtils.getDimen(R.dimen.btn_height), (int) ResUtils.getDimen(R.dimen.btn_height));
            }

            if (area == 2) {
                parms.setMargins(w10, 0, w10, 0);
            } else {
                parms.setMargins(w5, 0, w5, 0);
            }

            switch (area) {
                case 1:
                    leftView.addView(sender, parms);
                    break;
                case 3:
                    rightView.addView(sender, parms);
                    break;
                default:
                    centerView.addView(sender, parms);
                    break;
            }
        } else {
            // In tool mode each square button is centered in a 50 dp cell with margin x = (50 dp −
            // btn_height) / 2; e.g. 100 px and 80 px give a 10 px margin on every side.
            int w1 = DisplayUtil.dpToPx(50);
            float w2 = ResUtils.getDimen(R.dimen.btn_height);

            int x = (int) ((w1 - w2) / 2d);

            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int) ResUtils.getDimen(R.dimen.btn_height), (int) ResUtils.getDimen(R.dimen.btn_height));
            parms.setMargins(x, x, x, x);

            toolView.addView(sender, parms);
        }
    }

    /**
     * Ids that were never added are skipped without error.
     */
    public final void setVisibilityOf(int visibility, @IdRes int... blockIds) {
        View sender;
        for (int blockId : blockIds) {
            if (blocks.containsKey(blockId)) {
                sender = blocks.get(blockId);
                sender.setVisibility(visibility);
            }
        }
    }


    /**
     * Applies only in tablet layout with tablet mode: gives forPhone 20 dp margins and adds the
     * navigation bar height to the bottom when a bar is present. forPhone must sit in a
     * RelativeLayout for the cast to hold.
     */
    public final void updateMarginForNavBar(Context context) {
        if (AppConfig.isTabletLayout() && AppSettings.isTabletMode()) {
            int p = DisplayUtil.dpToPx(20);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)forPhone.getLayoutParams();

            if (hasNavigationBar(context)) {
                params.setMargins(p, p, p, (p+DisplayUtil.getNavigationBarHeight()));
            }else{
                params.setMargins(p, p, p, p);
            }

            forPhone.setLayoutParams(params);
        }
    }

    /**
     * Tablet mode or force switches to tool mode and shows forPhone; otherwise nothing changes.
     */
    public final void setToolMode(boolean force) {
        if (AppSettings.isTabletMode() || force) {
            toolMode = true;
            forPhone.setVisibility(View.VISIBLE);
            forPad.setVisibility(View.GONE);
        }
    }

    public void setOnMoreLongClickListener(OnLongClickListener click) {
        moreBtn.setOnLongClickListener(click);
    }
}
