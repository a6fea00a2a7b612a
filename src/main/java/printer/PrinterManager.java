package printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.zj.command.sdk.PrinterSdk;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The Bluetooth receipt printer of the store web page: finding printers, connecting through the
 * printer SDK, and sending the page's print commands. Connection changes go to the listener.
 */
@SuppressLint("MissingPermission")
public class PrinterManager {

    private static final String TAG = "PrinterManager";

    /** Connection changes of the printer */
    public interface PrinterListener {
        void onPrinterConnected();

        void onPrinterDisconnected();
    }

    private final Activity activity;
    private final PrinterListener listener;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private boolean scanWhenOn;

    private final PrinterSdk.Listener sdkListener = new PrinterSdk.Listener() {
        @Override
        public void onStateChanged(int state, Object msg) {
            if (listener == null) {
                return;
            }
            if (state == 1) {
                listener.onPrinterConnected();
            } else {
                listener.onPrinterDisconnected();
            }
        }
    };

    public PrinterManager(Activity activity, PrinterListener listener) {
        this.activity = activity;
        this.listener = listener;
        PrinterSdk.getInstance().addListener(sdkListener);
    }

    /**
     * Starts looking for printers (found devices arrive as ACTION_FOUND broadcasts). With
     * Bluetooth off, the user is asked to turn it on and the search starts once it is on.
     */
    public void startScan() {
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            scanWhenOn = true;
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public void stopScan() {
        scanWhenOn = false;
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    /** Bluetooth has been turned on: a search that waited for it starts */
    public void onBluetoothOn() {
        if (scanWhenOn) {
            scanWhenOn = false;
            startScan();
        }
    }

    /** Connects to the printer with this Bluetooth address */
    public void connect(String macId) {
        if (adapter == null || macId == null || !BluetoothAdapter.checkBluetoothAddress(macId)) {
            if (listener != null) {
                listener.onPrinterDisconnected();
            }
            return;
        }
        stopScan();
        BluetoothDevice device = adapter.getRemoteDevice(macId);
        PrinterSdk.getInstance().connect(device);
    }

    /**
     * Sends a print command of the page to the printer. The data is the printer's bytes in
     * Base64; text that is not Base64 is sent as GBK text.
     */
    public void print(String commandId, String commandData) {
        if (commandData == null) {
            return;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(commandData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            bytes = commandData.getBytes(Charset.forName("GBK"));
        }
        try {
            PrinterSdk.getInstance().write(bytes);
        } catch (IOException e) {
            Log.w(TAG, "print " + commandId + " failed", e);
            if (listener != null) {
                listener.onPrinterDisconnected();
            }
        }
    }

    /** The page is closing: the search stops and connection changes are no longer reported */
    public void release() {
        stopScan();
        PrinterSdk.getInstance().removeListener(sdkListener);
    }
}
