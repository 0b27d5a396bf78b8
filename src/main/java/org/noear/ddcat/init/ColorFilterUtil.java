/*
 * Applies a whole-view colour effect by giving the view a hardware layer whose Paint carries a
 * ColorMatrixColorFilter. The mode picks the effect: 1 clears it, 2 inverts, 3 greys, 4 greys then
 * inverts, 5 brightens, and 6 brightens then inverts. Any other mode changes nothing. Each matrix
 * is 4x5 with rows for R, G, B and A. Each output channel is the row's weights times (R, G, B, A)
 * plus the fifth column, clamped to 0..255.
 */
package org.noear.ddcat.init;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public final class ColorFilterUtil {
    /**
     * Each colour row gives out = 255 - in, so a value of 200 becomes 55. Alpha passes through
     * unchanged.
     */
    private final static float[] matrix_invert = new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};

    /**
     * Doubles each colour and subtracts 160, which raises contrast: 100 becomes 40, 200 becomes
     * 240, and 220 clamps at 255.
     */
    private final static float[] matrix_brighten = new float[]{
            2, 0, 0, 0, -160,
            0, 2, 0, 0, -160,
            0, 0, 2, 0, -160,
            0, 0, 0, 1, 0};

    public static void applyFilter(View view, int mode){
        Paint mPaint = new Paint();
        switch (mode){
            case 1:{
                // Removing the layer also drops any Paint filter set earlier, which returns the
                // view to normal rendering.
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            break;
            case 2:{
                mPaint.setColorFilter(new ColorMatrixColorFilter(matrix_invert));//invert
                view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            }
            break;
            case 3:{
                ColorMatrix cmx = new ColorMatrix();
                // Saturation 0 maps every colour to its grey luminance.
                cmx.setSaturation(0);

                mPaint.setColorFilter(new ColorMatrixColorFilter(cmx));//asGreyscale
                view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            }
            break;
            case 4:{
                ColorMatrix nm = new ColorMatrix();
                nm.set(matrix_invert);

                ColorMatrix cmx = new ColorMatrix();
                cmx.setSaturation(0);

                ColorMatrix cm = new ColorMatrix();
                // setConcat(a, b) applies b first, so pixels are greyed and then inverted.
                cm.setConcat(nm, cmx);
                mPaint.setColorFilter(new ColorMatrixColorFilter(cm));//asGreyscale + invert
                view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            }
            break;
            case 5:{
                mPaint.setColorFilter(new ColorMatrixColorFilter(matrix_brighten));
                view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            }
            break;
            case 6:{
                ColorMatrix nm = new ColorMatrix();
                nm.set(matrix_invert);

                ColorMatrix cmx = new ColorMatrix();

                float mb = 1.4f;
                // A gentler gain than matrix_brighten. Traced through case 6, a channel of 200
                // becomes 200 * 1.4 - 160 = 120 and is then inverted to 135.
                float[] matrix_bright = new float[]{
                        mb, 0, 0, 0, -160,
                        0, mb, 0, 0, -160,
                        0, 0, mb, 0, -160,
                        0, 0, 0, 1, 0};


                cmx.set(matrix_bright);

                ColorMatrix cm = new ColorMatrix();
                cm.setConcat(nm, cmx);

                mPaint.setColorFilter(new ColorMatrixColorFilter(cm)); //invert + brighten
                view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            }
            break;
        }
    }
}
