/*
 * Declares a static dispatchResult entry point that takes a MessageDialog button listener and its
 * BaseDialog.
 */
package rs.dhb.manager.dialog;

import com.hjq.base.BaseDialog;

public final class DialogDispatcher {

    public static void dispatchResult(MessageDialog.ButtonListener listener,
        BaseDialog dialog) {
    }


}
