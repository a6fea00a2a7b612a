package network;

import org.json.JSONObject;

/**
 * NetworkCallback's default handling for the payment card screens; the same handling as
 * NetworkCallbackHelper's.
 */
public class NetworkErrorHandler {

    private NetworkErrorHandler() {
    }

    public static void handleError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleNetworkError(callback, requestCode, data, e);
    }

    public static void handlePermissionDenied(NetworkCallback callback, JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(callback, response, requestCode, code, message);
    }
}
