/*
 * Loads a Bitmap from a File or a content Uri, passing the AppUtils screen width and height to the
 * decode step. Except in decodeUri, it then reads the image's rotation from its file path and
 * rotates the bitmap about its centre. HtmlUtils does all the decoding, orientation and rotation
 * work. Each method catches any exception, prints it and returns null.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rs.dhb.base.app.AppUtils;

import java.io.File;

/**
 * Bitmap加载工具类
 */
public class BitmapLoader {
    /**
     * A null file, or a decode that returns null, fails on getPath or getWidth inside the try, so
     * the caller simply receives null.
     */
    public static Bitmap loadAndRotateFile(File imageFile) {
        try {
            String imagePath = imageFile.getPath();
            Bitmap originalBitmap = HtmlUtils.decodeFile(
                    imageFile, AppUtils.screenWidth, AppUtils.screenHeight);
            int orientation = HtmlUtils.getRotationDegree(imagePath);
            return HtmlUtils.rotate(originalBitmap,
                    orientation, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从Uri加载Bitmap
     */
    public static Bitmap loadFromUri(Context context, Uri uri) {
        try {
            Bitmap bitmap = HtmlUtils.decodeUri(
                    context, uri, AppUtils.screenWidth, AppUtils.screenHeight, 300);
            // The rotation is read through a File path. If getFileFromUri throws, or returns null
            // so that getPath throws, the bitmap already decoded is dropped and null is returned.
            File imageFile = HtmlUtils.getFileFromUri(context, uri);
            String imagePath = imageFile.getPath();
            int orientation = HtmlUtils.getRotationDegree(imagePath);
            return HtmlUtils.rotate(
                    bitmap, orientation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解码Uri为Bitmap（不进行旋转处理）
     */
    public static Bitmap decodeUri(Context context, Uri uri) {
        try {
            return HtmlUtils.decodeUri(
                    context, uri, AppUtils.screenWidth, AppUtils.screenHeight, 300);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
