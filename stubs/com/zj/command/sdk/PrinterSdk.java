// Stand-in for the zj printer SDK's Bluetooth printer manager (not served by any registry). It does
// the SDK's work over the phone's Bluetooth: connect opens an SPP (RFCOMM) socket to the device on a
// worker thread and reports the result to the listeners on the main thread (state 1 connected, 0
// not), write sends the bytes to the socket's output stream, disconnect closes it.
package com.zj.command.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("MissingPermission")
public class PrinterSdk {

    /**
     * Connection reports: state 0 is disconnected, 1 connected; msg is the device concerned.
     */
    public interface Listener {
        void onStateChanged(int state, Object msg);
    }

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 1;

    /** The serial port profile (SPP) that Bluetooth receipt printers offer */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static PrinterSdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile BluetoothSocket socket;
    private volatile BluetoothDevice device;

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
        BluetoothSocket open = socket;
        BluetoothDevice connected = this.device;
        return open != null && open.isConnected() && connected != null
                && (device == null || device.getAddress().equals(connected.getAddress()));
    }

    public BluetoothDevice getConnectedDevice() {
        return isConnected(null) ? device : null;
    }

    public void connect(final BluetoothDevice device) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int state = STATE_DISCONNECTED;
                try {
                    BluetoothSocket opened = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    opened.connect();
                    if (socket != opened) {
                        close();
                    }
                    socket = opened;
                    PrinterSdk.this.device = device;
                    state = STATE_CONNECTED;
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                }
                report(state, device);
            }
        }, "PrinterSdk-connect").start();
    }

    public void disconnect() {
        BluetoothDevice was = device;
        close();
        if (was != null) {
            report(STATE_DISCONNECTED, was);
        }
    }

    public void write(byte[] data) throws IOException {
        BluetoothSocket open = socket;
        if (open == null || !open.isConnected()) {
            throw new IOException("printer not connected");
        }
        OutputStream out = open.getOutputStream();
        out.write(data);
        out.flush();
    }

    private void close() {
        BluetoothSocket open = socket;
        socket = null;
        device = null;
        if (open != null) {
            try {
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void report(final int state, final Object msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onStateChanged(state, msg);
                }
            }
        });
    }
}
