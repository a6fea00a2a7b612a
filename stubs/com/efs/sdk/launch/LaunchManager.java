// Stand-in for the efs (Umeng APM) SDK's LaunchManager (not served by any registry): launch and
// page trace points are kept in memory on the device; nothing is uploaded.
package com.efs.sdk.launch;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LaunchManager {
    private static final int MAX_POINTS = 200;
    private static final List<String> points = new ArrayList<>();

    public static void onTraceApp(Context application, String point, boolean isStart) {
        record(point, isStart);
    }

    public static void onTracePage(Activity activity, String point, boolean isStart) {
        record(activity.getClass().getSimpleName() + "#" + point, isStart);
    }

    private static synchronized void record(String point, boolean isStart) {
        if (points.size() >= MAX_POINTS) {
            points.remove(0);
        }
        points.add(point + (isStart ? ":start:" : ":end:") + System.currentTimeMillis());
    }
}
