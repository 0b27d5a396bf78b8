/*
 * Shows a book source as a clickable row, with a dot that appears only for enabled sources and a
 * label built from the title and url. The click listener passed to the constructor is shared by
 * every row. bind puts the source on the block view as its tag, so the clicked view carries the
 * source it stands for.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.dao.AppSettings;

public final class SiteCell extends BaseCell {
    public SiteCell(Context context, View.OnClickListener callback) {
        super(context,R.layout.cell_site);
        clickListener=callback;
        blockView = findView( R.id.block);
        textView = (TextView) findView( R.id.text);
        dotView = findView( R.id.dotView);

        // The text color is set only at construction, so a theme change affects only cells created
        // after it.
        textView.setTextColor(AppSettings.getCurrentTheme().textColor);
    }

    View.OnClickListener clickListener;
    View blockView;
    TextView textView;
    View dotView;

    @Override
    public final void bind(Object o, int position) {
        BookSource item = (BookSource) o;

        // A disabled source hides the dot.
        if (!item.enabled) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
        }

        String text;
        // With an empty title the raw url is shown. Example: title "Demo" with url "host/list?p=1"
        // gives "Demo (host/list)". A "?" at index 0 is kept, since queryIndex must be above 0.
        if (TextUtils.isEmpty(item.title)) {
            text = item.url;
        } else {
            //只显示地址中 ? 之前的部分
            int queryIndex = item.url.indexOf("?");
            text = queryIndex > 0 ?
                    item.title + " (" + item.url.substring(0, queryIndex) + ")" :
                    item.title + " (" + item.url + ")";
        }
        textView.setText(text);

        blockView.setTag(item);
        blockView.setOnClickListener(clickListener);
    }
}
