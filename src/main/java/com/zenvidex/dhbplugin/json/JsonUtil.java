/*
 * Converts between Java objects, maps and JSON text using Gson for typed work and org.json for key
 * lookups, and reads a permissions tree from preferences. Key paths passed as varargs are walked
 * one object level per key, as in getJsonValue and hasRight. Parse failures are handled
 * differently per method: some print and return null or false, some return null silently, and
 * parseStringMap, parseLinkedMap and parseJsonElement let the exception reach the caller. The
 * methods after the divider only forward to the ones above them.
 */
package com.zenvidex.dhbplugin.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsUtils;
import util.StringUtils;

/**
 * Json操作工具类
 */

public class JsonUtil {

    /**
     * Shared default Gson used by deepCopy, toJsonString and toMap(Object); with default settings,
     * null fields are left out of the output.
     */
    private static Gson gson;

    static {
        gson = new Gson();
    }

    /**
     * 深度拷贝，将自身作为参数，返回一个新的拷贝
     *
     * @param src
     * @param <T>
     * @return
     */
    public static <T> T deepCopy(T src) {
        if (src == null) {
            return null;
        }
        // The copy is a round trip through JSON text using the runtime class, so any field Gson
        // does not write comes back at its default value.
        String type = gson.toJson(src);
        return gson.fromJson(type, (Type) src.getClass());
    }

    /**
     * 将对象转成jsonArray
     *
     * @param objs
     */
    public static <T> JsonArray toJsonArray(Object objs) {
        // T is erased, so this token is a List of unknown elements; getAsJsonArray throws unless
        // objs serializes to a JSON array.
        Type type = new com.google.gson.reflect.TypeToken<List<T>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.toJsonTree(objs, type).getAsJsonArray();
    }

    /**
     * 将对象转成jsonObject
     *
     * @param objs
     * @return
     */
    public static JsonObject toJsonObject(Object objs) {
        Gson gson = new Gson();
        // getAsJsonObject throws IllegalStateException when objs serializes to something other
        // than an object, such as a string or a list.
        return gson.toJsonTree(objs).getAsJsonObject();
    }

    /**
     * 获取json值，传入为xxx 可取得{'xxx':1}的1
     */
    public static Object getJsonValue(String json, String... keyNames) {

        // Every key but the last must name an object. For example, ("data", "is_success") on
        // {"data":{"is_success":true}} returns Boolean true. A missing key gives null, and a
        // non-object value in the middle makes getJSONObject throw, which is caught and also gives
        // null.
        if (json == null || keyNames == null || keyNames.length == 0) return null;

        try {
            JSONObject jsonObject = new JSONObject(json);

            for (int i = 0; i < keyNames.length - 1; i++) {
                if (!jsonObject.has(keyNames[i]))
                    return null;

                jsonObject = jsonObject.getJSONObject(keyNames[i]);
            }

            String lastKey = keyNames[keyNames.length - 1];
            if (!jsonObject.has(lastKey))
                return null;

            // Returns the raw org.json value (Boolean, Number, String, JSONObject or JSONArray). A
            // JSON null comes back as JSONObject.NULL, not Java null.
            return jsonObject.get(lastKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getJsonString(String json, String... keyNames) {
        Object value = getJsonValue(json, keyNames);
        // For a JSON null this yields the text "null", because that is what JSONObject.NULL
        // prints.
        return value != null ? value.toString() : null;
    }

    public static boolean isSuccess(String json) {
        try {
            // A missing "data" object, a missing or non-boolean "is_success", or unparsable text
            // all end in false.
            return new JSONObject(json).getJSONObject("data").getBoolean("is_success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Map<String, String> parseStringMap(String json) {

        if (json == null) {
            return null;
        }

        // There is no try here, so bad JSON throws to the caller. Each value must be a primitive:
        // {"a":1} gives "a" → "1", but a nested object, array or null value makes getAsString
        // throw.
        JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
        Map<String, String> result = new HashMap<>();

        for (Map.Entry<String, JsonElement> entry : jsonObj.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getAsString().toString());
        }

        return result;
    }

    public static Map<String, Map<String, String>> parseNestedMap(String json) {

        if (json == null) {
            return null;
        }

        try {

            JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
            Map<String, Map<String, String>> result = new HashMap<>();

            for (Map.Entry<String, JsonElement> entry : jsonObj.entrySet()) {
                // Each value is turned back into text and parsed as an object. A single bad entry,
                // for example a string value "x", throws inside parseStringMap, is caught below,
                // and makes the whole result null.
                result.put(entry.getKey(), parseStringMap(entry.getValue().toString()));
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Map<String, String> parseLinkedMap(String json) {
        // LinkedTreeMap keeps keys in the order they appear in the text. Parse errors are not
        // caught here.
        return new GsonBuilder()
                .create()
                .fromJson(json, new com.google.gson.reflect.TypeToken<LinkedTreeMap<String, String>>() {
                }.getType());
    }

    public static <T> T parseObject(String json, Type type) {
        Gson gson1 = new GsonBuilder().create();
        T resultObj = null;
        try {
            // On any parse failure the exception is dropped and null is returned without printing
            // anything.
            resultObj = gson1.fromJson(json, type);
        } catch (Exception ex) {
            String message = "json解析错误：" + ex.toString();
        }
        return resultObj;
    }

    public static <T> T fromJson(String json, Type type) {
        Gson gson1 = new GsonBuilder().create();
        T resultObj = null;
        try {
            // Unlike parseObject, a failure is printed before null is returned.
            resultObj = gson1.fromJson(json, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultObj;
    }

    /**
     * 同 fromJson(String, Type)；给出 Class 时 Kotlin 调用方能由它推断出返回类型。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static String mapToJsonString(Map<?, ?> map) {
        return new JSONObject(map).toString();
    }

    public static String mapToJsonWithNulls(Map<String, String> map) {
        // serializeNulls keeps entries whose value is null as "key":null, where the shared
        // instance would drop them.
        return new GsonBuilder().serializeNulls().create().toJson(map);
    }

    public static String mapToJsonArrayString(Map<String, String> map) {
        // Wraps the single object in a one-element array, so {"a":"1"} becomes [{"a":"1"}].
        return "[" + mapToJsonString(map) + "]";
    }

    /**
     * 将对象转成json字符串
     *
     * @param obj
     */
    public static String toJsonString(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 获取json对应的键值对
     *
     * @param obj
     * @return
     */
    public static Map<String, Object> toMap(Object obj) {
        if (obj == null) {
            // Collections.emptyMap is immutable, so callers must not put into the result. The
            // String overload below behaves the same way.
            return Collections.emptyMap();
        }
        // Parsing into a raw Map gives Gson's untyped form, so numeric fields come back as Double;
        // for example, 5 is read as 5.0.
        return gson.fromJson(gson.toJson(obj), Map.class);
    }

    /**
     * 将 json 字符串（如阶梯价 {"10":"5.00"}、库存 {"仓库":"12"}）解析成键值对，保持原顺序；空串得到空表
     */
    public static Map<String, String> toMap(String json) {
        if (StringUtils.isEmpty(json)) {
            return Collections.emptyMap();
        }
        // Unlike the null check above, malformed text reaches parseLinkedMap and its exception
        // reaches the caller.
        return parseLinkedMap(json);
    }

    /**
     * 判断用户是否有使用权限
     *
     * @param keys
     * @return
     */
    public static boolean hasRight(Context context, String... keys) {

        if (context == null) {
            return false;
        }

        // The stored value is a JSON tree of rights read from preferences under "global_right"; if
        // none is stored, every check is false.
        String globalRight = PrefsUtils.getString(context, "global_right");

        if (StringUtils.isEmpty(globalRight)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(globalRight);

            // Each key goes one level down. For example, keys ("order","edit") on
            // {"order":{"edit":true}} return true. The first Boolean found is returned at once,
            // even if keys remain. If all keys are used up with no Boolean, or no keys are given,
            // the result is false.
            for (String key : keys) {
                Object value = jsonObject.opt(key);

                // A missing key gives false. An explicit JSON null is JSONObject.NULL rather than
                // null, so it is reparsed from "null" below, throws, and also ends in false.
                if (value == null) {
                    return false;
                }

                if (value instanceof Boolean) {
                    return (Boolean) value;
                } else {
                    jsonObject = new JSONObject(value.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static JsonArray parseJsonElement(String json) {
        // Throws when the text is not a JSON array.
        return new JsonParser().parse(json).getAsJsonArray();
    }

    // ---- 以下是页面里用到的同义方法 ----

    public static String toJson(Object obj) {
        return toJsonString(obj);
    }

    public static String toJSONString(Object obj) {
        return toJsonString(obj);
    }

    public static String objectToJson(Object obj) {
        return toJsonString(obj);
    }

    public static String mapToJson(Map<?, ?> map) {
        return mapToJsonString(map);
    }

    public static String stringMapToJson(Map<?, ?> map) {
        return mapToJsonString(map);
    }

    public static String map2Json(Map<?, ?> map) {
        return mapToJsonString(map);
    }

    public static Object getValue(String json, String... keyNames) {
        return getJsonValue(json, keyNames);
    }

    public static String getString(String json, String... keyNames) {
        return getJsonString(json, keyNames);
    }

    public static Map<String, Map<String, String>> toNestedMap(String json) {
        return parseNestedMap(json);
    }

    public static <T> T parseBean(String json, Class<T> clazz) {
        // Goes through fromJson, so failures are printed; jsonToObject, toObject and net2Obj below
        // go through parseObject and fail silently.
        return fromJson(json, clazz);
    }

    public static Object jsonToObject(String json, Type type) {
        return parseObject(json, type);
    }

    public static Object toObject(String json, Type type) {
        return parseObject(json, type);
    }

    public static Object net2Obj(String json, Type type) {
        return parseObject(json, type);
    }

    /**
     * 接口返回是否是错误：code 不是 "100"/"1001"（成功码），或者不是合法的 JSON。
     */
    public static boolean checkError(String json) {
        if (json == null) {
            return true;
        }
        try {
            // optString gives "" for a missing code and turns a number into text, so {"code":100}
            // is a success and a response with no code is an error.
            String code = new JSONObject(json).optString("code");
            return !("100".equals(code) || "1001".equals(code));
        } catch (JSONException e) {
            return true;
        }
    }
}
