/*
 * Lets the user pick a home background image and set its opacity and a see-through switch. onStart
 * shows the saved image unless a new one was just picked, draws the background at the saved alpha,
 * and wires the seek bar and switch to AppSettings. onActivityResult keeps the picked Uri in
 * selectedUri, where it stays unsaved until a subclass stores it. Seek bar moves made by the user
 * are saved immediately.
 */
package org.noear.ddcat.controller.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.widget.skin.UCSwitch;

public class WallpaperBaseFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    //壁纸
    public final String homeBgKey = "HOME_BG";

    /* injected from: WallpaperFragment */
    ImageView logoView;
    /* injected from: WallpaperFragment */
    View backgroundView;
    /* injected from: WallpaperFragment */
    SeekBar alphaSeekBar;
    /* injected from: WallpaperFragment */
    View footerBar;
    /* injected from: WallpaperFragment */
    UCSwitch useSwitch;
    /**
     * Uri from the image picker. It is null until a pick succeeds; a non-null value means the
     * preview shows a choice that has not been stored yet.
     */
    Uri selectedUri = null;

    public final void onFirstLoad() {
        DisplayUtil.applyPadding(this.footerBar, false, AppSettings.hasFooterPadding());
    }

    /**
     * Colors backgroundView from the current theme through withDividerAlpha with
     * AppSettings.homeBgAlpha(), so a newly saved seek bar value shows at once.
     */
    final void refreshBackground() {
        if (this.selectedUri == null && !ImageLoader.exists(this.homeBgKey)) {
            this.backgroundView.setBackgroundColor(AppSettings.current().withDividerAlpha(AppSettings.homeBgAlpha()));
        } else {
            this.backgroundView.setBackgroundColor(AppSettings.current().withDividerAlpha(AppSettings.homeBgAlpha()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. On cancel, selectedUri and the preview keep their previous
        // values. Any request code is accepted.
        if (resultCode == -1) {
            this.selectedUri = data.getData();
            this.logoView.setImageURI(this.selectedUri);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are saved and redrawn, so the setProgress call in onStart writes
        // nothing back.
        if (fromUser) {
            AppSettings.setHomeBgProgress(progress);
            refreshBackground();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStart() {
        super.onStart();
        // A picked but unsaved image survives a restart, because the stored bitmap is loaded only
        // while selectedUri is null.
        if (this.selectedUri == null) {
            Bitmap homeBg = ImageLoader.load(this.homeBgKey);
            if (homeBg != null) {
                this.logoView.setImageBitmap(homeBg);
            }
        }
        refreshBackground();
        this.alphaSeekBar.setProgress(AppSettings.homeBgProgress());
        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        // Each toggle saves the see-through flag and posts On_HomeBg_Change so subscribers can
        // redraw.
        this.useSwitch.setOnCheckedChangeListener(isChecked -> {
            AppSettings.setHomeBgThrough(((Boolean) isChecked).booleanValue());
            EventBus.post("On_HomeBg_Change");
        });
        this.useSwitch.setIsChecked(AppSettings.isHomeBgThrough());
    }
}
