/*
 * Renders one MenuItem as either styled text or an image, sized and spaced by the shared
 * AppSettings.textStyle. Text items take bold, italic and underline from the checkable, checked
 * and pressed flags. Kinds 9 and 10 load an image and size it when the bitmap arrives. boundItem
 * records the last item bound, so a late bitmap for an earlier item is dropped.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.model.MenuItem;

public final class RichTextCell extends BaseCell {
    public final ImageView imageView;
    public final TextView textView;
    private MenuItem boundItem;

    public RichTextCell(Context context) {
        super(context, R.layout.cell_txt8, false);

        imageView = (ImageView) findView(R.id.imgView);
        textView = (TextView) findView(R.id.txtView);
    }

    /**
     * Zero means the size has not been read yet; the first image callback fills both values from
     * the app's display metrics, and all instances share them.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;

    @Override
    public void bind(Object data, int position) {
        MenuItem item = (MenuItem)data;
        boundItem = item;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppSettings.textStyle.getTextSize());
        textView.setLineSpacing(0, AppSettings.textStyle.getLineSize());

        // The textStyle margin is in dp. Both views get the same pixel margin on the left, top and
        // right, with no bottom margin.
        int margin = DisplayUtil.dpToPx(AppSettings.textStyle.getMargin());

        //imageView
        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageLayout.setMargins(margin, margin, margin, 0);
        imageView.setLayoutParams(imageLayout);

        //textView
        RelativeLayout.LayoutParams textLayout = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textLayout.setMargins(margin, margin, margin, 0);
        textView.setLayoutParams(textLayout);

        // A non-empty tooltip is parsed with Color.parseColor, for example "#FF0000", and a value
        // it can't parse throws IllegalArgumentException. An empty tooltip falls back to the
        // theme's text color.
        if(TextUtils.isEmpty(item.tooltip)) {
            //如果是主题
            textView.setTextColor(AppSettings.getTheme().textColor);
        }
        else {
            textView.setTextColor(Color.parseColor(item.tooltip));
        }

        if(item.kind != 9 && item.kind != 10) {
            //显示文字
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // The spans cover the whole label, and bold and italic can both apply at once.
            SpannableString sb = new SpannableString(item.label);
            if (item.checkable) {
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, item.label.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (item.checked) {
                sb.setSpan(new StyleSpan(Typeface.ITALIC), 0, item.label.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(sb);
            // setFlags replaces all paint flags, so an unpressed item gets only anti-aliasing and
            // a pressed one gets only underline.
            textView.getPaint().setFlags(item.pressed ? Paint.UNDERLINE_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);
        }
        else {
            //显示图像
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // The callback can arrive after the cell has been bound to another item. The boundItem
            // check then drops the bitmap, and a null bitmap changes nothing.
            ImageLoader.load(item.label, item.id, null, (bitmap)->{
                if(bitmap != null && boundItem == item) {
                    ImageView img = imageView;
                    int resWidth = bitmap.getWidth();
                    int resHeight = bitmap.getHeight();

                    if(screenWidth == 0) {
                        //首次得到屏幕宽度
                        DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
                        boolean isTablet = AppSettings.isTablet();
                        screenWidth = displayMetrics.widthPixels;
                        screenHeight = displayMetrics.heightPixels;
                    }
                    ViewGroup.LayoutParams imgParams = img.getLayoutParams();
                    if(item.kind == 9) {
                        //使用屏幕宽度
                        imgParams.width = screenWidth - DisplayUtil.dpToPx(30);
                        if (resWidth > 0 ) {
                            imgParams.height = (int) ((resHeight*1.0 / resWidth) * imgParams.width);
                        } else {
                            imgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }
                    else{
                        //使用原来的大小
                        if(item.x > 0){
                            imgParams.width = DisplayUtil.dpToPx(item.x);
                            imgParams.height = DisplayUtil.dpToPx(item.y);
                        }
                        else{
                            imgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            imgParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }

                    img.setLayoutParams(imgParams);
                    imageView.setImageBitmap(bitmap);

                    //刷新cell
                    imageView.requestLayout();
                }
            });
        }
    }
}
