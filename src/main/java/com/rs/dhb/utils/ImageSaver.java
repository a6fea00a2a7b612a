package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.util.UUID;

public class ImageSaver {
	/**
	 * A random UUID title keeps repeated saves apart; insert failures are printed and
	 * rethrown.
	 */
	public static void saveBitmapToGallery(Context context, Bitmap bitmap)
			throws Exception {
		String uuid = UUID.randomUUID().toString();
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					bitmap, uuid, "");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
