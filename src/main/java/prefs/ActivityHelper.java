package prefs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.ComponentActivity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import o3.ActivityStack;

/**
 * 页面管理: finishes open screens by class name (the screens of ActivityStack), keeps the names of
 * the screens the app was sent to, and clears the signed-in user's data.
 */
public class ActivityHelper {

    /** Most recent last: screens started by name (recordActivity) and jumps (recordJump) */
    private static final List<String> RECORDS = new ArrayList<>();

    private static final int MAX_RECORDS = 20;

    private ActivityHelper() {
    }

    /** Tracks a screen that does not add itself to ActivityStack */
    public static void init(Activity activity) {
        ActivityStack.addActivity(activity);
    }

    public static synchronized void recordActivity(String name) {
        RECORDS.add(name);
        while (RECORDS.size() > MAX_RECORDS) {
            RECORDS.remove(0);
        }
    }

    public static void record(String name) {
        recordActivity(name);
    }

    public static void recordJump(String from, String to) {
        recordActivity(from + "->" + to);
    }

    /** Finishes every open screen of the class with this canonical name */
    public static void finishActivity(String className) {
        for (Activity activity : ActivityStack.getActivities()) {
            if (activity.getClass().getCanonicalName() != null
                    && activity.getClass().getCanonicalName().equals(className)) {
                activity.finish();
            }
        }
    }

    public static void finishActivityByName(String className) {
        finishActivity(className);
    }

    /** Finishes every open screen but those of the class with this canonical name */
    public static void finishAllExcept(String className) {
        for (Activity activity : ActivityStack.getActivities()) {
            if (!activity.getClass().getCanonicalName().equals(className)) {
                activity.finish();
            }
        }
    }

    public static void finishActivitiesExcept(String className) {
        finishAllExcept(className);
    }

    /** The ComponentActivity behind a context, or null */
    public static ComponentActivity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True when the context's screen is finishing or gone; false for other contexts */
    public static boolean isActivityDestroyed(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    public static void dismissProgress() {
        LoadingDialog.dismiss();
    }

    /**
     * Forgets the signed-in user: the saved session keys of both sides and the ones in memory.
     */
    public static void clearUserData() {
        Context context = DhbApplication.getAppContext();
        if (context != null) {
            PrefsUtils.putString(context, "p_skey", null);
            PrefsUtils.putString(context, "p_mskey", null);
        }
        AppUtils.extraStringOne = null;
        AppUtils.extraStringOne = null;
        AppUtils.extraStringTwo = null;
    }
}
