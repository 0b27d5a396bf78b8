package org.noear.ddcat.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class ImageUtils {
    /** Longest piece splitLongBitmap makes, in pixels. */
    static final int MAX_PIECE_HEIGHT = 2048;

    /** Adds the picture to the gallery; false if that fails. */
    public static boolean saveToGallery(Context context, Bitmap bitmap) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "img_" + System.currentTimeMillis(), null);
        return uri != null;
    }

    /** A soft copy: scaled down by 8 and back up with filtering. */
    public static Bitmap blur(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale(bitmap.getWidth() / (float) small.getWidth(), bitmap.getHeight() / (float) small.getHeight());
        canvas.drawBitmap(small, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Cuts a tall picture into pieces of at most MAX_PIECE_HEIGHT, top to bottom. */
    public static List<Bitmap> splitLongBitmap(Bitmap bitmap) {
        List<Bitmap> list = new ArrayList<>();
        int h = bitmap.getHeight();
        if (h <= MAX_PIECE_HEIGHT) {
            list.add(bitmap);
            return list;
        }
        for (int y = 0; y < h; y += MAX_PIECE_HEIGHT) {
            list.add(Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), Math.min(MAX_PIECE_HEIGHT, h - y)));
        }
        return list;
    }
}
