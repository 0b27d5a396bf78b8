/*
 * Tablet home-screen tile for a ShelfItem: a UCBlock colored by order, a title and an initial
 * label. Taps go to the supplied click listener and a long press deletes the add-in. Unlike the
 * phone tile it has no icon image and treats only order 999 specially.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.widget.skin.UCBlock;

public final class HomeTabletTileCell extends BaseCell {
    Context context;
    OnClickListener clickListener;
    UCBlock blockView;
    TextView textView, labelView;


    public HomeTabletTileCell(Context context, OnClickListener clickListener) {
        super(context, R.layout.cell_home_tablet_tile);
        this.context = context;
        this.clickListener = clickListener;

        blockView = (UCBlock) findView(R.id.block);
        textView = (TextView) findView(R.id.text);
        labelView = (TextView) findView(R.id.lab);
    }

    @Override
    public void bind(Object data, int position) {
        ShelfItem link = (ShelfItem) data;
        ColorScheme scheme = AppSettings.getColorScheme();

        // Order 999 takes the scheme's primary and link colors and shows no title. Every other
        // order uses the theme's block colors and getTitle().
        if (link.order == 999) {
            blockView.normalColor = scheme.primaryColor;
            blockView.pressedColor = scheme.linkColor;
        } else {
            blockView.normalColor = AppSettings.getTheme().blockColor;
            blockView.pressedColor = AppSettings.getTheme().blockPressedColor;
        }
        blockView.refreshState();

        if (link.order == 999) {
            textView.setText("");
        } else {
            textView.setText(link.getTitle());
        }

        // The tablet tile passes false to getInitial, while the phone tile passes true.
        labelView.setText(link.getInitial(false));


        blockView.setTag(link);
        blockView.setOnClickListener(clickListener);
        // The item is read from the tag set just above. Order 999 is kept; others are deleted by
        // encodedUrl and announced through On_Addin_Del and a toast, and returning true consumes
        // the press.
        blockView.setOnLongClickListener(v->{
            ShelfItem item = (ShelfItem) v.getTag();
            if (item.order != 999) {
                AddinDao.delete(item.encodedUrl);

                EventBus.post("On_Addin_Del", item);
                DialogUtils.showToast(R.string.state_hide);
            }

            return true;
        });
    }
}
