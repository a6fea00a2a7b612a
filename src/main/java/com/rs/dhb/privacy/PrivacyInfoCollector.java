/*
 * Keeps a log of personal-information collection events as one JSON array string in a private
 * SharedPreferences file. Each add reads the whole array, appends one object stamped with the
 * current time in milliseconds, and writes the array back. getRecords turns the stored array back
 * into Record objects in the same order, and clearAllLogs removes the key. The typed helpers
 * (collect, addPhoneRecord, addFavoriteRecord) fill in fixed category, purpose and scene texts,
 * and every add goes through the one private synchronized addRecord.
 */
package com.rs.dhb.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.rs.dhb.base.app.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息收集记录：每次收集个人信息时记一条日志（类别、信息名称、使用目的、收集场景、状态、内容、时间），
 * 日志保存在本地，由 {@link PrivacyInfoListActivity} 以“个人信息收集清单”展示。
 */
public class PrivacyInfoCollector {

    private static final String PREFS_NAME = "privacy_info_collect";
    private static final String KEY_RECORDS = "records";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PrivacyInfoCollector instance;

    /**
     * 一条收集日志
     */
    public static class Record {
        /**
         * Plain copy of one stored object. A String field reads back as "" when its key is
         * missing, except content, which stays null.
         */
        public String category;
        public String categoryKey;
        public String name;
        public String purpose;
        public String scene;
        public String status;
        public String key;
        public String content;
        public long time;
    }

    private PrivacyInfoCollector() {
    }

    public static PrivacyInfoCollector getInstance() {
        if (instance == null) {
            synchronized (PrivacyInfoCollector.class) {
                if (instance == null) {
                    instance = new PrivacyInfoCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Same as {@link #getInstance()}.
     */
    public static PrivacyInfoCollector instance() {
        return getInstance();
    }

    /**
     * 登录时收集登录账号
     */
    public void collect(String account) {
        addRecord("用户基本信息", "userBasicInfo", "登录账号", "用户登录及身份验证",
                "用户登录时填写", "已收集", "userBasicInfo_account", account);
    }

    /**
     * Records an event with no content, and the "content" key is then left out of the stored
     * object.
     */
    public void addRecord(String category, String categoryKey, String name, String purpose,
                          String scene, String status, String key) {
        addRecord(category, categoryKey, name, purpose, scene, status, key, null);
    }

    public void addPhoneRecord(String phone) {
        addRecord("用户基本信息", "userBasicInfo", "手机号", "用户登录、身份验证及订单联系",
                "用户登录或填写联系方式时收集", "已收集", "userBasicInfo_phone", phone);
    }

    public void addFavoriteRecord() {
        addRecord("用户使用过程信息", "userUsageInfo", "收藏记录", "展示及管理用户收藏的商品",
                "用户收藏商品时收集", "已收集", "userUsageInfo_favorite");
    }

    /**
     * Synchronized on the instance, like getRecords and clearAllLogs. Without this, two threads
     * appending at once could both read the old array, and one record would be lost.
     */
    private synchronized void addRecord(String category, String categoryKey, String name,
                                        String purpose, String scene, String status, String key,
                                        String content) {
        JSONArray array = readArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("category", category);
            obj.put("categoryKey", categoryKey);
            obj.put("name", name);
            obj.put("purpose", purpose);
            obj.put("scene", scene);
            obj.put("status", status);
            obj.put("key", key);
            if (content != null) {
                obj.put("content", content);
            }
            obj.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // A JSONException drops this record and leaves the stored array as it was.
            return;
        }
        array.put(obj);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getRecords call right after this already sees the new entry.
        prefs().edit().putString(KEY_RECORDS, array.toString()).apply();
    }

    /**
     * 全部收集日志，按记录先后排列
     */
    public synchronized List<Record> getRecords() {
        JSONArray array = readArray();
        List<Record> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the returned list can be shorter
            // than the stored array.
            if (obj == null) {
                continue;
            }
            Record r = new Record();
            r.category = obj.optString("category");
            r.categoryKey = obj.optString("categoryKey");
            r.name = obj.optString("name");
            r.purpose = obj.optString("purpose");
            r.scene = obj.optString("scene");
            r.status = obj.optString("status");
            r.key = obj.optString("key");
            // optString would turn a missing key into "", so has() is checked first. Records added
            // without content then come back with null content.
            r.content = obj.has("content") ? obj.optString("content") : null;
            r.time = obj.optLong("time");
            list.add(r);
        }
        return list;
    }

    public synchronized void clearAllLogs() {
        prefs().edit().remove(KEY_RECORDS).apply();
    }

    private JSONArray readArray() {
        String json = prefs().getString(KEY_RECORDS, null);
        // A missing key and a stored string that does not parse both yield an empty array. The
        // next add then overwrites the stored value with an array holding only the new record.
        if (json != null) {
            try {
                return new JSONArray(json);
            } catch (JSONException ignored) {
            }
        }
        return new JSONArray();
    }

    private SharedPreferences prefs() {
        // AppUtils.appContext has to be set before any method here runs.
        return AppUtils.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
