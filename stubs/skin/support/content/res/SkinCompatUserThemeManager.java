// Stand-in for Android-skin-support (skin.support) content.res.SkinCompatUserThemeManager: the user theme,
// colours and pictures (files) that replace the app's own resources; apply() re-skins the shown screens.
package skin.support.content.res;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import skin.support.SkinCompatManager;

public final class SkinCompatUserThemeManager {

    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();

    private final Map<Integer, Integer> colors = new HashMap<>();
    private final Map<Integer, String> drawablePaths = new HashMap<>();

    private SkinCompatUserThemeManager() {
    }

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    /** colorDefault: a colour string such as "#FF3487ED". */
    public void addColorState(int colorRes, String colorDefault) {
        colors.put(colorRes, Color.parseColor(colorDefault));
    }

    /** drawablePath: a picture file that replaces this drawable. */
    public void addDrawablePath(int drawableRes, String drawablePath) {
        drawablePaths.put(drawableRes, drawablePath);
    }

    public void clearColors() {
        colors.clear();
    }

    public void clearDrawables() {
        drawablePaths.clear();
    }

    /** The shown screens take the theme now. */
    public void apply() {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager != null) {
            manager.notifyUpdateSkin();
        }
    }

    Integer getColor(int colorRes) {
        return colors.get(colorRes);
    }

    String getDrawablePath(int drawableRes) {
        return drawablePaths.get(drawableRes);
    }
}
