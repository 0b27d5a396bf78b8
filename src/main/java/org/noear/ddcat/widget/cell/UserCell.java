/*
 * Row for a user held in an ItemModel. It shows the name, a status line built from sex, VIP level,
 * level, last time and city, an optional signature, an unread dot and an avatar.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.VipLevel;
import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.widget.RoundedImageView;

public final class UserCell extends BaseCell {
    RoundedImageView avatarView;
    TextView nameView, stateView, signView;
    TextView dotView;

    public UserCell(Context context) {
        super(context, R.layout.cell_user);

        avatarView = (RoundedImageView) findView(R.id.ico);
        nameView = (TextView) findView(R.id.title);
        stateView = (TextView) findView(R.id.state);
        signView = (TextView) findView(R.id.sign);

        dotView = (TextView) findView(R.id.dotView);
    }

    @Override
    public void bind(Object data, int position) {
        ItemModel item = (ItemModel) data;

        nameView.setText(item.userName);

        StringBuilder note = new StringBuilder();

        // sex 0 gives "女" and any other value gives "男". With sex 1, vip 0, level 3, an empty
        // lastTime and city "X", the line reads "男 LV3 /X".
        note.append(item.sex == 0 ? "女" : "男");

        // A positive vip appends VipLevel's name for that value and turns the name to the link
        // color; otherwise the name uses the normal text color.
        if (item.vip > 0) {
            String vipLevelStr = VipLevel.vipLevelName(item.vip);

            note.append(" ").append(vipLevelStr);
            AppSettings.getTheme();
            nameView.setTextColor(AppSettings.getColorScheme().linkColor);
        } else {
            nameView.setTextColor(AppSettings.getTheme().textColor);
        }

        note.append(" LV").append(item.level);

        if (!TextUtils.isEmpty(item.lastTime)) {
            note.append(" ").append(item.lastTime);
        }

        if (!TextUtils.isEmpty(item.city)) {
            note.append(" /").append(item.city);
        }

        stateView.setText(note.toString());
        stateView.setTextColor(AppSettings.getTheme().secondaryTextColor);

        // A null signature, or one containing the fixed phrase checked here, hides the line; any
        // other signature shows trimmed.
        if (item.signature == null || item.signature.indexOf("这家伙什么都没留下") >= 0) {
            signView.setVisibility(View.GONE);
        } else {
            signView.setVisibility(View.VISIBLE);
            signView.setText(item.signature.trim());
        }

        // The dot shows only for a positive unread count and is hidden otherwise.
        if (item.unread > 0) {
            AppSettings.getTheme();
            dotView.setTextColor(AppSettings.getColorScheme().linkColor);
            dotView.setVisibility(View.VISIBLE);
        } else {
            dotView.setVisibility(View.GONE);
        }

        // The default user_icon is set first, so a reused row does not keep the previous avatar
        // while the new one loads.
        avatarView.setImageResource(R.drawable.user_icon);
        ImageLoader.load(avatarView, item.userIcon, null, null);
    }
}
