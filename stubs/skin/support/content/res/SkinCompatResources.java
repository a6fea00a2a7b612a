// Stand-in for Android-skin-support (skin.support) content.res.SkinCompatResources: reads a colour or picture,
// from the user theme when it replaces it, else from the app's resources.
package skin.support.content.res;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class SkinCompatResources {

    private SkinCompatResources() {
    }

    public static int getColor(Context context, int resId) {
        Integer color = SkinCompatUserThemeManager.get().getColor(resId);
        if (color != null) {
            return color;
        }
        // With no user-theme colour this goes straight to the app's resources, while
        // Android-skin-support would first look in any loaded skin package.
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        String path = SkinCompatUserThemeManager.get().getDrawablePath(resId);
        if (path != null && new File(path).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
