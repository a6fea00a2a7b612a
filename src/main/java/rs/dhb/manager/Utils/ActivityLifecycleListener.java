package rs.dhb.manager.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rs.dhb.base.app.AppUtils;

import java.lang.ref.WeakReference;

import o3.ActivityStack;

/**
 * Keeps every screen in ActivityStack from creation to destruction, so screens can be finished by
 * name, and keeps AppUtils.previousActivity at the screen shown before the current one (a finish
 * page closes the pay page it came from through it).
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private WeakReference<Activity> lastResumed;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Activity last = lastResumed == null ? null : lastResumed.get();
        if (last != activity) {
            AppUtils.previousActivity = last;
            lastResumed = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.removeActivity(activity);
        if (AppUtils.previousActivity == activity) {
            AppUtils.previousActivity = null;
        }
        if (lastResumed != null && lastResumed.get() == activity) {
            lastResumed = null;
        }
    }
}
