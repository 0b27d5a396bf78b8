/*
 * Grid cell for a BookBase that shows its name and cover; the cover load also gets the item's site
 * entry for the given SiteSource. On each layout the cover takes the cell's width minus 30 dp, and
 * its height comes from the source's cover aspect ratio.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.model.BookBase;

public final class HotCell extends BaseCell{
    SiteSource source;

    ImageView coverView;
    TextView titleView;

    public HotCell(Context context, SiteSource source) {
        super(context, R.layout.cell_main_hot);
        this.source = source;

        coverView = (ImageView) findView(R.id.ico);
        titleView = (TextView) findView(R.id.title);

    }

    @Override
    public void bind(Object data, int position){
        BookBase item = (BookBase) data;

        titleView.setText(item.name);

        coverView.setImageBitmap(null);
        ImageLoader.load(coverView, item.logo, item.url, item.getSiteItem(source));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int w = (right - left) - DisplayUtil.dpToPx(30);

        ViewGroup.LayoutParams imgParams = coverView.getLayoutParams();
        // The params change only when the width differs, so setLayoutParams does not request a new
        // layout on every pass.
        if (w != imgParams.width) {
            // Height is the width divided by the ratio. Without a positive ratio 0.7 is used, so a
            // 210 px width gives 300 px.
            if (source.coverConfig.aspectRatio > 0) {
                imgParams.width = w;
                imgParams.height = (int) (imgParams.width / source.coverConfig.aspectRatio);

                coverView.setLayoutParams(imgParams);
            } else {
                imgParams.width = w;
                imgParams.height = (int) (imgParams.width / 0.7);

                coverView.setLayoutParams(imgParams);
            }
        }
    }
}
