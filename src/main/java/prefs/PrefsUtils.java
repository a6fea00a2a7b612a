package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取: one SharedPreferences file for the app's keys (session keys, filters, flags...).
 * Text getters give null for a key that was never saved; put with a null value removes the key.
 */
public class PrefsUtils {

    public static final String PREFS_NAME = "dhb_config";

    /** Key of a WeChat app id that replaces the built-in one when saved */
    public static final String KEY_WECHAT_APP_ID = "wechat_app_id";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    /** The value under key as text, whichever type it was saved as (null when there is none). */
    public static String getString(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static String readString(Context context, String key) {
        return getString(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * false when the key was never saved
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /**
     * 0 when the key was never saved
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Removes the key when value is null, otherwise saves value under it.
     */
    public static void remove(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * The WeChat app id to register: one saved under KEY_WECHAT_APP_ID, else the built-in one.
     */
    public static String resolveAppId(Context context, String appId) {
        if (context == null) {
            return appId;
        }
        String saved = getString(context, KEY_WECHAT_APP_ID);
        return saved == null || saved.length() == 0 ? appId : saved;
    }
}
