/*
 * Shows a book summary as a text-only row: the title, a subtitle taken from path, author or url,
 * and the source label. The subtitle and the source label are each hidden when they end up empty.
 * Their color is read from the current theme on every bind, so a theme change shows up on the next
 * rebind.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.dao.AppSettings;

public final class BookNoImgCell extends BaseCell {
    public BookNoImgCell(Context context) {
        super(context,R.layout.cell_book_noimg);

        titleView = (TextView) findView(R.id.title);
        updateTimeView = (TextView) findView(R.id.updateTime);
        stateView = (TextView) findView(R.id.state);
    }

    TextView titleView;
    TextView updateTimeView;
    TextView stateView;

    @Override
    public final void bind(Object o, int position) {
        BookSummary item = (BookSummary) o;

        titleView.setText(item.name);

        // path wins over author, and author wins over url; the author gets a fixed prefix.
        if(TextUtils.isEmpty(item.path)){
            if (!TextUtils.isEmpty(item.author)) {
                updateTimeView.setText("作者：" + item.author);
            } else {
                updateTimeView.setText(item.url);
            }
        }else{
            updateTimeView.setText(item.path);
        }

        stateView.setText(item.source);

        // Checks the text that was actually set, so a null url fallback collapses the line.
        if(TextUtils.isEmpty(updateTimeView.getText())){
            updateTimeView.setVisibility(View.GONE);
        }else{
            updateTimeView.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(stateView.getText())){
            stateView.setVisibility(View.GONE);
        }else{
            stateView.setVisibility(View.VISIBLE);
        }

        updateTimeView.setTextColor(AppSettings.getCurrentTheme().secondaryTextColor);
        stateView.setTextColor(AppSettings.getCurrentTheme().secondaryTextColor);
    }
}
