/*
 * Reads barcode text from hardware scanner broadcasts and registers a receiver for them. Both
 * methods list the same six intent actions: registering subscribes to them, and getScanData later
 * accepts only those actions, trying several extra keys in turn until one yields text.
 */
package rs.dhb.manager.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import util.StringUtils;

public class BroadcastScanUtil {


    public static String getScanData(Intent intent) {

        String scanData = null;

        // Any other action skips extraction and returns null, so a new action has to be added both
        // here and in registerScanReceiver.
        if (intent.getAction().equals("com.android.receive_scan_action") ||
                intent.getAction().equals("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED") ||
                intent.getAction().equals("com.symbol.datawedge.DWDEMO") ||
                intent.getAction().equals("android.intent.action.SCANRESULT") ||
                intent.getAction().equals("android.intent.ACTION_DECODE_DATA") ||
                intent.getAction().equals("com.android.decodewedge.decode_action")
        ) {

            scanData = intent.getStringExtra("data");

            // Each fallback runs only while no text has been found, so the first non-empty key in
            // this order wins; for example, an empty data extra plus a value extra yields the
            // value.
            if (StringUtils.isEmpty(scanData) && intent.getExtras() != null) {
                scanData = intent.getStringExtra("com.android.decode.intentwedge.barcode_string");
            }

            if (StringUtils.isEmpty(scanData) && intent.getExtras() != null) {
                scanData = intent.getExtras().getString("com.motorolasolutions.emdk.datawedge.data_string");

            }
            if (StringUtils.isEmpty(scanData) && intent.getExtras() != null) {
                scanData = intent.getStringExtra("value");
            }
            if (StringUtils.isEmpty(scanData) && intent.getExtras() != null) {
                scanData = intent.getStringExtra("barcode_string");
            }

            // Trimming removes surrounding whitespace, so a code with a trailing newline comes
            // back bare; text that was never found stays null.
            if (scanData != null) {
                scanData = scanData.trim();
            }
        }


        return scanData;
    }


    public static void registerScanReceiver(Context context, BroadcastReceiver broadcastReceiver){

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.android.receive_scan_action");
        intentFilter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        intentFilter.addAction("com.symbol.datawedge.DWDEMO");
        intentFilter.addAction("android.intent.action.SCANRESULT");
        intentFilter.addAction("android.intent.ACTION_DECODE_DATA");
        intentFilter.addAction("com.android.decodewedge.decode_action");


        // The receiver stays registered until the caller unregisters it with the same context.
        context.registerReceiver(broadcastReceiver, intentFilter);

        // Sends a separate broadcast with pda_sn set to the literal text string; nothing here
        // waits for a reply.
        Intent intent = new Intent("com.android.service_settings");
        intent.putExtra("pda_sn", "string");
        context.sendBroadcast(intent);

    }


}
