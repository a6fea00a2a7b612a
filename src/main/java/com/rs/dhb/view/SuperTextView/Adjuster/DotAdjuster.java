/*
 * Draws a filled circle in the text_black colour, centred on the host SuperTextView, on every
 * draw. The radius is 30 density-independent units, so a device with density 2.0 gets a 60-pixel
 * radius. Screen density is read once, on the first draw.
 */
package com.rs.dhb.view.SuperTextView.Adjuster;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.rs.push.R;
import com.rs.dhb.view.SuperTextView.SuperTextView;

public class DotAdjuster extends SuperTextView.Adjuster {

    private Paint paint;
    /**
     * Zero means not yet read. The first draw fills it from the view's display metrics and later
     * draws reuse it.
     */
    private float density;

    public DotAdjuster() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void draw(SuperTextView textView, Canvas canvas) {
        int width = textView.getWidth();
        int height = textView.getHeight();

        if (density == 0) {
            Resources resources = textView.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }

        paint.setColor(textView.getResources().getColor(R.color.text_black));
        canvas.drawCircle(width / 2, height / 2, density * 30, paint);
    }
}
