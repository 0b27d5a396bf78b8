/*
 * Each bind applies text size, line spacing, margin and text color, then shows one of three
 * content forms picked by the item's kind: video at 8, images at 9 and 10, text otherwise. The
 * item is stored as imgsView's tag before the asynchronous image load, so the callback can drop
 * results for a cell that has since been rebound. A loaded bitmap is split into pieces, each
 * placed in a reused or newly added ImageView child, and leftover children are reset to wrap
 * content. The screen size is cached in static fields shared by every instance.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.model.MenuItem;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.SectionSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.ImageUtils;

/**
 * Reader row like TxtCell2, but it takes its layout settings from sectionSettings and has no
 * page-turn toolbar.
 */
public final class TxtCell6 extends BaseCell {
    /**
     * Used to build the MediaController and any ImageView children added for image pieces.
     */
    Context context;

    public TxtCell6(Context context) {
        super(context,R.layout.cell_txt6, true);

        this.context = context;

        mainView        = (LinearLayout) findView(R.id.mainView);
        imgsView        = (LinearLayout) findView(R.id.imgsView);
        txtView         = (TextView) findView(R.id.txtView);
        videoView       = (VideoView) findView(R.id.videoView);
    }

    final public LinearLayout mainView;
    final public LinearLayout imgsView;
    final public TextView txtView;

    final public VideoView videoView;

    /**
     * Separate from TxtCell2's cache. Filled on the first image load; 0 means not yet read.
     */
    static int cached_width = 0;
    static int cached_height = 0;

    @Override
    public final void bind(Object o, int position) {
        MenuItem obj = (MenuItem) o;
        imgsView.setTag(obj);

        //排版设置
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppSettings.sectionSettings.getTextSize());
        txtView.setLineSpacing(0, AppSettings.sectionSettings.getLineSize());

        int padding = DisplayUtil.dpToPx(AppSettings.sectionSettings.getMargin());
        // The cast requires RelativeLayout params on mainView; the same margin is set on all four
        // sides.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        rlp.setMargins(padding, padding, padding, padding);
        mainView.setLayoutParams(rlp);

        // A badge that is a color string overrides the theme. One that Color.parseColor cannot
        // parse (such as a url) is ignored.
        Integer badgeColor = null;
        // Example: "#336699" sets that color directly; a badge that fails to parse leaves
        // badgeColor null and the theme decides.
        try {
            if (!TextUtils.isEmpty(obj.badge))
                badgeColor = Color.parseColor(obj.badge);
        } catch (IllegalArgumentException e) {
        }
        if (badgeColor == null) {
            // Themes 1 to 3 use fixed reader colors; any other value uses the app theme's text
            // color.
            switch (AppSettings.sectionSettings.getTheme()) {
                case 1:
                    txtView.setTextColor(SectionSettings.colorDarkBrown);
                    break;
                case 2:
                    txtView.setTextColor(SectionSettings.colorTaupeGray);
                    break;
                case 3:
                    txtView.setTextColor(SectionSettings.colorCharcoal);
                    break;
                default:
                    txtView.setTextColor(AppSettings.getCurrentTheme().textColor);
            }
        } else {
            txtView.setTextColor(badgeColor);
        }


        //文章内容
        if (obj.kind == 8) {
            txtView.setVisibility(View.GONE);
            imgsView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            MediaController mediaController = new MediaController(context);

            videoView.setMediaController(mediaController);
            videoView.setVideoPath(obj.label);
            videoView.start();

        } else if (obj.kind == 9 || obj.kind == 10) {
            txtView.setVisibility(View.GONE);
            // Stops any video left from an earlier bind of this reused cell before showing images.
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            imgsView.setVisibility(View.VISIBLE);

            // Blanks the existing children so a recycled cell shows no old pieces during the load.
            int size = imgsView.getChildCount();
            for (int i = 0; i < size; i++) {
                ImageView img0 = (ImageView) imgsView.getChildAt(i);
                img0.setImageBitmap(null);
            }

            ImageLoader.load(obj.label, obj.id, false, null, (bitmap) -> {
                // If the cell was rebound since the load started, the tag no longer matches and
                // the result is ignored.
                if (bitmap != null && imgsView.getTag() == obj) {
                    List<Bitmap> bitmapList = ImageUtils.splitLongBitmap(bitmap);

                    for (int i = 0, size2 = bitmapList.size(); i < size2; i++) {
                        Bitmap bitmap2 = bitmapList.get(i);
                        ImageView img = null;

                        // Children are reused by index; more pieces than children adds new
                        // CENTER_CROP ImageViews.
                        if (i < imgsView.getChildCount()) {
                            img = (ImageView) imgsView.getChildAt(i);
                        } else {
                            img = new ImageView(context);
                            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imgsView.addView(img);
                        }

                        int cWidth = bitmap2.getWidth();
                        int cHeight = bitmap2.getHeight();

                        // Only the first image load in the process reads the display metrics.
                        if (cached_width == 0) {
                            DisplayMetrics dm = App.getAppContext().getResources().getDisplayMetrics();
                            boolean isImmersive = AppSettings.getImmersive();
                            cached_width = dm.widthPixels;
                            cached_height = dm.heightPixels;
                        }

                        ViewGroup.LayoutParams rlp2 = img.getLayoutParams();

                        // Example: a 720 px screen at 2x density gives a width of 720 − 60 = 660;
                        // a 400×200 piece then gets height 0.5 × 660 = 330.
                        if (obj.kind == 9) {
                            rlp2.width = cached_width - DisplayUtil.dpToPx(30);
                            if (cWidth > 0) {
                                rlp2.height = (int) ((cHeight * 1D / cWidth) * rlp2.width);
                            } else {
                                rlp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                        } else {
                            // x and y are dp sizes taken from the item when x is above 0;
                            // otherwise the piece wraps its content.
                            if (obj.x > 0) {
                                rlp2.width = DisplayUtil.dpToPx(obj.x);
                                rlp2.height = DisplayUtil.dpToPx(obj.y);
                            } else {
                                rlp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                rlp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                        }

                        img.setLayoutParams(rlp2);
                        img.requestLayout();

                        img.setImageBitmap(bitmap2);
                    }

                    // Extra children from a longer earlier image are reset to wrap content; with
                    // their bitmaps cleared earlier they collapse.
                    for (int i = bitmapList.size(), size2 = imgsView.getChildCount();
                         i < size2; i++) {
                        ImageView img0 = (ImageView) imgsView.getChildAt(i);
                        img0.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                        img0.requestLayout();
                    }
                }
            });
        } else {
            txtView.setVisibility(View.VISIBLE);
            imgsView.setVisibility(View.GONE);
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);

            // Styles cover the whole label: bold when checkable, italic when checked.
            SpannableString spanString = new SpannableString(obj.label);
            if (obj.checkable) {
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, obj.label.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (obj.checked) {
                spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, obj.label.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            txtView.setText(spanString);
            // setFlags replaces all paint flags, so pressed gives only the underline flag and
            // otherwise only anti-aliasing is set.
            txtView.getPaint().setFlags(obj.pressed ? Paint.UNDERLINE_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);
        }
    }
}
