/*
 * Shows a short toast in the centre of the screen. When a callback is given, it runs on the main
 * thread after a fixed delay equal to the short toast duration.
 */
package rs.dhb.manager.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

/**
 * 居中提示; show() 的回调在提示显示完之后才执行, 用于 "提示后关闭页面/刷新" 的场景.
 */
object ToastHelper {

    /** Toast.LENGTH_SHORT 的显示时长 */
    private const val SHORT_DURATION_MS = 2000L

    fun toast(context: Context, message: String?) {
        show(context, message, null)
    }

    fun show(context: Context, message: String?, onFinished: (() -> Unit)?) {
        val toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        if (onFinished != null) {
            // The delay is not tied to the toast, so onFinished runs even if the toast is never
            // seen.
            Handler(Looper.getMainLooper()).postDelayed({ onFinished() }, SHORT_DURATION_MS)
        }
    }
}
