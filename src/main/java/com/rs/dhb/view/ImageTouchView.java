/*
 * Shows an image through a matrix made of two parts. baseMatrix fits the drawable into the view,
 * centred, and userMatrix holds the zoom and pan from gestures; applyMatrix combines the two into
 * the image matrix. Every touch goes to both a scale detector and a gesture detector. A pinch
 * scales userMatrix within 1x to 4x, a drag moves it, and a double tap either resets it or doubles
 * it at the tap point. A confirmed single tap calls the callback with DEFAULT_CODE. A new drawable
 * clears the user zoom and refits; a size change only refits.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.rs.dhb.base.callback.CodedCallback;

/**
 * A picture to look at closely: fitted to the view, zoomed with two fingers (1x to 4x), moved by
 * dragging, double tap toggles 2x; a single tap calls the callback (to close the picture).
 * Network addresses are loaded with Glide.
 */
public class ImageTouchView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Recomputed by fitBase whenever the drawable or the view size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * currentScale reads the scale of this matrix alone, so the 1x to 4x limits are relative to
     * the fitted size.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Reused on every applyMatrix call to hold base followed by user.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private CodedCallback callBack;

    public ImageTouchView(Context context) {
        this(context, null);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale. Example: current 3.5 and factor 1.5 would give 5.25;
                // that is capped at 4, and the factor becomes 4 / 3.5, about 1.14, so the total
                // lands exactly on 4.
                float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                factor = target / current;
                // Scaling about the focus point keeps the spot between the fingers fixed.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports the previous position minus the current one, so the
                // distances are negated to make the image follow the finger.
                userMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1x, the reset also clears any pan and returns to the fitted view;
                // otherwise the image zooms to 2x around the tapped point.
                if (currentScale() > 1f) {
                    userMatrix.reset();
                } else {
                    userMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callBack != null) {
                    callBack.callBack(CodedCallback.DEFAULT_CODE, null);
                }
                return true;
            }
        });
    }

    public void setCallBack(CodedCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Local pictures as ImageView does, network ones (http/https) through Glide.
     */
    @Override
    public void setImageURI(Uri uri) {
        // Only schemes that start with "http" go to Glide; a null URI and local schemes go to
        // ImageView.
        if (uri != null && uri.getScheme() != null && uri.getScheme().startsWith("http")) {
            Glide.with(getContext()).load(uri).into(this);
        } else {
            super.setImageURI(uri);
        }
    }

    public void setImageUrl(String url, Fragment owner) {
        loadImage(url, owner);
    }

    public void loadImage(String url, Fragment owner) {
        if (url == null) {
            return;
        }
        // The fragment is preferred so Glide ties the request to its lifecycle. A fragment with no
        // context falls back to the view's own context.
        if (owner != null && owner.getContext() != null) {
            Glide.with(owner).load(url).into(this);
        } else {
            Glide.with(getContext()).load(url).into(this);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts unzoomed and unpanned.
        userMatrix.reset();
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    private void fitBase() {
        Drawable d = getDrawable();
        // Skips when there is no drawable, the view has no size yet, or the drawable has no
        // intrinsic width. onSizeChanged retries once the size is known.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales evenly to fit inside the view and centres the result. Example: a 1000x500
        // image in a 500x500 view gets scale 0.5 and is drawn 500x250 at y 125.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private float currentScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Only even scales and translations reach userMatrix, so the x scale is the zoom; after a
        // reset it is 1.
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the base first and the user matrix after it, so zoom and pan work in
        // view coordinates.
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed so the view keeps getting the rest of each gesture.
        return true;
    }
}
