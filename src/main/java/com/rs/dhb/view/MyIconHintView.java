/*
 * A page indicator for a roll view pager that draws each dot from one of two icon resources, one
 * for normal pages and one for the selected page. Each icon is drawn into a bitmap at its own size
 * and then scaled to the set width and height, which default to 32dp square.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ShapeHintView;

public class MyIconHintView extends ShapeHintView {
    private int normalIconRes;
    private int selectedIconRes;
    /**
     * A width of zero or less turns off scaling, so the icons are used at their natural size.
     */
    private int iconWidth, iconHeight;

    public MyIconHintView(Context context, int normalIconRes, int selectedIconRes) {
        this(context, normalIconRes, selectedIconRes, Util.dip2px(context, 32.0F), Util.dip2px(context, 32.0F));
    }

    public MyIconHintView(Context context, int normalIconRes, int selectedIconRes, int w, int h) {
        super(context);
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        iconWidth = w;
        iconHeight = h;
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap. Opaque drawables use RGB_565,
     * and anything with transparency keeps alpha with ARGB_8888.
     */
    private Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private Drawable scaleDrawable(Drawable drawable, int w, int h) {

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap oldBitmap = toBitmap(drawable);

        // Separate x and y factors stretch the icon to exactly w by h: a 64x64 icon scaled to
        // 32x32 gets 0.5 on both axes.
        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) h) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例

        // The matrix is applied while copying the full source bitmap, with filtering on for
        // smoother scaling.
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true); // 新的图片
        drawable = new BitmapDrawable(getResources(), newBitmap);  // 将得到的新图片转换为drawable，此为得到的新drawable
        return drawable;
    }

    @Override
    public Drawable makeNormalDrawable() {
        Drawable normal = getContext().getResources().getDrawable(normalIconRes);
        if (iconWidth > 0) {
            normal = scaleDrawable(normal, iconWidth, iconHeight);
        }
        return normal;
    }

    @Override
    public Drawable makeFocusDrawable() {
        Drawable selected = getContext().getResources().getDrawable(selectedIconRes);
        if (iconWidth > 0) {
            selected = scaleDrawable(selected, iconWidth, iconHeight);
        }
        return selected;
    }
}
