package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 图片工具类: picked pictures read at a size fit for the screen, a badge (a delete cross, a sync
 * mark) drawn on a picture's top-right corner, drawables as bitmaps, QR codes, and the shared
 * setup of Fresco image views.
 */
public class BitmapUtils {

    /** Longest side of a picture read from a file */
    private static final int MAX_SIDE = 1280;

    private BitmapUtils() {
    }

    // ---- files ----

    /**
     * The picture in the file, scaled down by powers of two until its longest side is at most
     * 1280 px; null when the file is not a picture.
     */
    public static Bitmap loadBitmap(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap decodeFile(Context context, File file) {
        return loadBitmap(context, file);
    }

    // ---- badges ----

    /**
     * A copy of the picture with the badge drawn in its top-right corner, the badge at most a
     * third of the picture's shorter side.
     */
    private static Bitmap withBadge(Bitmap base, Bitmap badge) {
        if (base == null) {
            return null;
        }
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        if (badge == null) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        int side = Math.min(Math.min(result.getWidth(), result.getHeight()) / 3,
                Math.max(badge.getWidth(), badge.getHeight()));
        Rect dst = new Rect(result.getWidth() - side, 0, result.getWidth(), side);
        canvas.drawBitmap(badge, null, dst, null);
        return result;
    }

    public static Bitmap addDeleteIcon(Bitmap bitmap, Bitmap deleteIcon) {
        return withBadge(bitmap, deleteIcon);
    }

    public static Bitmap mergeWithBadge(Bitmap bitmap, Bitmap badge) {
        return withBadge(bitmap, badge);
    }

    public static Bitmap overlayIcon(Bitmap bitmap, Bitmap icon) {
        return withBadge(bitmap, icon);
    }

    public static Bitmap mergeBitmaps(Bitmap bitmap, Bitmap icon) {
        return withBadge(bitmap, icon);
    }

    public static Bitmap combine(Bitmap bitmap, Bitmap mark) {
        return withBadge(bitmap, mark);
    }

    public static Bitmap overlayBitmaps(Bitmap bitmap, Bitmap mark) {
        return withBadge(bitmap, mark);
    }

    /** The drawable drawn at its own size (1 x 1 px when it has none) */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- QR codes ----

    /**
     * A black-on-white QR code of the text, with the logo (when given) in its centre at a fifth
     * of the code's width; null when the text cannot be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            Canvas canvas = new Canvas(bitmap);
            int side = width / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }

    // ---- Fresco views ----

    /**
     * The image views' common look before the picture is set: a light grey placeholder and a
     * short fade-in.
     */
    public static void configureImage(SimpleDraweeView view, Uri uri) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(new ColorDrawable(Color.parseColor("#F2F2F2")));
        hierarchy.setFadeDuration(200);
    }

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        configureImage(view, uri);
        view.setImageURI(uri);
    }

    public static void prepareImage(SimpleDraweeView view, Uri uri) {
        configureImage(view, uri);
    }

    /** Shows an animated picture from the app's resources, playing on its own */
    public static void loadGif(SimpleDraweeView view, int resId) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(UriUtil.getUriForResourceId(resId))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
