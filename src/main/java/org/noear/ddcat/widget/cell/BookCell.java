/*
 * Binds a BookFlag into a book list row. The title is colored by selection, and the status line
 * ends with the source name. The second line shows the update time, or the author when there is
 * none, and the icon is loaded through ImageLoader.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookFlag;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;

public final class BookCell extends BaseCell {

    ImageView icon;
    TextView titleView;
    TextView updateTimeView;
    TextView stateView;

    public BookCell(Context context) {
        super(context, R.layout.cell_book, false);

        this.icon = (ImageView) findView(R.id.ico);
        this.titleView = (TextView) findView(R.id.title);
        this.updateTimeView = (TextView) findView(R.id.updateTime);
        this.stateView = (TextView) findView(R.id.state);
    }

    @Override
    public final void bind(Object item, int position) {
        BookFlag book = (BookFlag) item;

        this.titleView.setText(book.name);

        // Selected books show the title in the color scheme's link color; others use the skin text
        // color.
        if (book.selected) {
            AppSettings.getSkin();
            this.titleView.setTextColor(AppSettings.getColorScheme().linkColor);
        } else {
            this.titleView.setTextColor(AppSettings.getSkin().textColor);
        }

        // Example: status "S" and source "X" give "S  [by X]"; an empty status leaves just "[by
        // X]".
        if (TextUtils.isEmpty(book.status)) {
            this.stateView.setText("[by " + book.sourceName + "]");
        } else {
            this.stateView.setText(book.status + "  [by " + book.sourceName + "]");
        }

        // The update time takes priority; without it the author is shown with the "作者：" prefix,
        // and with neither the text is cleared so a reused row keeps nothing old.
        if (TextUtils.isEmpty(book.updateTime)) {
            if (!TextUtils.isEmpty(book.author)) {
                this.updateTimeView.setText("作者：" + book.author);
            } else {
                this.updateTimeView.setText("");
            }
        } else {
            this.updateTimeView.setText(book.updateTime);
        }

        this.updateTimeView.setTextColor(AppSettings.getSkin().subTextColor);
        this.stateView.setTextColor(AppSettings.getSkin().subTextColor);

        // Clearing the bitmap first keeps a reused row from showing the previous book's icon until
        // loadIcon sets the new one.
        this.icon.setImageBitmap(null);
        ImageLoader.loadIcon(this.icon, book.logo, book.url,null);
    }
}
