/*
 * Tells whether a context still belongs to a live activity, unwrapping one ContextWrapper level to
 * find one.
 */
package com.rs.dhb.utils.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextValidator {

    /**
     * 判断上下文是否活着
     *
     * @param context 上下文
     * @return 是否活着
     */
    public static boolean isContextAlive(Context context) {
        // Activity is tested before ContextWrapper because an Activity is itself a ContextWrapper.
        if (context instanceof Activity) {
            return !isActivityGone((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            // Only one level is unwrapped; a wrapper around another wrapper around an activity is
            // reported as alive.
            if (wrapper.getBaseContext() instanceof Activity) {
                return !isActivityGone((Activity) wrapper.getBaseContext());
            }
            return true;
        } else {
            // Contexts that are not activities, including null, are treated as alive.
            return true;
        }
    }

    private static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }
        // An activity counts as gone as soon as it is finishing, before it is actually destroyed.
        return activity.isFinishing() || activity.isDestroyed();
    }
}
