package payutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.rs.dhb.base.callback.DualEventCallback;
import com.rs.dhb.pay.wechat.WeChatPayHelper;

/**
 * Hands a payment the service prepared to the wallet app. No Alipay SDK is part of this build,
 * so an Alipay payment ends unpaid: the callback's first event (payment failed) fires on the main
 * thread and the second (paid) never does. WeChat payments go to the WeChat SDK.
 */
public class AlipaySdkLauncher {

    private AlipaySdkLauncher() {
    }

    /**
     * Pays with Alipay using the order string from the service; the result comes back through
     * callback: onFirstEvent when not paid, onSecondEvent when paid.
     */
    public static void startAlipay(Activity activity, String orderInfo, final DualEventCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFirstEvent(DualEventCallback.TYPE_FIRST, "unpaid");
            }
        });
    }

    /** Pays with WeChat using the service's reply (its forwardInfo holds the pay request) */
    public static void startWeixinPay(Activity activity, String json) {
        WeChatPayHelper.launchPay(activity, json);
    }
}
