// Stand-in for EasyFloat (com.lzf.easyfloat) utils.LifecycleUtils: follows the app's activities, so that
// floating windows know the top activity and whether the app is in the foreground.
package com.lzf.easyfloat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class LifecycleUtils {

    public static final LifecycleUtils INSTANCE = new LifecycleUtils();

    private Application application;
    private WeakReference<Activity> topActivity;
    private int startedCount;

    private LifecycleUtils() {
    }

    public void setLifecycleCallbacks(Application application) {
        if (this.application == application) {
            return;
        }
        this.application = application;
        // Only the started count and the top activity are kept. No floating window is shown or
        // hidden as the app enters or leaves the foreground, which EasyFloat's own callbacks do on
        // these events.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity.clear();
                }
            }
        });
    }
}
