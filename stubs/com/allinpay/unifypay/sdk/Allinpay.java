// Stand-in for the Allinpay UnifyPay SDK (com.allinpay.unifypay.sdk.Allinpay), which no registry serves.
// A plain stand-in: no payment app is opened, so the payment stays unpaid.
package com.allinpay.unifypay.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class Allinpay {

    private static final String TAG = "Allinpay";

    /** Opens the payment for the order parameters; here no payment channel exists, so nothing is paid. */
    public static void openPay(Activity activity, HashMap<String, String> params) {
        Log.i(TAG, "openPay: no payment channel, order " + params.get("reqsn") + " stays unpaid");
    }
}
