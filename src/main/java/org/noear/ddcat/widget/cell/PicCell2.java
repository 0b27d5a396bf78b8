/*
 * Displays one page image of a chapter in the Book4Activity reader, sized to the screen width.
 * bind resizes the view from any size already stored on the ChapterRef, clears the old bitmap, and
 * asks ImageLoader to load the page for the current book's site with a BitmapLoadCallback for this
 * cell. onImageLoaded stores the bitmap size in the chapter's currentPage and startOffset fields
 * and resizes and shows the bitmap while the cell still holds that chapter. Screen dimensions are
 * cached in static fields shared by all cells.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.controller.site.Book4Activity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;

public final class PicCell2 extends BaseCell {
    Book4Activity activity;
    public final ImageView imgView;
    public final TextView loadingView;

    public ChapterRef item;
    /**
     * Filled on first use by fitToScreen; 0 means not yet read.
     */
    public static int screenWidth;
    public static int screenHeight;

    public PicCell2(Context context) {
        super(context, R.layout.cell_pic4, true);

        // The cast means this cell can only be built with a Book4Activity context.
        activity = (Book4Activity) context;


        imgView = (ImageView) this.findView(R.id.imgView);
        loadingView = (TextView) this.findView(R.id.loadingView);
        loadingView.setTextColor(AppSettings.colors.textColor);
    }

    private static void fitToScreen(View view, ChapterRef chapter) {
        int w = screenWidth;
        int h = screenHeight;
        if (w == 0) {
            DisplayMetrics dm = App.getAppContext().getResources().getDisplayMetrics();
            boolean isFullScreen = AppSettings.isFullScreen();
            w = dm.widthPixels;
            h = dm.heightPixels;
            screenWidth = w;
            screenHeight = h;
        }

        // currentPage and startOffset hold the image width and height stored by onImageLoaded.
        // Before a load they may be 0, and then the view takes the full screen height.
        int dW = chapter.currentPage;
        int dH = chapter.startOffset;

        ViewGroup.LayoutParams ps = view.getLayoutParams();
        ps.width = w;

        if (dW > 0) {
            // Keeps the image's proportions at screen width: an 800×1200 image on a 1080 px screen
            // gives 1200/800×1080 = 1620.
            ps.height = (int) (dH * 1.0 / dW * w);
        } else {
            ps.height = h;
        }

        view.setLayoutParams(ps);
    }

    // Stores the loaded image size on the item, resizes the view and shows the image
    static void onImageLoaded(PicCell2 cell, Bitmap bitmap, ChapterRef chapter) {
        if (bitmap != null && bitmap.getWidth() > 0) {
            chapter.currentPage = bitmap.getWidth();
            chapter.startOffset = bitmap.getHeight();
            // A reused cell that shows another chapter by now keeps its own image.
            if (cell.item == chapter) {
                fitToScreen(cell.imgView, chapter);
                cell.imgView.setImageBitmap(bitmap);
            }
            chapter.loaded = true;
        } else {
            chapter.loaded = false;
        }
    }

    @Override
    public final void bind(Object data, int index) {
        this.item = (ChapterRef) data;

        // Without an activity or current book, the item is recorded but the view and its old image
        // are left untouched.
        if (activity != null && Book4Activity.currentBook != null) {

            PicCell2.fitToScreen(imgView, item);

            imgView.setImageBitmap(null);
            BookInfo book = Book4Activity.currentBook;


            SiteSource source = activity.source;

            // The site info is resolved once from the activity's source and kept on the shared
            // book for later binds.
            if (book.site == null) {
                book.site = source.getBookInfo(book.url);
            }

            ImageLoader.load(book.site, item, new BitmapLoadCallback(this));
        }
    }

}
