/*
 * Widget that shows one picture in a zoomable view. initView inflates the layout and must run
 * before accept, which uses imageView. accept loads the picture for the current section's node and
 * reports to the presenter's onLoaded. It also stores the chapter in the view's tag and installs
 * the long-press and tap listeners.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.site.Section1Activity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.navigation.Section1Presenter;
import org.noear.ddcat.widget.BaseWidget;
import org.noear.ddcat.widget.ZoomImageView;

public final class PicZoomView extends BaseWidget {
    public PicZoomView(BaseFragment baseFragment) {
        super(baseFragment);
    }

    public ZoomImageView imageView;
    public TextView loadingView;

    @Override
    public final void initView(Context context) {
        setContentView(R.layout.cell_pic_click);
        imageView = (ZoomImageView) findViewById(R.id.imgView);
        loadingView = (TextView) findViewById(R.id.loadingView);

        loadingView.setTextColor(AppSettings.currentTheme.textColor);
    }

    public final void accept(ChapterRef chapterRef) {
        Section1Presenter section = Section1Activity.presenter;
        // Without a presenter or its view, nothing is loaded and no listeners are installed.
        if (section != null && section.view != null) {
            ImageLoader.loadPic(imageView, section.site.getSectionNode(section.current.url), chapterRef, section.onLoaded);

            // The tag is what PicLongClickListener reads back when saving the picture.
            imageView.setTag(chapterRef);
            imageView.setOnLongClickListener(PicLongClickListener.create(this, section));
            imageView.setOnViewTapListener(PicTapListener.getInstance());
        }
    }

}
