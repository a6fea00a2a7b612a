package prefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.Serializable;

/**
 * 广播工具类: the app's own broadcasts (cart counts, reloads...). The data goes in the "data"
 * extra: text as a string, any other Serializable value as is.
 */
public class BroadcastUtil {

    public static final String EXTRA_DATA = "data";

    private BroadcastUtil() {
    }

    public static void send(Context context, Object data, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (data instanceof String) {
            intent.putExtra(EXTRA_DATA, (String) data);
        } else if (data instanceof Serializable) {
            intent.putExtra(EXTRA_DATA, (Serializable) data);
        }
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, Object data, String action) {
        send(context, data, action);
    }

    /** Registers the receiver for the app's own broadcasts of this action */
    public static void register(Context context, String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void registerReceiver(Context context, String action, BroadcastReceiver receiver) {
        register(context, action, receiver);
    }

    /** A receiver that is not registered is left alone */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }
}
