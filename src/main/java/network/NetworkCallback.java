package network;

import org.json.JSONObject;

/**
 * Listener of the form posts that ZenviDexNet sends. Every reply comes back with the request
 * code the caller passed in, unchanged, so one listener can tell its requests apart:
 * <ul>
 * <li>networkSuccess: the reply (its raw text) for code 100 / 1001;</li>
 * <li>networkFailure: a transport failure (the Call) or an unknown code (the server message);</li>
 * <li>permissionDenied: code 401 / 402, with the parsed reply, its code and its message;</li>
 * <li>onNetworkError: a transport error with its exception, where the request asks for it.</li>
 * </ul>
 * Screens name their error handler in several ways (networkError, onError, onRequestError...);
 * each of those names is a step of the onNetworkError chain below, so whichever one a listener
 * overrides receives the error, and a listener that overrides none gets the default handling of
 * NetworkCallbackHelper.
 */
public interface NetworkCallback {

    void networkSuccess(int requestCode, Object result);

    /**
     * Nothing by default: ZenviDexNet has already toasted a transport failure, and a server
     * message is left to the listener.
     */
    default void networkFailure(int requestCode, Object result) {
    }

    /**
     * By default the server's message is shown.
     */
    default void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    default void onNetworkError(int requestCode, Object data, Exception e) {
        networkError(requestCode, data, e);
    }

    default void networkError(int requestCode, Object data, Exception e) {
        onError(requestCode, data, e);
    }

    default void onError(int requestCode, Object data, Exception e) {
        onRequestError(requestCode, data, e);
    }

    default void onRequestError(int requestCode, Object data, Exception e) {
        networkException(requestCode, data, e);
    }

    default void networkException(int requestCode, Object data, Exception e) {
        onCallbackError(requestCode, data, e);
    }

    default void onCallbackError(int requestCode, Object data, Exception e) {
        onRequestException(requestCode, data, e);
    }

    default void onRequestException(int requestCode, Object data, Exception e) {
        onException(requestCode, data, e);
    }

    default void onException(int requestCode, Object data, Exception e) {
        onRequestFailure(requestCode, data, e);
    }

    default void onRequestFailure(int requestCode, Object data, Exception e) {
        onTimeout(requestCode, data, e);
    }

    default void onTimeout(int requestCode, Object data, Exception e) {
        onRequestFailed(requestCode, data, e);
    }

    default void onRequestFailed(int requestCode, Object data, Exception e) {
        handleRequestError(requestCode, data, e);
    }

    default void handleRequestError(int requestCode, Object data, Exception e) {
        handleError(requestCode, data, e);
    }

    default void handleError(int requestCode, Object data, Exception e) {
        onResult(requestCode, data, e);
    }

    default void onResult(int requestCode, Object data, Exception e) {
        onExceptionCaught(requestCode, data, e);
    }

    default void onExceptionCaught(int requestCode, Object data, Exception e) {
        onUploadFailure(requestCode, data, e);
    }

    default void onUploadFailure(int requestCode, Object data, Exception e) {
        onFailure(requestCode, data, e);
    }

    default void onFailure(int requestCode, Object data, Exception e) {
        onNetworkException(requestCode, data, e);
    }

    /** Last step of the chain: the default handling. */
    default void onNetworkException(int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, requestCode, data, e);
    }
}
