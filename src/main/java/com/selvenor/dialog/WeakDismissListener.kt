/*
 * Forwards dismiss events to a weakly held listener, so this wrapper does not keep the listener
 * alive; if it is null or collected, dismissals are ignored.
 */
package com.selvenor.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

class WeakDismissListener(listener: DialogInterface.OnDismissListener?) :
    DialogInterface.OnDismissListener {

    private var weakRef: WeakReference<DialogInterface.OnDismissListener> =
        WeakReference(listener)

    override fun onDismiss(dialog: DialogInterface?) {
        weakRef.get()?.onDismiss(dialog)
    }
}
