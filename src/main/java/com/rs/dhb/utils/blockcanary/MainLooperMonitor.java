/*
 * Measures how long each main-thread message takes and logs sampled main-thread stacks for slow
 * ones. The main Looper calls println once before and once after it dispatches each message. The
 * first call records the start time and starts a StackSampler. The second compares the duration
 * with the threshold, posts a log task for blocked messages to a dedicated IO thread, and stops
 * the sampler.
 */
package com.rs.dhb.utils.blockcanary;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Printer;

import com.orhanobut.logger.Logger;

import java.util.List;

public class MainLooperMonitor implements Printer {

    private long thresholdMillis;   // 主线程阻塞阈值
    private long sampleIntervalMillis;  // 采集堆栈信息的时间间隔
    private long startTime;
    private boolean inMessage = false;  // 当处于两次消息之间时为false，此时不做处理。处于消息中时，才需要做进一步处理。
    private StackSampler sampler;
    private Handler ioHandler;

    public MainLooperMonitor() {
        thresholdMillis = 83;
        // Samples are taken every 1000 ms, the first one 1000 ms after start, so a message must
        // run past about a second before any snapshot falls inside its window.
        sampleIntervalMillis = 1000;
        sampler = new StackSampler(sampleIntervalMillis);
        HandlerThread ioThread = new HandlerThread("block-canary-io");
        ioThread.start();
        ioHandler = new Handler(ioThread.getLooper());
    }

    @Override
    public void println(String x) {
        if (!inMessage) {
            startTime = System.currentTimeMillis();
            inMessage = true;
            sampler.start();
        } else {
            long endTime = System.currentTimeMillis();
            inMessage = false;
            // A message counts as blocked when it runs longer than 83 ms: a start of 1000 and an
            // end of 1084 gives 84, so its stacks are dumped, while 1083 gives exactly 83, which
            // is not.
            if (isBlocked(endTime)) {
                dumpStacks(endTime);
            }
            sampler.stop();
        }
    }

    private boolean isBlocked(long endTime) {
        return endTime - startTime > thresholdMillis;
    }

    private void dumpStacks(final long endTime) {
        // Copies startTime because the next message overwrites the field before the posted task
        // runs on the IO thread.
        final long blockStartTime = startTime;
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the IO thread; the sampler locks its map, so this read can overlap with
                // new samples being added.
                List<String> stacks = sampler.getStacksBetween(blockStartTime, endTime);
                for (String stack : stacks) {
                    Logger.d("block-canary", stack);
                }
            }
        });
    }
}
