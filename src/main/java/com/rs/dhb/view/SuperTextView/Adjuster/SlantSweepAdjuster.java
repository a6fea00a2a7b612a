/*
 * Draws a purple pill background with a translucent white slanted band and a thin stripe to its
 * right. Both slide left a little on each draw, giving a sweeping shine. The horizontal position
 * offsetX persists between draws. It starts at a random point across the width, moves 1.5 density
 * units left per draw, and jumps back to the right edge once the whole shape has left. Both shapes
 * are parallelograms whose top edge is shifted right by height * Math.tan(60). An offscreen layer
 * with SRC_ATOP keeps them inside the background.
 */
package com.rs.dhb.view.SuperTextView.Adjuster;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.rs.push.R;
import com.rs.dhb.view.SuperTextView.SuperTextView;

/**
 * 扫光动画效果
 */
public class SlantSweepAdjuster extends SuperTextView.Adjuster {

    /**
     * Width unit for the shine, in density-independent units. The main band is three fifths of it
     * and the stripe one fifth, so at density 2 they are 60 and 20 pixels wide.
     */
    private float baseSize = 50;
    //每次动画的偏移量
    private float offsetX = -99999;

    //使用PorterDuff.Mode.SRC_ATOP模式，前景只绘制在背景已有的区域上
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    //画笔
    private Paint paint = new Paint();
    //扫光的斜的形状
    private Path slantPath = new Path();
    //前面的细扫光条带
    private Path stripePath = new Path();
    //背景圆角矩形的边界
    private RectF bounds = new RectF();

    private float density;

    @Override
    public void draw(SuperTextView textView, Canvas canvas) {
        int width = textView.getWidth();
        int height = textView.getHeight();

        if (density == 0) {
            Resources resources = textView.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }

        //初始化动画的起始偏移量
        if (offsetX == -99999) {
            offsetX = (float) (width * Math.random());
        }

        //当超出了允许范围，从右边重新开始
        if (offsetX < -(baseSize * density + height * Math.tan(60))) {
            // The threshold is baseSize*density plus the slant, which is where the stripe's
            // rightmost top corner sits relative to offsetX. Once that corner has passed x = 0 the
            // whole shape is off the left edge, and it restarts at the right edge.
            offsetX = width;
        }
        float myBaseSize = baseSize;

        //每帧向左移动1.5倍density
        offsetX -= 1.5 * density;
        //画出扫光斜着的形状主体
        slantPath.reset();
        // The points run bottom-left, bottom-right, top-right, top-left, giving a parallelogram
        // that leans right as it rises.
        slantPath.moveTo(offsetX, height);
        slantPath.lineTo(offsetX + (int) (myBaseSize * density / 5 * 3), height);
        slantPath.lineTo(
                (float) (offsetX + (int) (myBaseSize * density / 5 * 3) + height * Math.tan(60)), 0);
        slantPath.lineTo((float) (offsetX + height * Math.tan(60)), 0);
        slantPath.close();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(textView.getResources().getColor(R.color.black));
        paint.setStyle(Paint.Style.FILL);
        //画出扫光前面细小的白色条带
        int offsetStripeWidth = (int) (myBaseSize * density / 5);
        stripePath.reset();
        // The stripe starts four fifths of baseSize after offsetX, leaving a one-fifth gap after
        // the three-fifths band. At density 2 the bottom edge reads: band 0 to 60, gap 60 to 80,
        // stripe 80 to 100.
        stripePath.moveTo(offsetX + offsetStripeWidth * 4, height);
        stripePath.lineTo(offsetX + offsetStripeWidth * 4 + offsetStripeWidth, height);
        stripePath.lineTo((float) (offsetX + offsetStripeWidth * 4 + offsetStripeWidth + height *
                Math.tan(60)), 0);
        stripePath.lineTo((float) (offsetX + offsetStripeWidth * 4 + height * Math.tan(60)), 0);
        stripePath.close();
        // Merging the stripe into the band path lets a single drawPath paint both with the same
        // colour and xfermode.
        slantPath.addPath(stripePath);
        //在离屏图层中先画背景，再用SRC_ATOP画扫光
        bounds.setEmpty();
        bounds.set(0, 0, width, height);
        // Drawing into a separate layer limits SRC_ATOP to the rounded background drawn just
        // below, so the shine never paints outside the pill.
        int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        //画圆角背景
        paint.setColor(textView.getResources().getColor(R.color.purple));
        canvas.drawRoundRect(bounds, height / 2, height / 2, paint);
        paint.setXfermode(xfermode);
        paint.setColor(textView.getResources().getColor(R.color.opacity_3_white));
        //绘制斜着的扫光
        canvas.drawPath(slantPath, paint);
        // This paint is reused on the next draw, where the background must be drawn without the
        // xfermode.
        paint.setXfermode(null);

        //将图层合成回画布
        canvas.restoreToCount(sc);

    }
}
