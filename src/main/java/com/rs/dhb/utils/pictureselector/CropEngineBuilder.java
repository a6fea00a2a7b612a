/*
 * Serves as the picture picker's crop step, configured through chained setters before the picker
 * calls onStartCrop. onStartCrop decodes the whole source and, when crop is on, passes it through
 * cut. It compresses the result into the destination URI and always answers through the fragment's
 * onActivityResult, giving RESULT_OK and the destination only when writing succeeded. cut takes a
 * centred region of the source in the cropWidth:cropHeight shape and draws it scaled into a new
 * bitmap, masked to an oval for circle crop.
 */
package com.rs.dhb.utils.pictureselector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The crop step of picking a picture: the picture is cut to the crop size's shape (centred),
 * scaled to that size, round when circle crop is on, and written to the destination the picker
 * gives. The result goes back to the picker's fragment as an activity result carrying the
 * destination in MediaStore.EXTRA_OUTPUT.
 */
public class CropEngineBuilder implements CropFileEngine {

    private static final String TAG = "CropEngineBuilder";

    private boolean circleCrop;
    private boolean fixedRatio;
    /**
     * Defaults to on, so a crop size alone is enough to trim the source to that shape; only cut
     * reads this flag.
     */
    private boolean showCropFrame = true;
    private boolean compress = true;
    private boolean crop = true;
    /**
     * cropWidth and cropHeight stay 0 until setCropSize is called. At 0 the output keeps the cut
     * region's own size, and no shape trimming happens.
     */
    private float cropWidth;
    private float cropHeight;

    public CropEngineBuilder setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    /** Keep the crop size's width : height */
    public CropEngineBuilder setFixedRatio(boolean fixedRatio) {
        this.fixedRatio = fixedRatio;
        return this;
    }

    public CropEngineBuilder setFixedFrame(boolean fixedFrame) {
        return setFixedRatio(fixedFrame);
    }

    public CropEngineBuilder setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        return this;
    }

    /** Write a JPEG at quality 80 instead of 100 */
    public CropEngineBuilder setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Off: the picture is passed on uncut */
    public CropEngineBuilder setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    /** Size of the result in pixels; its shape is the crop frame's */
    public CropEngineBuilder setCropSize(float width, float height) {
        this.cropWidth = width;
        this.cropHeight = height;
        return this;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        ContentResolver resolver = fragment.requireContext().getContentResolver();
        // Starts as cancelled with an empty intent. An unreadable source, an undecodable picture,
        // a missing output stream or any exception therefore still reports RESULT_CANCELED.
        int resultCode = Activity.RESULT_CANCELED;
        Intent data = new Intent();
        try {
            Bitmap source;
            try (InputStream in = resolver.openInputStream(srcUri)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source != null) {
                Bitmap result = crop ? cut(source) : source;
                try (OutputStream out = resolver.openOutputStream(destinationUri)) {
                    if (out != null) {
                        // PNG keeps the corners outside the oval transparent, which JPEG cannot
                        // store. An uncut picture is written as JPEG even when circle crop is on.
                        Bitmap.CompressFormat format = circleCrop && crop
                                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                        result.compress(format, compress ? 80 : 100, out);
                        data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
                        resultCode = Activity.RESULT_OK;
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "crop failed", e);
        }
        // Called on every path, so the picker always gets an answer for its request code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private Bitmap cut(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Rect from = new Rect(0, 0, w, h);
        if ((fixedRatio || circleCrop || showCropFrame) && cropWidth > 0 && cropHeight > 0) {
            float ratio = cropWidth / cropHeight;
            // For example, a 4000x3000 source with a 1:1 crop size gives ratio 1. Because
            // 4000/3000 > 1, cw = 3000 and the region runs from x 500 to 3500 at full height.
            if ((float) w / h > ratio) {
                int cw = Math.round(h * ratio);
                from = new Rect((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
            } else {
                int ch = Math.round(w / ratio);
                from = new Rect(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
            }
        }
        // Setting only one of the two sizes skips the shape trimming above, so the whole source is
        // stretched to that one given side.
        int outW = cropWidth > 0 ? Math.round(cropWidth) : from.width();
        int outH = cropHeight > 0 ? Math.round(cropHeight) : from.height();
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF to = new RectF(0, 0, outW, outH);
        // The oval is drawn first; SRC_IN then shows the picture only where the oval has pixels
        // and leaves the rest transparent.
        if (circleCrop) {
            canvas.drawOval(to, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, from, to, paint);
        return out;
    }
}
