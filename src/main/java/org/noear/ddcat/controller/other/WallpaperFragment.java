/*
 * Binds the wallpaper screen and implements its buttons. delBtn clears the stored background.
 * oKBtn saves the alpha and, when an image was picked, decodes it from selectedUri and stores it
 * under homeBgKey. cameraBtn opens the system picker, whose result
 * WallpaperBaseFragment.onActivityResult receives. Each successful path posts On_HomeBg_Change and
 * leaves the screen through onBackPressed.
 */
package org.noear.ddcat.controller.other;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.InputStream;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.widget.skin.UCSwitch;

public final class WallpaperFragment extends WallpaperBaseFragment
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final View findViewById(int id)
    {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews event)
    {
        // The preview background is the headerBar view. These fields must be set before onStart,
        // which uses them without checks.
        this.backgroundView = event.findViewById(R.id.headerBar);
        this.logoView = (ImageView) event.findViewById(R.id.logo);
        this.alphaSeekBar = (SeekBar) event.findViewById(R.id.seekBar);
        this.footerBar = event.findViewById(R.id.footerBar);
        this.useSwitch = (UCSwitch) event.findViewById(R.id.useThroughSwitch);

        View delBtn = event.findViewById(R.id.delBtn);
        if (delBtn != null)
        {
            delBtn.setOnClickListener(v->{
                // Stores null under homeBgKey, then redraws, notifies and leaves the screen;
                // selectedUri is not reset.
                ImageLoader.save(WallpaperFragment.this.homeBgKey, null);
                refreshBackground();
                EventBus.post("On_HomeBg_Change");
                host.onBackPressed();
            });
        }

        View okBtn = event.findViewById(R.id.oKBtn);
        if (okBtn != null)
        {
            okBtn.setOnClickListener(v->{
                // The slider value is saved on OK as well, on top of the saves onProgressChanged
                // makes during drags.
                AppSettings.setHomeBgProgress(WallpaperFragment.this.alphaSeekBar.getProgress());
                // With no new pick only the alpha changes, so the code notifies and closes at
                // once.
                if (WallpaperFragment.this.selectedUri == null)
                {
                    EventBus.post("On_HomeBg_Change");
                    host.onBackPressed();
                }
                else
                {
                    // The decoding is posted 100 ms after the loading message is shown.
                    DialogUtils.showLoadingMessage(host, R.string.hint_do_process);
                    ThreadUtil.postDelayed2(100, ()->{
                        ContentResolver r = host.getContentResolver();
                        // try-with-resources closes the stream on both paths. Any exception from
                        // opening, decoding or saving dismisses the loading message and shows an
                        // error toast, and the screen stays open.
                        try (InputStream in = r.openInputStream(WallpaperFragment.this.selectedUri))
                        {
                            ImageLoader.save(WallpaperFragment.this.homeBgKey,
                                    BitmapFactory.decodeStream(in));
                            refreshBackground();
                            EventBus.post("On_HomeBg_Change");
                            DialogUtils.dismissLoading(host);
                            host.onBackPressed();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            DialogUtils.dismissLoading(host);
                            DialogUtils.showToast(R.string.error_setting);
                        }
                    });

                }
            });
        }

        View btn2 = event.findViewById(R.id.cameraBtn);
        if (btn2 != null)
        {
            btn2.setOnClickListener(v->{
                // Asks for any image type with ACTION_GET_CONTENT. Request code 391 is not checked
                // in onActivityResult.
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                WallpaperFragment.this.startActivityForResult(i, 391);
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this fragment's notifier during super.onCreate and restores the previous one
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates fragment_other_wallpaper only when the base class returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_other_wallpaper, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        // Cleared so that findViewById returns null once the view is gone.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the base handles the view, binding fields before onStart.
        annotationHelper.notifyViewChanged(this);
    }
}
