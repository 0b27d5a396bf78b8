/*
 * Shows only a book name inside a block whose size follows the cell width. It uses the same rule
 * as the image variant but falls back to a square when the source has no cover aspect ratio. bind
 * sets the title and onLayoutChange resizes the block.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookBase;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.skin.UCBlock;

public final class HotTextCell extends BaseCell {

    UCBlock block;
    TextView title;
    SiteSource source;

    public HotTextCell(Context context, SiteSource source) {
        super(context, R.layout.cell_main_hot_noimg);
        block = (UCBlock) findView(R.id.block);
        title = (TextView) findView(R.id.title);

        this.source = source;
    }

    @Override
    public final void bind(Object item, int index) {
        BookBase book = (BookBase) item;
        title.setText(book.name);
    }

    @Override
    public final void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Example: 300 px left after the 30 dp margin gives a 300×300 block with no ratio, or
        // 300×200 with ratio 1.5.
        int width = r - l - DisplayUtil.dpToPx((float) 30);
        ViewGroup.LayoutParams ps = block.getLayoutParams();
        if (width != ps.width) {
            if (source.coverConfig.aspectRatio > 0) {
                ps.width = width;
                ps.height = (int) (ps.width / source.coverConfig.aspectRatio);
                block.setLayoutParams(ps);
            } else {
                ps.width = width;
                ps.height = ps.width;
                block.setLayoutParams(ps);
            }
        }
    }
}
