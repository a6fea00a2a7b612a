/*
 * Captures the main thread's stack trace at a fixed interval on its own background thread and
 * keeps the most recent snapshots, keyed by capture time. start schedules a task that reposts
 * itself every interval, and stop cancels it. getStacksBetween then returns formatted snapshots
 * taken strictly inside a time window. The snapshot map is shared between the sampling thread and
 * readers, so every access locks on it.
 */
package com.rs.dhb.utils.blockcanary;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class StackSampler {

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    public static final String LINE_SEPARATOR = "\r\n";

    /**
     * LinkedHashMap keeps insertion order, so the first key is the oldest snapshot, which eviction
     * relies on.
     */
    private Map<Long, String> stackSnapshots = new LinkedHashMap<>();
    private long intervalMillis;
    /**
     * Caps the stored snapshots at the last 100 samples taken.
     */
    private int maxSnapshots = 100;
    private Handler handler;
    protected AtomicBoolean running = new AtomicBoolean(false);
    private Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            StringBuilder builder = new StringBuilder();
            // 堆栈信息是保存在线程中，所以需要拿到主线程信息，从主线程中拿到堆栈信息
            Thread mainThread = Looper.getMainLooper().getThread();
            // Called from this background thread to read the main thread's current stack.
            StackTraceElement[] stackTrace = mainThread.getStackTrace();

            for (StackTraceElement traceElement : stackTrace) {
                builder.append(traceElement.toString());
                builder.append("\n");
            }
            synchronized (stackSnapshots) {
                // When the map is full, the oldest entry is removed first, so it never grows past
                // 100; for example, the 101st sample evicts the first one.
                if (stackSnapshots.size() == maxSnapshots) {
                    stackSnapshots.remove(stackSnapshots.keySet().iterator().next());
                }
                // Keys are capture times in milliseconds; two samples in the same millisecond
                // share a key, and the later one replaces the earlier.
                stackSnapshots.put(System.currentTimeMillis(), builder.toString());
            }
            // Reposts itself only while running, so after stop, a task that is already running
            // finishes its sample but schedules no more.
            if (running.get()) {
                handler.postDelayed(sampleTask, intervalMillis);
            }
        }
    };

    public StackSampler(long intervalMillis) {
        this.intervalMillis = intervalMillis;

        HandlerThread handlerThread = new HandlerThread("block-canary-sampler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public List<String> getStacksBetween(long start, long end) {
        List<String> result = new ArrayList<String>();
        synchronized (stackSnapshots) {
            for (Long key : stackSnapshots.keySet()) {
                // Both bounds are exclusive: with start 1000 and end 3000, snapshots at 1000 or
                // 3000 are left out, and one at 2000 is returned.
                if (start < key && key < end) {
                    result.add(TIME_FORMAT.format(key) + LINE_SEPARATOR + LINE_SEPARATOR + stackSnapshots.get(key));
                }
            }
        }

        return result;
    }

    public void start() {
        // Repeated start calls while running are ignored, so the first sample stays one full
        // interval after the first start.
        if (running.get()) {
            return;
        }
        running.set(true);;
        // Clears any pending task before posting, so only one sampling chain is scheduled.
        handler.removeCallbacks(sampleTask);
        handler.postDelayed(sampleTask, intervalMillis);
    }

    public void stop() {
        if (!running.get()) {
            return;
        }
        running.set(false);
        // Removes the pending repost but keeps the stored snapshots, so later reads can still see
        // them.
        handler.removeCallbacks(sampleTask);
    }
}
