/*
 * Installs a main-thread message monitor as the main Looper's message logger.
 */
package com.rs.dhb.utils.blockcanary;

import android.os.Looper;

public class BlockCanaryInstaller {
    public static void install() {
        MainLooperMonitor monitor = new MainLooperMonitor();
        Looper.getMainLooper().setMessageLogging(monitor);
    }
}
