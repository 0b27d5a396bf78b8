/*
 * Shows an update entry: a title built from name and url, the path as a secondary line, and a
 * cover. The cover's box is sized from the source's aspect ratio before the image loads. The title
 * rule matches the text-only and wide-image update cells.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;

public final class UpdateImageCell extends BaseCell {
    ImageView icon;
    TextView title;
    TextView time;
    SiteSource source;
    public UpdateImageCell(Context context,SiteSource source) {
        super(context, R.layout.cell_main_update_img);
        this.source = source;
        icon = (ImageView) findView(R.id.ico);
        title = (TextView) findView(R.id.title);
        time = (TextView) findView(R.id.time);
    }

    @Override
    public final void bind(Object item, int index) {
        BookSummary book = (BookSummary) item;

        // An empty url leaves just the name. A url without '[' is bracketed, so name "A" and url
        // "12" give "A [12]". A url already holding '[' is appended after a space.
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

        ViewGroup.LayoutParams ps = icon.getLayoutParams();
        //显式的指定尺寸
        if (source.coverConfig.aspectRatio > 0) {
            // Wide covers (ratio above 1) fix the height at 60 dp and widen; others fix the width
            // at 60 dp and grow taller. At 60 dp = 180 px, ratio 1.5 gives 270×180 and ratio 0.75
            // gives 180×240.
            if (source.coverConfig.aspectRatio > 1) {
                ps.height = DisplayUtil.dpToPx(60);
                ps.width = (int) (ps.height * source.coverConfig.aspectRatio);

                icon.setLayoutParams(ps);
            } else {
                ps.width = DisplayUtil.dpToPx(60);
                ps.height = (int) (ps.width / source.coverConfig.aspectRatio);

                icon.setLayoutParams(ps);
            }
        } else {
            // With no ratio the box is a 60 dp square.
            ps.width = DisplayUtil.dpToPx(60);
            ps.height = DisplayUtil.dpToPx(60);

            icon.setLayoutParams(ps);
        }

        // Because sizing happens before the load, the box already has its final size while the
        // image is missing.
        icon.setImageBitmap(null);
        ImageLoader.load(icon, book.logo, book.url, book.getSiteItem(source));
    }
}
