package webapi;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * NetworkCallback's default handling as the goods detail screen calls it; the same handling as
 * NetworkCallbackHelper's.
 */
public class WebApiUtils {

    private WebApiUtils() {
    }

    public static void handleRequestFailure(NetworkCallback callback, int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleNetworkError(callback, requestCode, data, e);
    }

    public static void handlePermission(NetworkCallback callback, JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(callback, response, requestCode, code, message);
    }
}
