/*
 * Streams a downloaded picture into a new gallery entry and hands that entry's content URI to the
 * callback as its result. parseNetworkResponse rejects failed or bodiless responses and then
 * inserts a MediaStore row named fileName. It copies the body in 8 KB chunks and deletes the row
 * when copying fails, so no broken picture stays behind.
 */
package com.rs.dhb.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.rs.dhb.base.app.DhbApplication;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Downloads a picture straight into the gallery (Pictures) under the given file name; the
 * response is the picture's content URI.
 */
public abstract class ImageFileCallback extends Callback<Uri> {

    private final String fileName;

    public ImageFileCallback(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Uri parseNetworkResponse(Response response, int id) throws Exception {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("download failed: HTTP " + response.code());
        }
        ContentResolver resolver = DhbApplication.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // Only a name ending in .png, in any case, is typed image/png; any other name, for example
        // photo.webp, is stored as image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE,
                fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        // RELATIVE_PATH is put only from Android Q on, where that column exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("cannot add to the gallery");
        }
        try (InputStream in = response.body().byteStream();
             OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("cannot write " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Removing the half-written entry before rethrowing keeps it out of the gallery, and
            // the caller still receives the IOException.
            resolver.delete(uri, null, null);
            throw e;
        }
        return uri;
    }
}
