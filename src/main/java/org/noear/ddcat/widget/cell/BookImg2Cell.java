/*
 * Shows a book summary as a list row with a full-width cover whose height follows the book's
 * aspect ratio. The constructor looks up the views once. bind fills the title, a subtitle taken
 * from path, author or url, and the source label, and hides each of the last two when it ends up
 * empty. The cover loads asynchronously, and boundItem lets a late callback check that the row
 * still shows the same item. The load callback and onLayoutChange both size the cover through
 * fitImageWidth, so the cover follows the row width.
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

public final class BookImg2Cell extends BaseCell {
    public BookImg2Cell(Context context, BookInfo bookInfo) {
        super(context,R.layout.cell_book_img2);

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
    /**
     * Last item given to bind. The image callback compares it by reference, so a recycled row
     * never shows another book's cover.
     */
    private BookSummary boundItem;

    @Override
    public final void bind(Object o, int position) {
        BookSummary item = (BookSummary) o;
        boundItem = item;

        titleView.setText(item.name);

        // Subtitle order is path first, then the author with a fixed prefix, then the url.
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

        // Visibility follows the text actually set, so a null or empty fallback collapses the line
        // instead of leaving a blank gap.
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

        // Clears the old bitmap so a reused row shows no stale cover while the new one loads.
        coverView.setImageBitmap(null);

        ImageLoader.load(item.logo,
                item.url,
                item.getSiteItem((SiteSource) bookInfo.source),
                (bitmap) -> {
                    // Drops null results and results for an item this row no longer shows.
                    if(bitmap!=null && boundItem==item){
                        // Uses the row's current width; if it is still 0 before the first layout,
                        // fitImageWidth does nothing and onLayoutChange sizes the cover later.
                        fitImageWidth(view.getWidth());
                        coverView.setImageBitmap(bitmap);
                    }
                });
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The width is recomputed from the new bounds on every layout pass; fitImageWidth ignores
        // a width it has already applied.
        int width = right - left;
        fitImageWidth(width);
    }

    /**
     * Sets the cover to the row width less 30dp and takes the height from bookInfo.ratio (width
     * over height), or 2:1 when there is no ratio. Example at 3x density: a 1080 px row gives 1080
     * − 90 = 990 px; ratio 0.75 gives height 1320, and no ratio gives 495.
     */
    private void fitImageWidth(int width) {
        if (width > 0) {
            width = width - DisplayUtil.dpToPx(30);

            ViewGroup.LayoutParams rlp = coverView.getLayoutParams();
            // Skips setLayoutParams when the width is unchanged, because each call requests
            // another layout pass.
            if (width != rlp.width) {
                if (bookInfo.ratio > 0) {
                    rlp.width = width;
                    rlp.height = (int) (rlp.width / bookInfo.ratio);
                    coverView.setLayoutParams(rlp);
                } else {
                    rlp.width = width;
                    rlp.height = (int) (rlp.width / 2D);
                    coverView.setLayoutParams(rlp);
                }
            }
        }
    }
}
