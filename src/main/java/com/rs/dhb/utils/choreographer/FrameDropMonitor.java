/*
 * Watches frame timing through Choreographer callbacks and logs when the gap between two
 * consecutive frames means more than two dropped frames. start posts a callback that posts itself
 * again every frame and keeps the previous frame time in a static field.
 */
package com.rs.dhb.utils.choreographer;

import android.view.Choreographer;

import com.orhanobut.logger.Logger;

public class FrameDropMonitor {
    private static final String TAG = "ChoreographerHelper";
    static long lastFrameTimeNanos = 0;

    /**
     * Choreographer.getInstance is per thread and needs a Looper, so start must be called on a
     * Looper thread, normally the main one.
     */
    public static void start(){
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // The first frame only records its time, since there is no earlier frame to
                // compare with.
                if (lastFrameTimeNanos == 0) {
                    lastFrameTimeNanos = frameTimeNanos;

                } else {
                    // Nanoseconds become whole milliseconds by integer division, so a 33.9 ms gap
                    // becomes 33.
                    long diffMs = (frameTimeNanos - lastFrameTimeNanos) / 1000000;
                    if (diffMs > 16.6f) {
                        // Truncated count of 16.6 ms frames: 60 ms gives 3 and is logged, 49 ms
                        // gives 2 and is not, so only gaps of 50 ms or more are reported.
                        int droppedFrames = (int) (diffMs / 16.6);
                        if (droppedFrames > 2) {//阈值设为2
                            Logger.d(	  TAG + " UI线程超时(超过16ms)" +
                                    "当前:" + diffMs + "ms , " +
                                    "丢帧:" + droppedFrames);
                        }
                    }
                    lastFrameTimeNanos = frameTimeNanos;
                }
                // Posting again is required because a frame callback runs only once per post.
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }
}
