/*
 * Receives a fetched picture for a SplitPicCell and shows it as one or two pieces, following
 * section.viewSettings.splitMode. Existing ImageViews in imagesLayout are reused, and new ones are
 * added when needed. Each piece is sized through layoutImage, then the container height is set to
 * the sum of the piece heights plus an optional gap. A null bitmap shows the loading hint and
 * marks the chapter not loaded.
 */
package org.noear.ddcat.widget.cell;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.app.common.TriCallback;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.model.SplitSettings;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.navigation.Section1Presenter;

final class SplitPicCallback implements TriCallback {
    private final SplitPicCell owner;
    private final Section1Presenter section;
    private final ChapterRef pic;

    SplitPicCallback(SplitPicCell owner, Section1Presenter section, ChapterRef pic) {
        this.owner = owner;
        this.section = section;
        this.pic = pic;
    }

    @Override
    public final void accept(Object view, Object result, Object target) {
        Bitmap bitmap = (Bitmap) result;
        ChapterRef chapter = (ChapterRef) target;
        // A reused cell that shows another picture by now is left alone.
        if (owner.imagesLayout.getTag() != pic) {
            return;
        }

        if (bitmap != null) {
            //隐藏提示
            owner.loadingView.setVisibility(View.GONE);
            chapter.loaded = true;

            SplitSettings settings = section.viewSettings;

            //进行切片处理
            final List<Bitmap> smallPics = new ArrayList<>();

            int wp = bitmap.getWidth();
            int hp = bitmap.getHeight();
            // Landscape pictures with a mode above 0 are cut at wp/2, e.g. wp 1001 gives 500 and
            // 501 columns. Mode 1 puts the left half first and other modes the right half. Square
            // pictures, and portrait ones outside mode 3, stay whole.
            if (wp > hp && settings.splitMode > 0) {
                //横切
                int picX = wp / 2;

                if (settings.splitMode == 1) {
                    //左往右切
                    smallPics.add(Bitmap.createBitmap(bitmap, 0, 0, picX, hp));
                    smallPics.add(Bitmap.createBitmap(bitmap, picX, 0, wp - picX, hp));
                } else {
                    //右往左切
                    smallPics.add(Bitmap.createBitmap(bitmap, picX, 0, wp - picX, hp));
                    smallPics.add(Bitmap.createBitmap(bitmap, 0, 0, picX, hp));
                }

            } else if (hp > wp && settings.splitMode == 3) {
                //竖切
                int picY = hp / 2;

                // Mode 3 on a portrait image gives top and bottom pieces; the bottom takes the remaining rows.
                smallPics.add(Bitmap.createBitmap(bitmap, 0, 0, wp, picY));
                smallPics.add(Bitmap.createBitmap(bitmap, 0, picY, wp, hp - picY));
            } else {
                //原样输出
                smallPics.add(bitmap);
            }

            ImageView image;
            int totalHight = 0;
            int canSize = smallPics.size();

            for (int i = 0; i < canSize; i++) {
                Bitmap smallPic = smallPics.get(i);

                // Children beyond the current count are created here; extra children left from an
                // earlier two-piece picture are kept, with bitmaps that SplitPicCell.bind cleared.
                if (i < owner.imagesLayout.getChildCount()) {
                    image = (ImageView) owner.imagesLayout.getChildAt(i);
                } else {
                    image = new ImageView(owner.context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    owner.imagesLayout.addView(image);
                }

                // pic's currentPage and startOffset are set to this piece's pixel width and height
                // before each layoutImage call, so after the loop they hold the last piece's size.
                pic.currentPage = smallPic.getWidth();
                pic.startOffset = smallPic.getHeight();
                section.layoutImage(image, pic);

                image.setImageBitmap(smallPic);
                image.requestLayout();

                // totalHight adds up the heights that layoutImage gave each piece.
                totalHight += image.getLayoutParams().height;
            }

            //设置1个以上要加间隙
            if (smallPics.size() > 1) {
                // Only the second piece gets a top margin; with the split gap on, 10dp is added
                // both as its margin and to the total height.
                image = (ImageView) owner.imagesLayout.getChildAt(1);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();

                if (AppSettings.picSettings.hasSplitGap()) {
                    lp.setMargins(0, DisplayUtil.dpToPx(10.0F), 0, 0);
                    totalHight += DisplayUtil.dpToPx(10.0F);
                } else {
                    lp.setMargins(0, 0, 0, 0);
                }

                image.setLayoutParams(lp);
            }

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) owner.imagesLayout.getLayoutParams();
            // The container gets the summed height explicitly so every piece and the gap fit
            // inside it.
            lp2.height = totalHight;
            owner.imagesLayout.setLayoutParams(lp2);

        } else {
            // On a failed load the hint stays visible and the chapter is marked not loaded.
            owner.loadingView.setVisibility(View.VISIBLE);
            chapter.loaded = false;
        }
    }
}
