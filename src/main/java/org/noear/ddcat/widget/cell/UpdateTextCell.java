/*
 * Text-only update entry: the title joins name and url with the same bracket rule as the image
 * update cells. The path is shown beneath in the theme's secondary text color, which is read again
 * on every bind.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.dao.AppSettings;

public final class UpdateTextCell extends BaseCell{
    TextView title;
    TextView time;
    public UpdateTextCell(Context context){
        super(context, R.layout.cell_main_update);
        title = (TextView) findView(R.id.title);
        time = (TextView) findView(R.id.time);
    }
    @Override
    public final void bind(Object item, int index) {
        BookSummary book = (BookSummary) item;

        if (TextUtils.isEmpty(book.url)) {
            title.setText(book.name);
        } else {
            if(book.url.indexOf('[') < 0) {
                title.setText(book.name + " [" + book.url + "]");
            }else{
                title.setText(book.name + " " +book.url );
            }
        }
        time.setText(book.path);
        time.setTextColor(AppSettings.getTheme().secondaryTextColor);
    }
}
