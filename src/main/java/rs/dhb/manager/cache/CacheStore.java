/*
 * Key-value cache backed by one MMKV store opened in multi-process mode and reached through a
 * lazily built singleton. Each accessor reopens the store if the field is null, then reads or
 * writes through MMKV's typed encode and decode calls. A missing key yields the getter's own
 * fallback. Every typed getter returns a fixed value for a null key without touching the store.
 */
package rs.dhb.manager.cache;

import org.jetbrains.annotations.NotNull;

import com.tencent.mmkv.MMKV;

public class CacheStore {
    /**
     * Fallback for getFloat when the key is null, empty or absent; callers cannot tell it apart
     * from a stored 0.667f.
     */
    public final static float defaultFloat = 0.667f;
    /**
     * Volatile so a store reopened by one thread is seen by others; every accessor re-creates it
     * when it is null before use.
     */
    private volatile MMKV mmkv = createMmkv();

    @NotNull
    private MMKV createMmkv() {
        // Fixed store ID shared by every caller; MULTI_PROCESS_MODE lets other app processes open
        // the same data.
        return MMKV.mmkvWithID("DHB_CACHE", MMKV.MULTI_PROCESS_MODE);
    }

    private boolean isEitherNull(String key, String value) {
        return key == null || value == null;
    }

    /**
     * Holder idiom: the JVM builds instance on the first call to get(), so creation is lazy and
     * happens once without explicit locking.
     */
    private static class SingletonHolder {
        private final static CacheStore instance = new CacheStore();

        static CacheStore get() {
            return instance;
        }
    }

    public static CacheStore getInstance() {
        return SingletonHolder.get();
    }

    private CacheStore() {
    }

    /**
     * 清除所有缓存
     */
    public void clear() {
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        // Wipes every key and keeps the reference open, so accessors on other threads keep a
        // usable store.
        if (mmkv != null)
            mmkv.clearAll();
    }

    public boolean contains(String key) {
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        return mmkv.contains(key);
    }

    /**
     * @param key key
     * @return 若不存在，默认false；
     */
    public boolean getBoolean(String key) {
        if (key == null) {
            return false;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        return mmkv.decodeBool(key, false);
    }

    /**
     * @param key key
     * @return 若不存在，默认true；
     */
    public boolean getBooleanOrTrue(String key) {
        // A null key returns false here, not the true used for an absent key.
        if (key == null) {
            return false;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        return mmkv.decodeBool(key, true);
    }

    /**
     * @param key key
     * @return defaultFloat if key is null, empty or not stored
     */
    public float getFloat(String key) {
        if (key == null || "".equals(key)) {
            return defaultFloat;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        if (!mmkv.contains(key)) {
            return defaultFloat;
        }
        return mmkv.decodeFloat(key, defaultFloat);
    }

    /**
     * @param key key
     * @return -1 if key==null
     */
    public int getIntOrMinusOne(String key) {
        if (key == null) {
            return -1;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        return mmkv.decodeInt(key, -1);
    }

    /**
     * @param key key
     * @return 0 if key==null
     */
    public int getIntOrZero(String key) {
        if (key == null) {
            return 0;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        return mmkv.decodeInt(key, 0);
    }

    /**
     * @param key key
     * @return -1 if key==null
     */
    public long getLong(String key) {
        if (key == null) {
            return -1;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        return mmkv.decodeLong(key, -1);
    }

    /**
     *
     * @param key key
     * @return null if key==null;
     */
    public String getString(String key) {
        if (key == null) {
            return null;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        // An absent key yields an empty string, while a null key yields null, so callers must
        // handle both.
        return mmkv.decodeString(key, "");
    }

    public String getStringOrDefault(String key, String defalt) {
        if (key == null) {
            // A null key returns null, not the caller's default.
            return null;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        return mmkv.decodeString(key, defalt);
    }

    /**
     * @param key key
     * @return null if key==null;
     */
    public String getJsonOrEmpty(String key) {
        if (key == null) {
            return null;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        // Absent keys read as the empty JSON object text, so callers can parse the result
        // directly.
        return mmkv.decodeString(key, "{}");
    }

    public boolean remove(String key) {
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        // Only an existing key is removed; the result is the commit outcome, and false also means
        // the key was absent.
        if (mmkv.contains(key)) {
            return mmkv.edit().remove(key).commit();
        }
        return false;
    }

    public void putBoolean(String key, boolean value) {
        if (key == null) {
            return;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        mmkv.encode(key, value);
    }

    public boolean putFloat(String key, float value) {
        if (key == null) {
            return false;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        // Returns MMKV's write result, unlike the other put methods, which discard it.
        return mmkv.encode(key, value);
    }

    public void putInt(String key, int value) {
        if (key == null) {
            return;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        mmkv.encode(key, value);
    }

    public void putLong(String key, long value) {
        if (key == null) {
            return;
        }
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        mmkv.encode(key, value);
    }

    public void putString(String key, String value) {
        // A null key or a null value is ignored, so putString cannot clear a key. Use remove for
        // that.
        if (!isEitherNull(key, value)) {
            if (mmkv == null) {
                mmkv = createMmkv();
            }
            mmkv.encode(key, value);
        }
    }
}
