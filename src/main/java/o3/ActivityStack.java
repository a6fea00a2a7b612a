package o3;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first. Screens add themselves when created and remove
 * themselves when destroyed; references are weak, so a screen that never removed itself does not
 * stay in memory.
 */
public class ActivityStack {

    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        for (WeakReference<Activity> ref : STACK) {
            if (ref.get() == activity) {
                return;
            }
        }
        STACK.add(new WeakReference<>(activity));
    }

    public static synchronized void removeActivity(Activity activity) {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            if (a == null || a == activity) {
                STACK.remove(i);
            }
        }
    }

    /**
     * The screens still open, oldest first.
     */
    public static synchronized List<Activity> getActivities() {
        List<Activity> list = new ArrayList<>();
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            if (a == null || a.isDestroyed()) {
                STACK.remove(i);
            } else {
                list.add(0, a);
            }
        }
        return list;
    }
}
