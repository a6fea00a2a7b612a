/*
 * Each method passes its arguments unchanged to NetworkCallbackHelper. The callback is passed
 * along because the error path ends by calling that callback's networkFailure.
 */
package network;

import org.json.JSONObject;

/**
 * NetworkCallback's default handling, under the names some listeners use; it is the same
 * handling as NetworkCallbackHelper's.
 */
public class NetworkCallbackDefaults {

    private NetworkCallbackDefaults() {
    }

    /**
     * Logs the error, then calls callback.networkFailure with the same code and data; the
     * exception is not passed on.
     */
    public static void onError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleNetworkError(callback, requestCode, data, e);
    }

    public static void onRequestError(NetworkCallback callback, int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleNetworkError(callback, requestCode, data, e);
    }

    public static void permissionDenied(NetworkCallback callback, JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(callback, response, requestCode, code, message);
    }
}
