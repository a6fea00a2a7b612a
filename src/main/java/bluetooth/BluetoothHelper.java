package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

/**
 * The Bluetooth adapter's state and discovery, for the printer settings. A null adapter (no
 * Bluetooth on the device) is off.
 */
@SuppressLint("MissingPermission")
public class BluetoothHelper {

    private BluetoothHelper() {
    }

    public static boolean isEnabled(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    /** On and fully started, so devices can be looked up */
    public static boolean isAdapterReady(BluetoothAdapter adapter) {
        return isEnabled(adapter) && adapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /** Starts looking for devices; a discovery already running is restarted */
    public static boolean startDiscovery(BluetoothAdapter adapter) {
        if (!isEnabled(adapter)) {
            return false;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        return adapter.startDiscovery();
    }

    public static void cancelDiscovery(BluetoothAdapter adapter) {
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }
}
