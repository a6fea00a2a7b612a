// Stand-in for Android-skin-support (skin.support) SkinCompatManager: only the members this project calls.
// Keeps the app's live activities and re-skins them (every SkinCompatSupportable view) when the skin changes.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public final class SkinCompatManager {

    private static SkinCompatManager instance;

    private final Map<Activity, Boolean> activities = new WeakHashMap<>();
    private boolean skinStatusBarColorEnable = true;
    private boolean skinWindowBackgroundEnable = true;

    private SkinCompatManager(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // This only records the activity, while Android-skin-support's lifecycle hook also
                // installs a layout inflater factory that turns plain widgets into skinnable
                // views.
                activities.put(activity, Boolean.TRUE);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
                activities.remove(activity);
            }
        });
    }

    /** Skinning for the whole app, without a skin package of its own. */
    public static SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            instance = new SkinCompatManager(application);
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        skinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackgroundEnable = enable;
        return this;
    }

    /** Applies the current skin to the shown screens. */
    public void loadSkin() {
        // This re-skins the live activities at once, while Android-skin-support's loadSkin()
        // reloads the skin saved in its preferences and does nothing when none is saved.
        notifyUpdateSkin();
    }

    public void notifyUpdateSkin() {
        for (Activity activity : new ArrayList<>(activities.keySet())) {
            applySkin(activity);
        }
    }

    /** Re-skins one activity: its window (when enabled) and every skinnable view in it. */
    public void applySkin(Activity activity) {
        if (activity.getWindow() == null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (skinStatusBarColorEnable
                && activity.getTheme().resolveAttribute(android.R.attr.statusBarColor, value, true)
                && value.resourceId != 0) {
            activity.getWindow().setStatusBarColor(SkinCompatResources.getColor(activity, value.resourceId));
        }
        if (skinWindowBackgroundEnable
                && activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)
                && value.resourceId != 0 && value.type != TypedValue.TYPE_INT_COLOR_ARGB8) {
            activity.getWindow().setBackgroundDrawable(SkinCompatResources.getDrawable(activity, value.resourceId));
        }
        applySkin(activity.getWindow().getDecorView());
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            for (View child : children) {
                applySkin(child);
            }
        }
    }
}
