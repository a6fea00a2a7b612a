// Stand-in for the zj printer SDK's Bluetooth printer manager (not served by any registry). No
// printer can connect here: isConnected is always false, a connection attempt ends with a
// disconnected report (state 0) to the listeners on the main thread, and write refuses to send.
package com.zj.command.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterSdk {

    /**
     * Connection reports: state 0 is disconnected, 1 connected; msg is the device concerned.
     */
    public interface Listener {
        void onStateChanged(int state, Object msg);
    }

    private static final int STATE_DISCONNECTED = 0;

    private static PrinterSdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private PrinterSdk() {
    }

    public static synchronized PrinterSdk getInstance() {
        if (instance == null) {
            instance = new PrinterSdk();
        }
        return instance;
    }

    /**
     * Sets the SDK up when the app starts; nothing is connected yet.
     */
    public static void init() {
        getInstance();
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Whether device, or any printer when device is null, is connected.
     */
    public boolean isConnected(BluetoothDevice device) {
        return false;
    }

    public BluetoothDevice getConnectedDevice() {
        return null;
    }

    public void connect(final BluetoothDevice device) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onStateChanged(STATE_DISCONNECTED, device);
                }
            }
        });
    }

    public void disconnect() {
    }

    public void write(byte[] data) throws IOException {
        throw new IOException("printer not connected");
    }
}
