// Stand-in for PictureSelector (com.luck.picture.lib) utils.ActivityCompatHelper: only what this project calls.
package com.luck.picture.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ActivityCompatHelper {

    private ActivityCompatHelper() {
    }

    /** False when the context belongs to an activity that is finishing or destroyed. */
    public static boolean assertValidRequest(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity activity = (Activity) c;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context != null;
    }
}
