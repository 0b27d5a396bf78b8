/*
 * Shows a QR code for a shared link and sends it to other apps through the system share chooser.
 * bindQrView builds the code from a share address that wraps the encoded url and shows it in the
 * container. It then wires three gestures: tapping the container hides it, tapping the image
 * shares a snapshot of qrView, and long-pressing shares the bare code. Both sharing paths go
 * through shareQrImage, which writes the bitmap to a JPEG file and starts an ACTION_SEND chooser,
 * and the container is hidden afterwards.
 */
package org.noear.ddcat.dao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.dao.hub.XorCipher;
import org.noear.ddcat.init.Codec;
import org.noear.ddcat.init.QrCodeUtils;

public final class QrShare {
    public static void bindQrView(View qrView, View qrShareContainer, SiteSource siteSource, String url, String msg) {
        String tmpUrl = "http://share.example/jump/?sited=" + Codec.encode(url);

        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(tmpUrl);
        ImageView imgView = qrShareContainer.findViewById(R.id.imgView);
        imgView.setImageBitmap(qrCodeBitmap);
        TextView imgHint = qrShareContainer.findViewById(R.id.imgHint);
        qrShareContainer.setVisibility(View.VISIBLE);

        // Tapping anywhere on the overlay dismisses it without sharing anything.
        qrShareContainer.setOnClickListener(v->{
            qrShareContainer.setVisibility(View.GONE);
        });

        //分享视图截图
        imgView.setOnClickListener(v -> {
            // The snapshot is captured while this first hint is shown; the second hint is set only
            // after getDrawingCache returns.
            imgHint.setText("长按或扫一扫二维码");
            qrView.setDrawingCacheEnabled(true);
            qrView.buildDrawingCache();
            Bitmap customQrCodeBitmap = qrView.getDrawingCache();
            imgHint.setText("点击或长按二维码可扩散");

            shareQrImage(qrShareContainer, siteSource, customQrCodeBitmap, url, msg);
            qrShareContainer.setVisibility(View.GONE);
        });

        //分享图片
        imgView.setOnLongClickListener(v -> {
            shareQrImage(qrShareContainer, siteSource, qrCodeBitmap, url, msg);
            qrShareContainer.setVisibility(View.GONE);
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire.
            return true;
        });
    }

    static void shareQrImage(View container, SiteSource siteSource, Bitmap qrCodeBitmap, String url, String msg) {
        final String subjectValue = "多多猫";
        final String TEMP_IMAGE_NAME = "share_qr.jpg";

        //1.先保存图片
        File cachePath = App.getAppContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files directory is used instead.
        if(null == cachePath){
            //内部目录
            cachePath = App.getAppContext().getFilesDir();
        }
        // A fixed file name means each share overwrites the image written by the previous one.
        File cacheFile = new File(cachePath, TEMP_IMAGE_NAME);
        // If writing fails, the exception is logged and nothing is shared.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cacheFile))) {
            // If compression fails, the method returns before any intent is built, so nothing is
            // shared.
            if (!qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                return;
            }
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //2.再分享图片
        File tmpFile = new File(cachePath, TEMP_IMAGE_NAME);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tmpFile));

        // The text reads "#subject# #padding# msg", where the padding comes from the type of the
        // book found for url.
        String msg2 = "#" + XorCipher.getPadding(siteSource.getBookInfo(url).getType()) + "#";
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectValue);
        intent.putExtra(Intent.EXTRA_TEXT, "#" + subjectValue + "# " + msg2 + msg);

        // NEW_TASK lets the chooser start even when the view's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        container.getContext().startActivity(Intent.createChooser(intent, "扩散到"));
    }
}
