package loading;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvidex.dhbplugin.view.LoadingDialog;

/**
 * The loading dialog as screens use it, plus hiding the keyboard before a search.
 */
public class LoadingHelper {

    private LoadingHelper() {
    }

    public static void show(Activity activity) {
        LoadingDialog.show(activity, "加载中...");
    }

    public static void dismiss(Activity activity) {
        LoadingDialog.dismiss();
    }

    public static void hide(Activity activity) {
        LoadingDialog.dismiss();
    }

    /**
     * Called when a screen comes back: a loading dialog left open by a request of the screen
     * that was on top is closed.
     */
    public static void refresh(Activity activity) {
        LoadingDialog.dismiss();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
