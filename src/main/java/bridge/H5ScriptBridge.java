package bridge;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Calls from the app into its web pages. A page's callback runs
 * window.appBridgeCall.&lt;method&gt;(&lt;arg&gt;) in that page; this class picks the method and writes
 * the argument as a JavaScript literal. Only registered callbacks (pages still shown) are called.
 */
public class H5ScriptBridge {

    /** window.appBridgeCall.onMessage(text) */
    public static final String METHOD_MESSAGE = "onMessage";
    /** window.appBridgeCall.onPageShow(pageKey) */
    public static final String METHOD_PAGE_SHOW = "onPageShow";
    /** window.appBridgeCall.onPageHide(pageKey) */
    public static final String METHOD_PAGE_HIDE = "onPageHide";

    public interface H5ScriptCallback {
        /**
         * @param method the appBridgeCall function to call
         * @param arg    its argument, a JavaScript literal
         */
        void onCall(String method, String arg);
    }

    private static final Set<H5ScriptCallback> CALLBACKS = new CopyOnWriteArraySet<>();

    private H5ScriptBridge() {
    }

    public static void register(H5ScriptCallback callback) {
        if (callback != null) {
            CALLBACKS.add(callback);
        }
    }

    public static void unregister(H5ScriptCallback callback) {
        CALLBACKS.remove(callback);
    }

    private static void call(H5ScriptCallback callback, String method, String arg) {
        if (callback != null && CALLBACKS.contains(callback)) {
            callback.onCall(method, arg);
        }
    }

    public static void postMessage(String message, H5ScriptCallback callback) {
        call(callback, METHOD_MESSAGE, JSONObject.quote(message == null ? "" : message));
    }

    /**
     * The page part of a url, without the query and fragment:
     * "https://host/mobile-index/?skey=1" gives "https://host/mobile-index/".
     */
    public static String pageKeyFromUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            end = q;
        }
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }

    /** The argument for onShow / onHide: the page key as a JavaScript string */
    public static String buildScript(String url) {
        return JSONObject.quote(pageKeyFromUrl(url));
    }

    public static void onShow(H5ScriptCallback callback, String script) {
        call(callback, METHOD_PAGE_SHOW, script);
    }

    public static void onHide(H5ScriptCallback callback, String script) {
        call(callback, METHOD_PAGE_HIDE, script);
    }

    public static void notifyPageShow(H5ScriptCallback callback, String pageKey) {
        onShow(callback, JSONObject.quote(pageKey == null ? "" : pageKey));
    }

    public static void notifyPageHide(H5ScriptCallback callback, String pageKey) {
        onHide(callback, JSONObject.quote(pageKey == null ? "" : pageKey));
    }
}
