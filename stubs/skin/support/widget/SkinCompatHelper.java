// Stand-in for Android-skin-support (skin.support) widget.SkinCompatHelper: only what this project calls.
package skin.support.widget;

public final class SkinCompatHelper {

    private static final int INVALID_ID = 0;

    private SkinCompatHelper() {
    }

    /** The app's own resources can be skinned; the framework's (package 0x01) cannot and give INVALID_ID. */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0x01 ? INVALID_ID : resId;
    }
}
