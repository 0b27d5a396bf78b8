/*
 * Shows one picture of the open section in a flowing list. bind takes the active presenter from
 * Section1Activity.presenter and sizes the image through its layoutImage. It then clears the old
 * bitmap and starts loadPic for the current section's node. The load result is passed on to the
 * presenter's onLoaded.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.ddcat.R;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.controller.site.Section1Activity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.navigation.Section1Presenter;

public final class FlowPicCell extends BaseCell {
    public final ImageView imageView;
    public final TextView loadingView;


    public FlowPicCell(Context context) {
        super(context, R.layout.cell_pic_flow, true);

        this.imageView = (ImageView) findView(R.id.imgView);
        this.loadingView = (TextView) findView(R.id.loadingView);

        this.loadingView.setTextColor(AppSettings.currentTheme.textColor);
    }

    @Override
    public final void bind(Object item, int position) {
        final ChapterRef pic = (ChapterRef) item;

        Section1Presenter section = Section1Activity.presenter;
        // With no presenter or no attached view, bind returns early and the cell keeps whatever it
        // showed before.
        if (section == null || section.view == null) {
            return;
        }

        loadingView.setText(R.string.hint_do_load);

        section.layoutImage(imageView, pic);
        imageView.setImageBitmap(null);
        ImageLoader.loadPic(imageView, section.site.getSectionNode(section.current.url),pic, (view,bitmap,target)->{
            // The presenter is read again when the load finishes, because it may be gone by then;
            // if it is, the result is dropped.
            if(Section1Activity.presenter != null){
                // Pictures wider or taller than 4096 pixels get a hint to use split mode, but are
                // still passed to onLoaded.
                if (bitmap!=null && (bitmap.getWidth() > 4096 || bitmap.getHeight() > 4096)) {
                    //图片过大
                    loadingView.setText("图片过大,请选择切割图片");
                }

                Section1Activity.presenter.onLoaded.accept(view,bitmap,target);
            }
        });
    }
}
