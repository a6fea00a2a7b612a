/*
 * Turns a string into a QR code Bitmap with ZXing, and can frame any Bitmap with a white border
 * and rounded corners. encode builds the bit matrix, then copies it row by row into an ARGB pixel
 * array; createQrBitmap only forwards to it. decorateBitmap takes any Bitmap, so the two can be
 * chained: encode first, then decorate a non-null result.
 */
package com.zenvidex.dhbplugin.sm;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（ZXing）。
 */
public class QrCodeUtils {

    /**
     * No instances; every method is static.
     */
    private QrCodeUtils() {
    }

    /**
     * 把 content 编成 width x height 的黑白二维码图片；内容为空或编码失败时返回 null。
     */
    public static Bitmap encode(String content, int width, int height) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text such as Chinese be encoded, and MARGIN 1 keeps a quiet zone
        // one module wide around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // ZXing may return a matrix larger than width by height when the code needs more
            // pixels than requested. IllegalArgumentException is caught as well, so input ZXing
            // refuses yields null instead of a crash.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // For that reason the sizes come from the matrix, not from the arguments.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Pixels are stored row-major: pixel (x, y) sits at y * w + x, which matches the
            // stride w passed to setPixels.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap createQrBitmap(String content, int width, int height) {
        return encode(content, width, height);
    }

    /**
     * 给二维码加一圈 margin 像素宽的白边，并把整张图裁成 cornerRadius 的圆角。
     */
    public static Bitmap decorateBitmap(Bitmap bitmap, int cornerRadius, int margin) {
        if (bitmap == null) {
            return null;
        }
        // Example: a 200x200 code with margin 10 gives a 220x220 canvas, with the code drawn at
        // (10, 10).
        int width = bitmap.getWidth() + margin * 2;
        int height = bitmap.getHeight() + margin * 2;
        Bitmap framed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas frameCanvas = new Canvas(framed);
        frameCanvas.drawColor(Color.WHITE);
        frameCanvas.drawBitmap(bitmap, margin, margin, null);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the framed image only inside the rounded rectangle. The corners
        // outside it stay transparent because result starts empty in ARGB_8888.
        paint.setShader(new BitmapShader(framed, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        // framed has already been drawn into result, so it is recycled here; the input bitmap is
        // left to the caller.
        framed.recycle();
        return result;
    }
}
