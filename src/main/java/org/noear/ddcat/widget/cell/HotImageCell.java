/*
 * Shows a book name with its cover and sizes the cover from the cell's laid-out width. bind starts
 * the image load with the site item resolved from the SiteSource. onLayoutChange sets the icon
 * width to the row width minus 30 dp and derives the height from the source's cover aspect ratio.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookBase;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;

public final class HotImageCell extends BaseCell {

    ImageView icon;
    TextView title;
    SiteSource source;

    public HotImageCell(Context context, SiteSource source) {
        super(context, R.layout.cell_main_hot_img2);
        this.source = source;
        icon = (ImageView) findView(R.id.ico);
        title = (TextView) findView(R.id.title);
    }

    @Override
    public final void bind(Object item, int index) {
        BookBase book = (BookBase)item;

        title.setText(book.name);
        icon.setImageBitmap(null);
        ImageLoader.load(icon, book.logo, book.url, book.getSiteItem(source));
    }

    @Override
    public final void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Example: a 330 px cell with 30 dp = 90 px gives width 240. Ratio 0.75 gives height 320,
        // and no ratio (0 or less) falls back to 0.7, giving 342.
        int width = r - l - DisplayUtil.dpToPx((float) 30);
        ViewGroup.LayoutParams ps = icon.getLayoutParams();
        // Skipping an unchanged width avoids asking for another layout from inside this layout
        // callback.
        if (width != ps.width) {
            if (source.coverConfig.aspectRatio > 0) {
                ps.width = width;
                ps.height = (int) (ps.width / source.coverConfig.aspectRatio);
                icon.setLayoutParams(ps);
            } else {
                ps.width = width;
                ps.height = (int) (ps.width / 0.7);
                icon.setLayoutParams(ps);
            }
        }
    }
}
