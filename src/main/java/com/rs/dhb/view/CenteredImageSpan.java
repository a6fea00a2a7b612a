/*
 * Draws an image span whose drawable is vertically centred on the text line rather than on the
 * baseline. The two constructors pass straight to ImageSpan, and only draw is overridden.
 */
package com.rs.dhb.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenteredImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint of ascent and descent is taken against baseline y, then half the drawable
        // height is subtracted. For example, y=100, ascent=-30, descent=10 and bounds.bottom=40
        // give (110+70)/2 - 20 = 70, so the image spans 70..110 around 90.
        int transY = ((y + fm.descent + y + fm.ascent) / 2
                - drawable.getBounds().bottom / 2);
        // The save/restore pair keeps the translate from leaking into later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
