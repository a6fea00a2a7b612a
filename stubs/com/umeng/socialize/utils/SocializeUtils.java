// Stand-in for the Umeng share SDK's SocializeUtils (not served by any registry).
package com.umeng.socialize.utils;

import android.app.Activity;
import android.app.Dialog;

public class SocializeUtils {
    /**
     * Shows the dialog unless it is missing or its activity is finishing.
     */
    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.getOwnerActivity() instanceof Activity && dialog.getOwnerActivity().isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
