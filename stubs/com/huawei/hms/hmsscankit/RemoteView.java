// Stand-in for the Huawei scan kit's RemoteView (not served by Maven Central). There is no camera
// here: the view draws its scan area, and a code reaches the result callback only when code calls
// feed while the view is resumed. Without continuous scanning only the first code is delivered.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private final Rect boundingBox;
    private final boolean continuouslyScan;
    private final Paint framePaint = new Paint();
    private OnResultCallback onResultCallback;
    private boolean resumed;
    private boolean delivered;

    private RemoteView(Context context, Rect boundingBox, boolean continuouslyScan) {
        super(context);
        this.boundingBox = boundingBox;
        this.continuouslyScan = continuouslyScan;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        setWillNotDraw(false);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.onResultCallback = callback;
    }

    /**
     * Hands one read code to the view, as a camera frame would; true when it reached the callback.
     */
    public boolean feed(String value) {
        if (!resumed || onResultCallback == null || (!continuouslyScan && delivered)) {
            return false;
        }
        delivered = true;
        onResultCallback.onResult(new HmsScan[]{new HmsScan(value)});
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (boundingBox != null) {
            canvas.drawRect(boundingBox, framePaint);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        onResultCallback = null;
    }

    public static class Builder {
        private Activity context;
        private Rect boundingBox;
        private boolean continuouslyScan;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox, continuouslyScan);
        }
    }
}
