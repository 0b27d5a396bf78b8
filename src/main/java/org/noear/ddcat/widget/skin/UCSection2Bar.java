/*
 * Builds the menu bar of the Section2 reading screen around the navigator found in
 * Section2Activity.book. An operation panel holds previous and next buttons, a source block and a
 * progress seek bar. The settings button swaps that panel for one that edits text size, line
 * spacing, margin and one of four color themes in AppSettings.sectionSettings. Each edit updates
 * its label and redraws the reader through the activity's adapter, or calls refresh for a theme.
 * Hiding the bar resets it to the operation panel and hides the activity's title.
 */
package org.noear.ddcat.widget.skin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.site.Section2Activity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.navigation.Section2Navigator;

import me.app.common.Callback;

public class UCSection2Bar extends LinearLayout {
    public UCSection2Bar(Context context) {

        super(context);
        init(context);
    }

    public UCSection2Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCSection2Bar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    UCBlock srcButton;
    UCButton settingsButton;
    public Button nextButton;
    public Button prevButton;
    SeekBar progress;

    View opPanel;
    View setPanel;

    UCBlockButton textSizeAdd;
    TextView textSizeVal;
    UCBlockButton textSizeSub;

    UCBlockButton lineSizeAdd;
    TextView lineSizeVal;
    UCBlockButton lineSizeSub;

    UCBlockButton marginAdd;
    TextView marginVal;
    UCBlockButton marginSub;

    UCBlockButton theme0;
    UCBlockButton theme1;
    UCBlockButton theme2;
    UCBlockButton theme3;

    public int screenWidth, screenHeight;
    public int pageCount;
    public int pageIndex;

    Section2Navigator navigator;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation comes first, so every findViewById below searches the uc_section2_bar layout
        // just added to this view.
        inflater.inflate(R.layout.uc_section2_bar, this);

        // Read once, while the view is inflated. init reads the cursor's navigable flag with no
        // null check, so Section2Activity.book must be set before this view is created.
        navigator = Section2Activity.book;

        srcButton = (UCBlock) findViewById(R.id.srcBtn);

        settingsButton = (UCButton) findViewById(R.id.setBtn);
        nextButton = (Button) findViewById(R.id.nextBtn);
        prevButton = (Button) findViewById(R.id.prevBtn);

        // The seek bar is only filled through setProgressRange and reported through
        // setOnProgressChange.
        progress = (SeekBar) findViewById(R.id.progress);

        opPanel = (View) findViewById(R.id.opPanel);
        setPanel = (View) findViewById(R.id.setPanel);

        textSizeAdd = (UCBlockButton) findViewById(R.id.textSizeAdd);
        textSizeVal = (TextView) findViewById(R.id.textSizeVal);
        textSizeSub = (UCBlockButton) findViewById(R.id.textSizeSub);

        lineSizeAdd = (UCBlockButton) findViewById(R.id.lineSizeAdd);
        lineSizeVal = (TextView) findViewById(R.id.lineSizeVal);
        lineSizeSub = (UCBlockButton) findViewById(R.id.lineSizeSub);

        marginAdd = (UCBlockButton) findViewById(R.id.marginAdd);
        marginVal = (TextView) findViewById(R.id.marginVal);
        marginSub = (UCBlockButton) findViewById(R.id.marginSub);

        theme0 = (UCBlockButton) findViewById(R.id.theme0Btn);
        theme1 = (UCBlockButton) findViewById(R.id.theme1Btn);
        theme2 = (UCBlockButton) findViewById(R.id.theme2Btn);
        theme3 = (UCBlockButton) findViewById(R.id.theme3Btn);



        // Returning true consumes the long press, so the click listener below does not also run.
        this.srcButton.setOnLongClickListener(view -> {
            if (navigator != null && navigator.activity != null) {
                navigator.activity.onBackPressed();
            }
            return true;
        });
        this.srcButton.setOnClickListener(view -> {
            // A cursor without an add-in only shows a toast. Otherwise the add-in URL is built
            // from the navigator state's url and opened in the reader activity.
            if (!navigator.fetchCursor().hasAddin) {
                DialogUtils.showToast(R.string.hint_addin_no_s);
            } else {
                String url = navigator.fetchCursor().buildAddinUrl(navigator.state.url);
                Navigator.open((Activity) navigator.activity, url);
            }
        });
        this.settingsButton.setOnClickListener(view -> {
            if (navigator != null && navigator.activity != null) {
                // setPanel and opPanel are kept mutually exclusive. The activity's left bar is hidden
                // while the settings panel shows and restored with the operation panel.
                if (setPanel.getVisibility() == GONE) {
                    setPanel.setVisibility(VISIBLE);
                    opPanel.setVisibility(GONE);
                    navigator.activity.leftBar.setVisibility(GONE);
                } else {
                    setPanel.setVisibility(GONE);
                    opPanel.setVisibility(VISIBLE);
                    navigator.activity.leftBar.setVisibility(VISIBLE);
                }
            }
        });
        this.nextButton.setOnClickListener(view -> {
            // When move succeeds, the section the navigator now holds gets saved progress 0
            // before the activity reloads. A false result shows the no-more-content hint instead.
            if (navigator.move(-1)) {
                BookmarkDao.savePageIndex(navigator.data, navigator.state.url, 0);
                navigator.activity.loadBook();
            } else {
                DialogUtils.showToast(R.string.hint_content_nomore);
            }
        });
        this.prevButton.setOnClickListener(view -> {
            if (navigator.move(1)) {
                BookmarkDao.savePageIndex(navigator.data, navigator.state.url, 0);
                navigator.activity.loadBook();
            } else {
                DialogUtils.showToast(R.string.hint_content_nomore);
            }
        });

        // When the current cursor cannot be navigated, both move buttons stay hidden for the life
        // of this bar.
        if (navigator.fetchCursor().navigable == false) {
            this.nextButton.setVisibility(GONE);
            this.prevButton.setVisibility(GONE);
        }

        // The labels show the stored settings through plain string conversion, e.g. a line size of
        // 1.5F shows as "1.5".
        this.textSizeVal.setText(AppSettings.sectionSettings.getTextSize() + "");
        this.lineSizeVal.setText(AppSettings.sectionSettings.getLineSize() + "");
        this.marginVal.setText(AppSettings.sectionSettings.getMargin() + "");

        textSizeAdd.setOnClickListener(view -> {
            // Each step reads the current value, writes it back one unit higher or lower, and
            // relabels from the getter, so the label shows what the setter stored.
            // notifyDataSetChanged then makes the adapter rebind the visible pages with the new
            // size.
            AppSettings.sectionSettings.setTextSize(AppSettings.sectionSettings.getTextSize() + 1);
            textSizeVal.setText(AppSettings.sectionSettings.getTextSize() + "");
            navigator.activity.adapter.notifyDataSetChanged();
        });
        textSizeSub.setOnClickListener(view -> {
            AppSettings.sectionSettings.setTextSize(AppSettings.sectionSettings.getTextSize() - 1);
            textSizeVal.setText(AppSettings.sectionSettings.getTextSize() + "");
            navigator.activity.adapter.notifyDataSetChanged();
        });

        lineSizeAdd.setOnClickListener(view -> {
            // Line spacing moves by 0.1F per tap and is relabelled and redrawn the same way as
            // text size.
            AppSettings.sectionSettings.setLineSize(AppSettings.sectionSettings.getLineSize() + 0.1F);
            lineSizeVal.setText(AppSettings.sectionSettings.getLineSize() + "");
            navigator.activity.adapter.notifyDataSetChanged();
        });
        lineSizeSub.setOnClickListener(view -> {
            AppSettings.sectionSettings.setLineSize(AppSettings.sectionSettings.getLineSize() - 0.1F);
            lineSizeVal.setText(AppSettings.sectionSettings.getLineSize() + "");
            navigator.activity.adapter.notifyDataSetChanged();
        });

        marginAdd.setOnClickListener(view -> {
            // Margin moves by 1 per tap and follows the same relabel-and-redraw steps.
            AppSettings.sectionSettings.setMargin(AppSettings.sectionSettings.getMargin() + 1);
            marginVal.setText(AppSettings.sectionSettings.getMargin() + "");
            navigator.activity.adapter.notifyDataSetChanged();
        });
        marginSub.setOnClickListener(view -> {
            AppSettings.sectionSettings.setMargin(AppSettings.sectionSettings.getMargin() - 1);
            marginVal.setText(AppSettings.sectionSettings.getMargin() + "");
            navigator.activity.adapter.notifyDataSetChanged();
        });

        // Theme indexes 0–3 match buttons theme0 to theme3. refresh runs after setTheme so it
        // sees the new index.
        theme0.setOnClickListener(view -> {
            AppSettings.sectionSettings.setTheme(0);
            navigator.activity.refresh();
        });
        theme1.setOnClickListener(view -> {
            AppSettings.sectionSettings.setTheme(1);
            navigator.activity.refresh();
        });
        theme2.setOnClickListener(view -> {
            AppSettings.sectionSettings.setTheme(2);
            navigator.activity.refresh();
        });
        theme3.setOnClickListener(view -> {
            AppSettings.sectionSettings.setTheme(3);
            navigator.activity.refresh();
        });

        // Each theme button is painted in its theme's own background and text colors, with theme0
        // taking the default app theme's, so the buttons preview the choice.
        theme0.normalColor = AppSettings.defaultTheme().backgroundColor;
        theme0.setTextColor(AppSettings.defaultTheme().textColor);

        theme1.normalColor = AppSettings.sectionSettings.colorCream;
        theme1.setTextColor(AppSettings.sectionSettings.colorDarkBrown);

        theme2.normalColor = AppSettings.sectionSettings.colorCharcoalBrown;
        theme2.setTextColor(AppSettings.sectionSettings.colorTaupeGray);

        theme3.normalColor = AppSettings.sectionSettings.colorMintGreen;
        theme3.setTextColor(AppSettings.sectionSettings.colorCharcoal);
    }

    /**
     * The max is set before the progress because SeekBar clamps progress to the current max; e.g.
     * with an old max of 10, a value of 25 set first would be cut to 10.
     */
    public final void setProgressRange(int range, int value) {
        progress.setMax(range);
        progress.setProgress(value);
    }

    /**
     * Reports only the user's own moves of the seek bar, so setProgressRange does not call back.
     */
    public void setOnProgressChange(Callback<Integer> cb) {
        this.progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    cb.accept(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void setVisibility(int val) {
        // Hiding always returns to the operation panel, so the next show starts there. The
        // activity's title view hides and shows together with this bar.
        super.setVisibility(val);

        if (val == GONE) {
            setPanel.setVisibility(GONE);
            opPanel.setVisibility(VISIBLE);

            navigator.activity.titleView.setVisibility(GONE);
        }else {
            navigator.activity.titleView.setVisibility(VISIBLE);
        }
    }
}
