/*
 * Builds the menu bar of the Section1 screen and wires its buttons to the presenter found in
 * Section1Activity.presenter. One button switches between portrait and landscape and saves the
 * choice. The source block opens the section's add-in page, or goes back on a long press. The
 * settings button slides in an options fragment and disables the menu. The seek bar is left to the
 * owner, which attaches its listener through setOnProgressChange.
 */
package org.noear.ddcat.widget.skin;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import me.app.util.Prefs;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.site.Section1Activity;
import org.noear.ddcat.controller.site.OptionsFragmentImpl;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.navigation.Section1Presenter;

public class UCSection1Bar extends LinearLayout {
    public UCSection1Bar(Context context) {

        super(context);
        init(context);
    }

    public UCSection1Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCSection1Bar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Section1Presenter presenter;
    UCButton screenButton;
    UCBlock srcButton;
    UCButton settingsButton;
    public SeekBar progress;


    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_section1_bar, this);

        // Read once, while the view is inflated, so Section1Activity.presenter must already be set
        // for the buttons to work.
        presenter = Section1Activity.presenter;

        screenButton = (UCButton) findViewById(R.id.screenBtn);
        srcButton = (UCBlock) findViewById(R.id.srcBtn);
        settingsButton = (UCButton) findViewById(R.id.setBtn);
        progress = (SeekBar) findViewById(R.id.progress);


        // Without a presenter or its view settings, the views are still inflated but no listener
        // is attached, so every button does nothing.
        if (this.presenter == null ||
                this.presenter.viewSettings == null) {
            return;
        }

        //
        //图片的显示方式
        //
        if(AppSettings.screenMode.isLandscape(this.presenter.viewSettings)){
            this.screenButton.setBackgroundResource(R.drawable.screen_v);
        }else{
            this.screenButton.setBackgroundResource(R.drawable.screen_l);
        }
        this.screenButton.setOnClickListener(view -> {
            //1 为竖屏，0 为横屏
            if (AppSettings.screenMode.isLandscape(this.presenter.viewSettings)) {
                this.screenButton.setBackgroundResource(R.drawable.screen_l);
                this.presenter.viewSettings.orientation = 1;
                Prefs.putInt("view_orientation", 1);
                // The same 1 or 0 is passed to setRequestedOrientation, where Android's constants
                // also mean portrait and landscape.
                this.presenter.activity.setRequestedOrientation(1);
            } else {
                this.screenButton.setBackgroundResource(R.drawable.screen_v);
                this.presenter.viewSettings.orientation = 0;
                Prefs.putInt("view_orientation", 0);
                this.presenter.activity.setRequestedOrientation(0);
            }
            // The choice is kept twice: as a global preference above, and in this book's view
            // settings.
            BookmarkDao.save(this.presenter.config, this.presenter.viewSettings);
        });



        //
        //长按返回
        //
        this.srcButton.setOnLongClickListener(view -> {
            // Returning true consumes the long press, so the click listener below does not also
            // run.
            if (this.presenter != null && this.presenter.activity != null) {
                this.presenter.activity.onBackPressed();
            }
            return true;
        });
        this.srcButton.setOnClickListener(view -> {
            // A section without an add-in only shows a toast. Otherwise the add-in URL is built
            // from the current item's url and opened with the presenter's activity.
            if (!this.presenter.getSectionInfo().hasAddin) {
                DialogUtils.showToast(R.string.hint_addin_no_s);
            } else {
                String url = this.presenter.getSectionInfo().buildAddinUrl(this.presenter.current.url);
                Navigator.open((Activity) this.presenter.activity, url);
            }
        });


        //
        //配置
        //
        this.settingsButton.setOnClickListener(view -> {
            if (this.presenter != null && this.presenter.activity != null && this.presenter.view != null) {
                // The menu is hidden and then disabled while the options fragment shows. The
                // fragment is added over frame_layout's content rather than replacing it, and it
                // goes on the back stack so Back removes it.
                this.presenter.activity.hideMenu();
                this.presenter.activity.menuView.setVisibility(GONE);

                BaseFragment fragment = this.presenter.view;
                OptionsFragmentImpl settingsFragment = new OptionsFragmentImpl();
                // The presenter is handed to the fragment as the object whose settings it edits.
                settingsFragment.settings = this.presenter;

                FragmentManager fragmentManager = fragment.getActivity().getFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit,
                            R.animator.fragment_pop_enter, R.animator.fragment_pop_exit);
                    transaction.add(R.id.frame_layout, settingsFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

                this.presenter.activity.setMenuEnabled(false);
            }
        });
    }




    /**
     * The listener is attached as given, so it also receives progress set from code, with fromUser
     * false.
     */
    public void setOnProgressChange(SeekBar.OnSeekBarChangeListener snListener) {
        this.progress.setOnSeekBarChangeListener(snListener);
    }
}
