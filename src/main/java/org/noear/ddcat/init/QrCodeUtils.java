/*
 * Renders text as a 400 by 400 pixel black-on-white QR bitmap with ZXing's QRCodeWriter, copying
 * the bit matrix cell by cell into an ARGB pixel array.
 */
package org.noear.ddcat.init;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class QrCodeUtils {
    private static final int SIZE = 400;

    /** A black-on-white QR image of the text; null if it does not fit a QR code. */
    public static Bitmap createQrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major index: pixel (x, y) sits at y * SIZE + x, the layout
                    // Bitmap.createBitmap(int[], width, height, config) reads, e.g. (3, 2) goes to
                    // 803.
                    pixels[y * SIZE + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
