/*
 * Cell that shows a picture, possibly split into pieces by SplitPicCallback. bind needs the active
 * presenter and its view, and returns early without them. It sizes the container, tags it with the
 * item and resets every existing child's margin and bitmap. Then it shows the loading hint and
 * starts the fetch. The tag lets the callback ignore results for an item this cell no longer
 * shows.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.controller.site.Section1Activity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.navigation.Section1Presenter;

public final class SplitPicCell extends BaseCell {
    public final LinearLayout imagesLayout;
    public final TextView loadingView;

    /**
     * Kept so SplitPicCallback can create new ImageViews for extra pieces.
     */
    Context context;

    public SplitPicCell(Context context) {
        super(context, R.layout.cell_pic_flow_split, true);
        this.context = context;

        this.imagesLayout = (LinearLayout) findView(R.id.imgsView);
        this.loadingView = (TextView) findView(R.id.loadingView);

        this.loadingView.setTextColor(AppSettings.currentTheme.textColor);
    }

    @Override
    public final void bind(Object item, int position) {
        final ChapterRef pic = (ChapterRef) item;
        Section1Presenter section = Section1Activity.presenter;
        if (section == null || section.view == null) {
            return;
        }

        section.layoutImage(imagesLayout,pic);
        // The tag is set before the fetch starts, so any result for this bind finds its own pic
        // when the callback compares tags.
        imagesLayout.setTag(pic);

        // Resetting margins removes a gap left on a second child by a previous split, and clearing
        // bitmaps hides old pieces until the new result arrives.
        int trueCount = imagesLayout.getChildCount();
        for (int i = 0; i < trueCount; i++) {
            ImageView image = (ImageView) imagesLayout.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            image.setLayoutParams(lp);
            image.setImageBitmap(null);
        }
        loadingView.setVisibility(View.VISIBLE);

        ImageLoader.fetchPic( section.site.getSectionNode(section.current.url), pic, new SplitPicCallback(this, section,pic));

    }
}
