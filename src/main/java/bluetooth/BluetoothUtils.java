package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.lang.reflect.Method;

/**
 * Bluetooth for the printer device list: adapter state, discovery, the discovery and connection
 * broadcasts, and whether a device is connected.
 */
@SuppressLint("MissingPermission")
public class BluetoothUtils {

    private BluetoothUtils() {
    }

    public static boolean isEnabled(BluetoothAdapter adapter) {
        return BluetoothHelper.isEnabled(adapter);
    }

    public static boolean isDiscovering(BluetoothAdapter adapter) {
        return adapter != null && adapter.isDiscovering();
    }

    public static boolean startDiscovery(BluetoothAdapter adapter) {
        return BluetoothHelper.startDiscovery(adapter);
    }

    /** Stops looking for devices */
    public static void close(BluetoothAdapter adapter) {
        BluetoothHelper.cancelDiscovery(adapter);
    }

    /**
     * Registers the receiver for discovery start / found / finish, adapter on-off and device
     * connect / disconnect broadcasts.
     */
    public static void registerReceiver(BroadcastReceiver receiver, Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);
    }

    /** A receiver that is not registered is left alone */
    public static void unregisterReceiver(BroadcastReceiver receiver, Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * 1 when the device is connected to this phone, 0 when not or when the system does not say.
     */
    public static int getConnectionState(BluetoothDevice device) {
        if (device == null) {
            return 0;
        }
        try {
            Method isConnected = BluetoothDevice.class.getMethod("isConnected");
            Object result = isConnected.invoke(device);
            return Boolean.TRUE.equals(result) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
