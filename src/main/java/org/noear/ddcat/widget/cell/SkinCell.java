/*
 * Shows one color scheme as a swatch row: two blocks painted with the primary and accent colors,
 * and a label built from the scheme id. The block's normal color marks the scheme that matches the
 * current one, and refreshState applies it. The view fields are looked up in field initializers,
 * which Java runs after the BaseCell constructor returns.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.widget.skin.UCBlock;

public final class SkinCell extends BaseCell {
    public SkinCell(Context context) {
        super(context,R.layout.cell_skin);
    }

    UCBlock skinBlock = (UCBlock) findView( R.id.block);
    LinearLayout color1View = (LinearLayout) findView( R.id.color1);
    LinearLayout color2View = (LinearLayout) findView( R.id.color2);
    TextView titleView = (TextView) findView( R.id.title);

    @Override
    public final void bind(Object o, int position) {
        ColorScheme item = (ColorScheme) o;
        super.bind(item, position);

        color1View.setBackgroundColor(item.primaryColor);
        color2View.setBackgroundColor(item.accentColor);

        // Ids above 0 get a numbered label; an id of 0 or below gets a fixed default label.
        if(item.id > 0){
            titleView.setText("配色" + item.id);
        }else{
            titleView.setText("默认");
        }

        // The current scheme is marked with its own text color; all others use the theme's block
        // color.
        if (item.id == AppSettings.getCurrentScheme().id) {
            AppSettings.getCurrentTheme();
            skinBlock.normalColor = AppSettings.getCurrentScheme().textColor;
        } else {
            skinBlock.normalColor = AppSettings.getCurrentTheme().blockColor;
        }

        // Called after normalColor is assigned so the block applies the new color.
        skinBlock.refreshState();
    }
}
