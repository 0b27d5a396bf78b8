/*
 * Tile for a ShelfItem on the phone home screen. bind colors a UCBlock by item order and theme,
 * sets the title and the initial label, and shows either the item's icon image or the colored
 * block. Taps on either view go to the click listener passed in. A long press on either view runs
 * onLongClick, which deletes the add-in unless its order is 999.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.widget.skin.UCBlock;

public final class HomePhoneTileCell extends BaseCell implements View.OnLongClickListener {
    Context context;
    OnClickListener clickListener;

    UCBlock blockView;
    ImageView iconView;

    TextView textView, labelView;


    public HomePhoneTileCell(Context context, OnClickListener clickListener) {
        super(context, R.layout.cell_home_phone_tile);

        this.context = context;
        this.clickListener = clickListener;


        blockView = (UCBlock) findView(R.id.icon_txt);
        iconView = (ImageView) findView(R.id.icon_img);
        textView = (TextView) findView(R.id.text);
        labelView = (TextView) findView(R.id.lab);
    }

    @Override
    public void bind(Object data, int position) {
        ShelfItem link = (ShelfItem) data;
        ColorScheme scheme = AppSettings.getColorScheme();

        // Orders 999 and 888 use the scheme's primary and link colors. All other orders use theme
        // colors, with a partly transparent primary when ShelfItem.scale is below 1.
        if (link.order == 999 || link.order == 888) {
            blockView.normalColor = scheme.primaryColor;
            blockView.pressedColor = scheme.linkColor;
        } else {
            if (ShelfItem.scale < 1) {
                blockView.normalColor = AppSettings.getTheme().withPrimaryAlpha("99");
            } else {
                blockView.normalColor = AppSettings.getTheme().backgroundColor;
            }
            blockView.pressedColor = AppSettings.getTheme().blockPressedColor;
        }
        blockView.refreshState();

        // Order 999 shows no title, 888 shows subtitle, and any other order shows getTitle().
        if (link.order == 999) {
            textView.setText("");
        } else {
            if (link.order == 888) {
                textView.setText(link.subtitle);
            } else {
                textView.setText(link.getTitle());
            }
        }

        labelView.setText(link.getInitial(true));


        // Both views carry the item as a tag because the shared click listener and onLongClick
        // receive only the view.
        blockView.setTag(link);
        iconView.setTag(link);

        blockView.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);

        blockView.setOnLongClickListener(this);
        iconView.setOnLongClickListener(this);

        // The icon replaces the block only when icons are on in settings and the item has a
        // non-empty icon.
        if (AppSettings.isIconsEnabled() && !TextUtils.isEmpty(link.icon)) {
            blockView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);

            ImageLoader.load(iconView, link.icon, null, null);
        } else {
            blockView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        ShelfItem item = (ShelfItem) v.getTag();
        // Items of order 999 are kept. Others are deleted by encodedUrl, then On_Addin_Del is
        // posted with the item and a toast is shown. Returning true consumes the press, so no
        // click follows.
        if (item.order != 999) {
            AddinDao.delete(item.encodedUrl);

            EventBus.post("On_Addin_Del", item);
            DialogUtils.showToast(R.string.state_hide);
        }

        return true;
    }
}
