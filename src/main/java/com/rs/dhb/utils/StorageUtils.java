/*
 * Picks a cache directory path, preferring external storage. Also works out a display scale for an
 * image file from its bounds and the screen size held in AppUtils.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.rs.dhb.base.app.AppUtils;

import java.io.IOException;

public class StorageUtils {
	/**
	 * Get the disk cache directory. If the external cache directory is
	 * available, it is used, else the internal cache directory is used.
	 * 
	 * @param context
	 * @return
	 */
	public static String getDiskCacheDir(Context context) {
		String cacheDir = null;
		try {
			if (context.getExternalCacheDir() != null) {
				// getCanonicalPath may throw IOException; in that case, as when there is no
				// external cache, the internal cache path is used.
				cacheDir = context.getExternalCacheDir().getCanonicalPath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(cacheDir)) {
			cacheDir = context.getCacheDir().getAbsolutePath();
		}
		return cacheDir;
	}

	// 动态控制图片大小
	public static float calculateImageScale(String imagePath) {
		float scale = 1f;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image dimensions are read; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int screenWidth = AppUtils.screenWidth;
		int screenHeight = AppUtils.screenHeight;
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		// Each listed branch gives screenWidth / imageWidth: for a 540x800 image on a 1080x1920
		// screen, 1080 / 540 = 2.0. An image exactly as wide as the screen and no taller than it
		// matches no branch, so the scale stays 1.
		if (imageWidth > screenWidth && imageHeight > screenHeight) {

			scale = (screenWidth * 1.0f) / (imageWidth * 1.0f);
		} else if (imageWidth < screenWidth && imageHeight < screenHeight) {

			scale = (screenWidth * 1.0f) / (imageWidth * 1.0f);
		} else if (imageWidth <= screenWidth && imageHeight > screenHeight) {

			scale = (screenWidth * 1.0f) / (imageWidth * 1.0f);
		} else if (imageWidth > screenWidth && imageHeight <= screenHeight) {

			scale = (screenWidth * 1.0f) / (imageWidth * 1.0f);
		}

		return scale;
	}
}
