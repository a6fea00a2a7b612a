/*
 * Gives NetworkCallback its default outcomes. A network error is logged with its exception and
 * then passed to the listener's networkFailure. A permission denial is logged and, when there is a
 * message, shown as a toast. handleNetworkError and handlePermissionDenied hold all the logic;
 * every other method forwards to one of them under another name, except networkFailure, which only
 * logs. In NetworkCallback's chain, an error that no listener method overrides reaches
 * handleNetworkError from onNetworkException, and the default networkFailure, which does nothing,
 * ends it.
 */
package network;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import prefs.ToastUtils;

/**
 * The default handling of NetworkCallback, for listeners that hand an event back to it:
 * a network error is logged and then goes to the listener's networkFailure with the same request
 * code, so the screen ends its loading state the same way as for any failure; a permission
 * denial shows the server's message.
 */
public class NetworkCallbackHelper {

    /**
     * One log tag for every message here, so all request failures and denials can be filtered
     * together.
     */
    private static final String TAG = "NetworkCallback";

    private NetworkCallbackHelper() {
    }

    /**
     * The Exception stops here: networkFailure receives only the request code and data, so a
     * listener that needs the cause must override a step of the onNetworkError chain. The
     * listener's networkFailure must not call back into this method or any alias of it, or the two
     * calls recurse without end.
     */
    public static void handleNetworkError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        // Passing e as the third argument logs its stack trace; a null e logs only the message.
        Log.w(TAG, "request " + requestCode + " failed", e);
        callback.networkFailure(requestCode, data);
    }

    public static void handlePermissionDenied(NetworkCallback callback, JSONObject response, int requestCode, String code, String message) {
        Log.w(TAG, "request " + requestCode + " denied, code " + code);
        // A null or empty message shows no toast, and the denial is then only logged.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    /**
     * Only logs: unlike handleNetworkError it does not call callback.networkFailure, so a
     * listener's networkFailure can call it without looping. A null data prints as "null".
     */
    public static void networkFailure(NetworkCallback callback, int requestCode, Object data) {
        Log.w(TAG, "request " + requestCode + " failed: " + data);
    }

    /**
     * This method and the three below are other names for handlePermissionDenied and behave
     * exactly like it.
     */
    public static void permissionDenied(NetworkCallback callback, JSONObject response, int requestCode, String code, String message) {
        handlePermissionDenied(callback, response, requestCode, code, message);
    }

    public static void onPermissionDenied(NetworkCallback callback, JSONObject response, int requestCode, String code, String message) {
        handlePermissionDenied(callback, response, requestCode, code, message);
    }

    public static void defaultPermissionDenied(NetworkCallback callback, JSONObject response, int requestCode, String code, String message) {
        handlePermissionDenied(callback, response, requestCode, code, message);
    }

    public static void dispatchPermissionDenied(NetworkCallback callback, JSONObject response, int requestCode, String code, String message) {
        handlePermissionDenied(callback, response, requestCode, code, message);
    }

    /**
     * From here to the end, each method is another name for handleNetworkError: it logs, then
     * calls the listener's networkFailure with the same code and data.
     */
    public static void handleError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void networkError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void onError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void onNetworkError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void onRequestError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void handleRequestError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void handleFailure(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void networkException(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void handleException(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void handleRequestException(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void handleCallbackError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void onCallbackError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void handleNetworkException(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    /**
     * A timeout is handled like any other error; nothing here tells timeouts apart from other
     * failures.
     */
    public static void defaultOnTimeout(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void requestFailure(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void onResult(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void onRequestFailed(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void onNetworkException(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void onException(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void handleRequestFailed(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }

    public static void dispatchRequestError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        handleNetworkError(callback, requestCode, data, e);
    }
}
