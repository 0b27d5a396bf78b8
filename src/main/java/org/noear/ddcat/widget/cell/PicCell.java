/*
 * Grid cell for a picture entry. bind stores the entry and loads it with loadIcon. onLayoutChange
 * then fits the image to the cell width minus 30dp, with its height taken from the book's aspect
 * ratio.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;

public final class PicCell extends BaseCell {
    SiteSource picLoader;
    ChapterRef pic;
    ImageView imageView;


    public PicCell(Context context, SiteSource picLoader) {
        super(context, R.layout.cell_pic5);

        this.picLoader = picLoader;
        this.imageView = (ImageView) findView(R.id.ico);
    }

    @Override
    public final void bind(Object item, int position) {
        pic = (ChapterRef) item;
        imageView.setImageBitmap(null);

        // pic.title is passed as both of loadIcon's first two string arguments.
        ImageLoader.loadIcon(imageView, pic.title, pic.title, null);
    }


    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        // onLayoutChange reads pic, so bind must have run before the first layout.
        int width = r - l - DisplayUtil.dpToPx(30.0F);

        ViewGroup.LayoutParams lp = this.imageView.getLayoutParams();
        // Sizes are only recomputed when the width changed, since setLayoutParams requests another
        // layout pass.
        if (width != lp.width) {
            BookInfo config = picLoader.getBookInfo(pic.bookId);

            // Height is width divided by ratio, e.g. width 700 and ratio 0.7 give 1000; a ratio of
            // 0 or less falls back to 0.7.
            if (config.ratio > 0) {
                lp.width = width;
                lp.height = (int) ((lp.width / config.ratio));
                imageView.setLayoutParams(lp);
            } else {
                lp.width = width;
                lp.height = (int) (lp.width / 0.7);//默认比例
                imageView.setLayoutParams(lp);
            }
        }
    }
}
