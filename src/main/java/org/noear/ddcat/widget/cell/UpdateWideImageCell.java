/*
 * Shows an update entry with a full-width cover. bind sets the title and path, remembers the bound
 * summary and starts a load. The load's callback resizes the icon from the cell width and shows
 * the bitmap only if the cell is still bound to that summary. onLayoutChange also resizes the icon
 * when the cell's width changes, so the cover fits whether the layout or the image comes first.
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
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;

public final class UpdateWideImageCell extends BaseCell {
    ImageView icon;
    TextView title;
    TextView time;
    SiteSource source;
    /**
     * The summary most recently bound. The load callback compares against it, so a late image for
     * an earlier binding is dropped.
     */
    BookSummary bound;

    public UpdateWideImageCell(Context context, SiteSource source) {
        super(context, R.layout.cell_main_update_img2);
        this.source = source;
        icon = (ImageView) findView(R.id.ico);
        title = (TextView) findView(R.id.title);
        time = (TextView) findView(R.id.time);
    }

    private void resizeIcon(int width) {
        // A width of 0 means the cell has no layout yet, so nothing is resized until a real width
        // arrives.
        if(width > 0){
            int ph = width - DisplayUtil.dpToPx(30);

            ViewGroup.LayoutParams ps = icon.getLayoutParams();
            // Example: width 390 px minus 30 dp (90 px) gives 300. Ratio 1.5 gives height 200, and
            // no ratio gives 300/2 = 150.
            if(ph!= ps.width){
                if (source.coverConfig.aspectRatio > 0) {
                    ps.width = ph;
                    ps.height = (int) (ps.width / source.coverConfig.aspectRatio);
                    icon.setLayoutParams(ps);
                } else {
                    ps.width = ph;
                    ps.height = (int) (ps.width / 2.0D);
                    icon.setLayoutParams(ps);
                }

                icon.refreshDrawableState();
            }
        }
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

        icon.setImageBitmap(null);
        bound = book;
        ImageLoader.load(book.logo, book.url, book.getSiteItem(source), (bmp)-> {
            // A null bitmap leaves the icon blank and unresized.
            if(bmp != null && bound == book){
                resizeIcon(view.getWidth());
                icon.setImageBitmap(bmp);
            }
        });
    }

    @Override
    public final void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {

        resizeIcon(r-l);
    }
}
