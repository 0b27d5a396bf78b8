/*
 * Shows a tag title in a block whose height and boldness depend on the tag's count, and hides the
 * whole cell when the title is empty. The block's normal and pressed colors come from the theme
 * when the cell has a color value and are transparent otherwise. refreshState then applies them.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.Cell;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.skin.UCBlock;

public final class TagCell extends BaseCell {

    UCBlock block;
    TextView title;

    public TagCell(Context context) {
        super(context, R.layout.cell_main_tag);
        block = (UCBlock) findView(R.id.block);
        title = (TextView) findView(R.id.title);
    }

    @Override
    public final void bind(Object item, int index) {
        Cell cell = (Cell) item;
        title.setText(cell.title);

        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) this.block.getLayoutParams();
        // A count below 10 gives a plain 40 dp block; 10 or more gives a bold 20 dp one.
        if (cell.count < 10) {
            title.getPaint().setFakeBoldText(false);
            ps.height = DisplayUtil.dpToPx((float) 40);
        } else {
            title.getPaint().setFakeBoldText(true);
            ps.height = DisplayUtil.dpToPx((float) 20);
        }

        this.block.setLayoutParams(ps);

        if (TextUtils.isEmpty(cell.title)) {
            // GONE removes the cell from layout, so an empty tag takes no space.
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);

            // Only the presence of a color value matters; its text is not parsed, and the theme
            // colors are used instead. "#00000000" has zero alpha, so the block is fully
            // transparent.
            if (TextUtils.isEmpty(cell.color)) {
                this.block.pressedColor = Color.parseColor("#00000000");
                this.block.normalColor = Color.parseColor("#00000000");
            } else {
                AppSettings.getTheme();
                this.block.pressedColor = AppSettings.getThemeColors().blockPressedColor;
                this.block.normalColor = AppSettings.getTheme().blockColor;
            }

            this.block.refreshState();
        }
    }

}
