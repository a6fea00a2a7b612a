package o3;

import android.util.Log;

/**
 * Debug log lines of the push service.
 */
public class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
