/*
 * Helpers behind ActivityHost: finding the Activity under a Context and starting a page from a
 * host.
 */
package com.rs.push.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * ActivityHost 的公共实现。
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * context 所属的 Activity（层层拆开 ContextWrapper），找不到时返回 null。
     */
    public static Activity getActivity(Context context) {
        Context current = context;
        // Unwraps nested wrappers one base context at a time; a plain Context that is not a
        // wrapper ends the loop with null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * 从 host 打开 clazz 页面：Fragment 由它自己启动，其它宿主用它的 Context 启动。
     */
    public static void startActivityOfClass(ActivityHost host, Class clazz) {
        // A Fragment starts the page itself and does nothing when it has no Context, e.g. before
        // it is attached.
        if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host;
            if (fragment.getContext() != null) {
                fragment.startActivity(new Intent(fragment.getContext(), clazz));
            }
            return;
        }
        Context context = host.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        // Starting from a Context that has no Activity behind it requires FLAG_ACTIVITY_NEW_TASK.
        if (getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
