/*
 * Forwards show events to a weakly held listener; a null or already collected listener makes
 * onShow do nothing.
 */
package com.selvenor.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

class WeakShowListener(listener: DialogInterface.OnShowListener?) :
    DialogInterface.OnShowListener {

    private var weakRef: WeakReference<DialogInterface.OnShowListener> = WeakReference(listener)

    override fun onShow(dialog: DialogInterface?) {
        weakRef.get()?.onShow(dialog)
    }
}
