// Stand-in for Android-skin-support's androidx.appcompat.app.SkinAppCompatDelegateImpl: the AppCompat
// delegate of a skinned activity (one per activity); a content view it sets takes the current skin at once.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {

    private static final Map<Activity, SkinAppCompatDelegateImpl> DELEGATES = new WeakHashMap<>();

    private final Activity activity;

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
        this.activity = activity;
    }

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        SkinAppCompatDelegateImpl delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = new SkinAppCompatDelegateImpl(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }

    private void skinContent() {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager != null) {
            manager.applySkin(activity);
        }
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        skinContent();
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        skinContent();
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams lp) {
        super.setContentView(v, lp);
        skinContent();
    }
}
