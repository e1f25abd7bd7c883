/*
 * Shows a drawable scaled as FIT_CENTER would scale it but anchored to a chosen corner, edge or
 * the centre of the view. Each draw forces the platform FIT_CENTER scale type, reads the resulting
 * image matrix, drops the scale to 1 when the drawable is smaller than the view both ways, then
 * rewrites the translation for the selected FitScaleType before the normal ImageView drawing runs.
 * setFitScaleType only stores the choice.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class FitScaleImageView extends AppCompatImageView {

    private FitScaleType scaleType = FitScaleType.FIT_CENTER;

    private String tag = getClass().getName();

    public enum FitScaleType {

        /**
         * Each constant carries an int code in declaration order, 0 to 8.
         */
        FIT_LEFT_TOP(0), FIT_LEFT_BOTTOM(1), FIT_RIGHT_TOP(2), FIT_RIGHT_BOTTOM(3), FIT_CENTER_HORIZONTAL_TOP(4), FIT_CENTER_HORIZONTAL_BOTTOM(5), FIT_CENTER_VERTICAL_LEFT(6), FIT_CENTER_VERTICAL_RIGHT(7), FIT_CENTER(8);

        final int value;

        private FitScaleType(int value) {

            this.value = value;

        }

    }

    public FitScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitScaleImageView(Context context) {
        this(context, null);
    }

    public FitScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Reset on every draw, so any scale type set from outside is overridden and the matrix
        // starts from FIT_CENTER's fit.
        setScaleType(ImageView.ScaleType.FIT_CENTER);

        Drawable drawable = getDrawable();

        Matrix imageMatrix = getImageMatrix();

        if (drawable != null && imageMatrix != null) {

            float[] values = new float[9];

            imageMatrix.getValues(values);

            Rect bd = drawable.getBounds();

            // Both sides must be strictly larger: a 500x400 drawable in a 1000x800 view is kept at
            // scale 1, so small images are not enlarged; if only one side fits, the fit scale
            // stays.
            if (getWidth() > bd.width() && getHeight() > bd.height()) {

                values[Matrix.MSCALE_X] = 1f;

                values[Matrix.MSCALE_Y] = 1f;

            }

            // Displayed size used for placement: a 1000x500 drawable in a 500x500 view has scale
            // 0.5, giving 500 by 250.
            final float scaleWidth = bd.width() * values[Matrix.MSCALE_X];

            final float scaleHeight = bd.height() * values[Matrix.MSCALE_Y];

            // Translations are in view pixels: centring uses half the free space, right or bottom
            // anchoring uses all of it. Continuing the 500x500 example,
            // FIT_CENTER_HORIZONTAL_BOTTOM gives x 0 and y 500 - 250 = 250.
            switch (scaleType) {

                case FIT_CENTER_HORIZONTAL_TOP:

                    values[Matrix.MTRANS_X] = (getWidth() - scaleWidth) / 2;

                    values[Matrix.MTRANS_Y] = 0;

                    imageMatrix.setValues(values);

                    break;

                case FIT_CENTER_HORIZONTAL_BOTTOM:

                    values[Matrix.MTRANS_X] = (getWidth() - scaleWidth) / 2;

                    values[Matrix.MTRANS_Y] = getHeight() - scaleHeight;

                    imageMatrix.setValues(values);

                    break;

                case FIT_CENTER_VERTICAL_LEFT:

                    values[Matrix.MTRANS_X] = 0;

                    values[Matrix.MTRANS_Y] = (getHeight() - scaleHeight) / 2;

                    imageMatrix.setValues(values);

                    break;

                case FIT_CENTER_VERTICAL_RIGHT:

                    values[Matrix.MTRANS_X] = getWidth() - scaleWidth;

                    values[Matrix.MTRANS_Y] = (getHeight() - scaleHeight) / 2;

                    imageMatrix.setValues(values);

                    break;

                case FIT_LEFT_TOP:

                    values[Matrix.MTRANS_X] = 0;

                    values[Matrix.MTRANS_Y] = 0;

                    imageMatrix.setValues(values);

                    break;

                case FIT_LEFT_BOTTOM:

                    values[Matrix.MTRANS_X] = 0;

                    values[Matrix.MTRANS_Y] = getHeight() - scaleHeight;

                    imageMatrix.setValues(values);

                    break;

                case FIT_RIGHT_TOP:

                    values[Matrix.MTRANS_X] = getWidth() - scaleWidth;

                    values[Matrix.MTRANS_Y] = 0;

                    imageMatrix.setValues(values);

                    break;

                case FIT_RIGHT_BOTTOM:

                    values[Matrix.MTRANS_X] = getWidth() - scaleWidth;

                    values[Matrix.MTRANS_Y] = getHeight() - scaleHeight;

                    imageMatrix.setValues(values);

                    break;

                case FIT_CENTER:

                    // For the 500x400 drawable in a 1000x800 view this places it at x 250, y 200.
                    values[Matrix.MTRANS_X] = (getWidth() - scaleWidth) / 2;

                    values[Matrix.MTRANS_Y] = (getHeight() - scaleHeight) / 2;

                    imageMatrix.setValues(values);

                    break;

            }

            Log.e(tag, "MSCALE_X=" + values[Matrix.MSCALE_X] + ",MSCALE_Y=" + values[Matrix.MSCALE_Y] + ",MTRANS_X=" + values[Matrix.MTRANS_X] + ",MTRANS_Y=" + values[Matrix.MTRANS_Y] + ",,bd=" + bd.toString() + ",cw=" + getWidth() + ",ch=" + getHeight() + ",scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight);

        }

        // Draws with the matrix whose values were rewritten above.
        super.onDraw(canvas);

    }

    public void setFitScaleType(FitScaleType scaleType) {

        // No redraw is requested here; the new type takes effect at the next onDraw.
        this.scaleType = scaleType;

    }

}
