/*
 * Cell for one BookDetail row: it shows the title, the last update time with an optional note, an
 * author tag and a cover image loaded from the item's logo and url.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.model.BookDetail;

public final class BookCell2 extends BaseCell {
    ImageView coverView;
    TextView titleView, updateTimeView, stateView;

    public BookCell2(Context context) {
        super(context, R.layout.cell_book);

        coverView = (ImageView) findView(R.id.ico);
        titleView = (TextView) findView(R.id.title);
        updateTimeView = (TextView) findView(R.id.updateTime);
        stateView = (TextView) findView(R.id.state);
    }
    @Override
    public void bind(Object data, int position) {
        BookDetail item = (BookDetail) data;

        titleView.setText(item.name);

        // A null or empty note shows only lastTime; otherwise the note follows " /", so lastTime
        // "2h" and note "ch 5" give "2h /ch 5".
        if (TextUtils.isEmpty(item.note)) {
            updateTimeView.setText(item.lastTime);
        } else {
            updateTimeView.setText(item.lastTime + " /" + item.note);
        }

        stateView.setText("[by " + item.author + "]");

        updateTimeView.setTextColor(AppSettings.getTheme().secondaryTextColor);
        stateView.setTextColor(AppSettings.getTheme().secondaryTextColor);

        // Clearing the bitmap first stops a reused view from showing the previous row's cover
        // until the new load finishes.
        coverView.setImageBitmap(null);
        ImageLoader.load(coverView, item.logo, item.url, null);
    }

}
