package snackbar;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short coloured notices at the bottom of a dialog, shown above its confirm button.
 */
public class SnackbarUtil {

    /** The tip colours of the option dialogs: a pale orange strip with orange text */
    private static final int TIP_BACKGROUND = Color.parseColor("#FFF3EC");
    private static final int TIP_TEXT = Color.parseColor("#FF6645");

    private SnackbarUtil() {
    }

    /** A short snackbar in the parent with the given background and text colours */
    public static Snackbar makeColored(View parent, String text, int backgroundColor, int textColor) {
        Snackbar snackbar = Snackbar.make(parent, text, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        view.setBackgroundColor(backgroundColor);
        TextView tv = view.findViewById(com.google.android.material.R.id.snackbar_text);
        if (tv != null) {
            tv.setTextColor(textColor);
        }
        return snackbar;
    }

    /**
     * Shows the snackbar just above the anchor view, with the given left, top and right margins.
     */
    public static Snackbar anchorTo(View anchor, int left, int top, int right, Snackbar snackbar) {
        snackbar.setAnchorView(anchor);
        ViewGroup.LayoutParams lp = snackbar.getView().getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(left, top, right, mlp.bottomMargin);
            snackbar.getView().setLayoutParams(mlp);
        }
        return snackbar;
    }

    /** A tip in the option dialog's colours, shown above the confirm button */
    public static void showTip(String text, View parent, View anchor) {
        anchorTo(anchor, 0, 0, 0, makeColored(parent, text, TIP_BACKGROUND, TIP_TEXT)).show();
    }
}
