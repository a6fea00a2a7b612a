// Part of the stand-in for the ordering service's API (see ApiServer): one request as the handlers see
// it (controller, action, the JSON "val", the session its skey names) and the service's failure reply.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Call {

    /** The service's own codes (ZenviDexNet): 100 success, 119 session over, 401/402 no right. */
    static final String OK = "100";
    static final String SESSION_OVER = "119";
    static final String NO_RIGHT = "401";
    static final String FAILED = "500";

    /** A failure reply: {"code": code, "message": message, "data": null}. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this(FAILED, message);
        }
    }

    /** A reply whose envelope the handler writes itself (extra top-level fields, another code). */
    static final class Envelope {
        final JsonObject body;

        Envelope(JsonObject body) {
            this.body = body;
        }
    }

    /** A reply that is no JSON (a picture, a page): written as it is, with its status and content type. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final String controller;
    final String action;
    final JsonObject val;
    final Map<String, String> form;
    final Store store;
    final String baseUrl;
    final Map<String, String> headers;

    Call(String controller, String action, JsonObject val, Map<String, String> form, Store store, String baseUrl,
         Map<String, String> headers) {
        this.controller = controller;
        this.action = action;
        this.val = val;
        this.form = form;
        this.store = store;
        this.baseUrl = baseUrl;
        this.headers = headers;
    }

    /** The session the request's skey names, or null. */
    Store.Session session() {
        String skey = param("skey");
        return skey == null ? null : store.session(skey);
    }

    /** The session, or the service's "signed out" reply when the skey is unknown. */
    Store.Session need() {
        Store.Session s = session();
        if (s == null) {
            throw new Fail(SESSION_OVER, "登录已失效，请重新登录");
        }
        return s;
    }

    /** A customer's session (the customer side, or a guest). */
    Store.Session customer() {
        Store.Session s = need();
        if (s.isManager()) {
            throw new Fail(NO_RIGHT, "该账号不是订货客户");
        }
        return s;
    }

    /** A manager's session (the manager side). */
    Store.Session manager() {
        Store.Session s = need();
        if (!s.isManager()) {
            throw new Fail(NO_RIGHT, "该账号没有管理端权限");
        }
        return s;
    }

    /** A parameter of "val" (or of the form when val lacks it), as text; null when absent. */
    String param(String key) {
        String s = Json.str(val, key);
        if (s == null && form != null) {
            s = form.get(key);
        }
        return s;
    }

    String param(String key, String def) {
        String s = param(key);
        return s == null || s.isEmpty() ? def : s;
    }

    int intParam(String key, int def) {
        return Json.integer(val, key, form != null && form.get(key) != null ? parseInt(form.get(key), def) : def);
    }

    double doubleParam(String key, double def) {
        return Json.num(val, key, def);
    }

    JsonObject objectParam(String key) {
        return Json.object(val, key);
    }

    JsonArray list(String key) {
        return Json.array(val, key);
    }

    JsonElement raw(String key) {
        return val.get(key);
    }

    boolean has(String key) {
        String s = param(key);
        return s != null && !s.isEmpty();
    }

    /** Page number (1-based) and page size as the app sends them (page/step, or page/page_size). */
    int page() {
        return Math.max(1, intParam("page", 1));
    }

    int step() {
        int s = intParam("step", 0);
        if (s <= 0) {
            s = intParam("page_size", 0);
        }
        if (s <= 0) {
            s = intParam("pageSize", 0);
        }
        return s <= 0 ? 20 : s;
    }

    /** An absolute address on this server for a stored relative path (pictures, pages). */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
