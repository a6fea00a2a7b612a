package com.rs.dhb.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a method by name on an object (a FragmentManager method that is not public, for
 * instance), searching its class and superclasses.
 */
public class FragmentUtils {

    private static final String TAG = "FragmentUtils";

    private FragmentUtils() {
    }

    /**
     * Calls target's method of that name taking args (none when args is null); returns its
     * result, or null when there is no such method or the call fails.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        if (target == null || methodName == null) {
            return null;
        }
        int count = args == null ? 0 : args.length;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == count) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args == null ? new Object[0] : args);
                    } catch (Exception e) {
                        Log.w(TAG, "invoke " + methodName + " failed", e);
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
