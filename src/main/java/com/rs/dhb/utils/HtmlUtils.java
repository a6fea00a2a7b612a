package com.rs.dhb.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.rs.dhb.base.app.DhbApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Rich-text goods descriptions shown in a WebView, pictures saved to files or to the gallery, and
 * pictures read back at screen size and turned upright.
 */
public class HtmlUtils {

    /** Fits the page to the screen width and keeps pictures and tables inside it */
    private static final String HEAD = "<html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
            + "<style>body{margin:0;padding:8px;word-wrap:break-word;}"
            + "img{max-width:100%;height:auto;display:block;}"
            + "table{max-width:100%;}</style>"
            + "</head><body>";

    private static final String FOOT = "</body></html>";

    private HtmlUtils() {
    }

    /**
     * The description as a whole page for loadDataWithBaseURL: screen-wide, pictures scaled
     * down to the width.
     */
    public static String formatContent(String content) {
        return HEAD + (content == null ? "" : content) + FOOT;
    }

    public static String formatHtml(String content) {
        return formatContent(content);
    }

    /** The picture in the bytes (a PNG or JPEG file's content); null when they are not one */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the picture to the file at path (creating its folder); false when it cannot.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the picture to the gallery (Pictures) under the name; false when it cannot.
     */
    public static boolean saveImage(Bitmap bitmap, String name, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        String mime = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        ContentResolver resolver = DhbApplication.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            return out != null && bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return false;
        }
    }

    // ---- reading pictures ----

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** The picture in the file, scaled down by powers of two while it stays above width x height */
    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The picture behind a content or file URI, scaled down like decodeFile but never so far that
     * its shorter side drops below minSide pixels.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight, int minSide) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = sampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
        while (sample > 1 && Math.min(bounds.outWidth, bounds.outHeight) / sample < minSide) {
            sample /= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * The file behind a URI: the file itself for a file URI, otherwise a copy of the content in
     * the cache folder under its display name.
     */
    public static File getFileFromUri(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = "picked_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                String shown = new File(cursor.getString(0)).getName();
                if (!shown.isEmpty() && !".".equals(shown) && !"..".equals(shown)) {
                    name = shown;
                }
            }
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** How far (0, 90, 180, 270 degrees) the picture file says it must be turned to stand upright */
    public static int getRotationDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned by degrees around the point (px, py); the same bitmap for 0 */
    public static Bitmap rotate(Bitmap bitmap, int degrees, int px, int py) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
