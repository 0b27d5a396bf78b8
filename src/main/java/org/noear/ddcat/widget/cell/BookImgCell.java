/*
 * Shows a book summary as a list row with a small cover beside the text, with the cover box sized
 * from the book's aspect ratio. bind fills the title, subtitle and source like the other book
 * cells, but only the subtitle is hidden when empty. The box is sized before the load starts, and
 * ImageLoader is given the ImageView directly rather than a callback.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;

public final class BookImgCell extends BaseCell {
    public BookImgCell(Context context, BookInfo bookInfo) {
        super(context,R.layout.cell_book);

        this.bookInfo=bookInfo;
        coverView = (ImageView) findView(R.id.ico);
        titleView = (TextView) findView(R.id.title);
        updateTimeView = (TextView) findView(R.id.updateTime);
        stateView = (TextView) findView(R.id.state);
    }

    TextView titleView;
    TextView updateTimeView;
    TextView stateView;
    ImageView coverView;
    BookInfo bookInfo;

    @Override
    public final void bind(Object o, int position) {
        BookSummary item = (BookSummary) o;

        titleView.setText(item.name);

        // The subtitle is the path if present, otherwise the author with a fixed prefix, otherwise
        // the url.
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

        if(TextUtils.isEmpty(updateTimeView.getText())){
            updateTimeView.setVisibility(View.GONE);
        }else{
            updateTimeView.setVisibility(View.VISIBLE);
        }

        updateTimeView.setTextColor(AppSettings.getCurrentTheme().secondaryTextColor);
        stateView.setTextColor(AppSettings.getCurrentTheme().secondaryTextColor);

        // Wide covers get a fixed 68dp height and tall ones a fixed 90dp width. Examples at 3x
        // density: ratio 1.5 gives 204 px high by 306 wide; ratio 0.75 gives 270 wide by 360 high;
        // a ratio of 0 or less gives 204 by 270.
        ViewGroup.LayoutParams rlp = coverView.getLayoutParams();
        if (bookInfo.ratio > 0) {
            if (bookInfo.ratio > 1) {
                rlp.height = DisplayUtil.dpToPx(68);
                rlp.width = (int) (rlp.height * bookInfo.ratio);
                coverView.setLayoutParams(rlp);
            } else {
                rlp.width = DisplayUtil.dpToPx(90);
                rlp.height = (int) (rlp.width / bookInfo.ratio);
                coverView.setLayoutParams(rlp);
            }
        }else {
            rlp.width = DisplayUtil.dpToPx(68);
            rlp.height = DisplayUtil.dpToPx(90);
            coverView.setLayoutParams(rlp);
        }

        // Clears the previous bitmap so a recycled row doesn't show the old cover while the new
        // one loads.
        coverView.setImageBitmap(null);

        ImageLoader.load(coverView,
                item.logo,
                item.url,
                item.getSiteItem((SiteSource) bookInfo.source));
    }
}
