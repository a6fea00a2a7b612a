/*
 * Wraps a title-less Dialog that shows a spinner and an optional message, and tracks one shared
 * current instance in the companion object. Static show runs on the main thread. It reuses current
 * when current was shown for the same context object and is still showing; otherwise it closes
 * current and builds a new one. close clears current and then dismisses the dialog unless its host
 * Activity is destroyed.
 */
package com.zenvidex.dhbplugin.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 加载中对话框：一个转圈进度条加一行提示文字。
 *
 * 页面通过静态方法（show/showLoading/showDialog 与 dismiss/hide/closeDialog ...）使用同一个当前对话框：
 * 再次 show 时若宿主相同只更新文字，宿主不同则先关掉旧的；任何一个关闭方法都关掉当前对话框。
 * create 得到一个由调用者持有的实例，它 show 之后同样成为当前对话框，所以静态关闭方法也能关掉它。
 * 关闭可以在任意线程调用，会切到主线程执行。
 */
class LoadingDialog private constructor(context: Context, cancelable: Boolean) {

    /**
     * Static show compares this by identity to decide whether the current dialog can be reused,
     * and it is unwrapped to its Activity before showing or dismissing.
     */
    private val hostContext: Context = context
    private val dialog: Dialog = Dialog(context)
    private val messageView: TextView

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val padding = (20 * density).toInt()

        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        // The minimum size of 120 x 100 dp keeps the box from shrinking around a spinner that has
        // no text.
        box.minimumWidth = (120 * density).toInt()
        box.minimumHeight = (100 * density).toInt()
        box.setPadding(padding, padding, padding, padding)
        val background = GradientDrawable()
        background.setColor(Color.parseColor("#CC000000"))
        background.cornerRadius = 8 * density
        box.background = background

        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        val progressSize = (36 * density).toInt()
        box.addView(progressBar, LinearLayout.LayoutParams(progressSize, progressSize))

        messageView = TextView(context)
        messageView.setTextColor(Color.WHITE)
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        messageView.gravity = Gravity.CENTER
        val textParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textParams.topMargin = (10 * density).toInt()
        box.addView(messageView, textParams)
        // The message stays hidden until setText receives a non-empty message.
        messageView.visibility = android.view.View.GONE

        dialog.setContentView(box)
        dialog.setCancelable(cancelable)
        // Touches outside never close the dialog; the back key closes it only when cancelable is
        // true.
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background lets only the rounded box show, over a light 0.2 dim.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.2f)
        // 对话框不论怎样关闭（返回键、dismiss），都不再是当前对话框
        dialog.setOnDismissListener {
            // Inside this lambda, this is the LoadingDialog. The identity check stops an older
            // dialog's dismissal from clearing a newer current one.
            if (current === this) {
                current = null
            }
        }
    }

    /**
     * 显示这个对话框，它成为当前对话框；之前的当前对话框（若不是它）先关闭。
     * 宿主 Activity 已在结束或已销毁时不显示。
     */
    fun show() {
        val activity = findActivity(hostContext)
        // A context that does not unwrap to an Activity skips this check, and the dialog is shown
        // anyway.
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
            return
        }
        val old = current
        if (old != null && old !== this) {
            // close clears current, because old is current, before this dialog takes its place.
            old.close()
        }
        current = this
        // Repeated calls on a visible dialog only set it as current again.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    /**
     * 关闭这个对话框。Java 里对实例调用 dismiss() 走的是静态的 dismiss()，
     * 因为实例 show() 之后就是当前对话框，效果相同。
     */
    @JvmName("dismissSelf")
    fun dismiss() {
        runOnMain { close() }
    }

    private fun setText(message: String?) {
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(message)) {
            messageView.text = ""
            messageView.visibility = android.view.View.GONE
        } else {
            messageView.text = message
            messageView.visibility = android.view.View.VISIBLE
        }
    }

    private fun close() {
        if (current === this) {
            // current is cleared before the showing check, so a dialog that is already hidden
            // still stops being current.
            current = null
        }
        if (!dialog.isShowing) {
            return
        }
        val activity = findActivity(hostContext)
        // 宿主窗口已销毁时 dismiss 会抛出异常，此时窗口已随宿主消失
        if (activity != null && activity.isDestroyed) {
            return
        }
        dialog.dismiss()
    }

    companion object {

        /**
         * Shared across all pages; the static methods read and write it only inside runOnMain.
         */
        private var current: LoadingDialog? = null

        private val mainHandler = Handler(Looper.getMainLooper())

        private fun runOnMain(action: () -> Unit) {
            // On the main thread the action runs at once, so a show followed by a dismiss there
            // take effect in that order; from other threads the action is posted and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action()
            } else {
                mainHandler.post { action() }
            }
        }

        private fun findActivity(context: Context?): Activity? {
            var c = context
            // Follows baseContext links. Example: a ContextThemeWrapper around an Activity returns
            // the Activity, while the Application context ends on a base that is not a wrapper and
            // yields null.
            while (c is ContextWrapper) {
                if (c is Activity) {
                    return c
                }
                c = c.baseContext
            }
            return null
        }

        /**
         * 建一个由调用者持有的对话框，cancelable 决定返回键能否关闭它。
         */
        @JvmStatic
        fun create(context: Context, cancelable: Boolean): LoadingDialog {
            return LoadingDialog(context, cancelable)
        }

        /**
         * 显示当前对话框，message 为空时只显示进度条；返回键可以关闭。
         */
        @JvmStatic
        fun show(context: Context?, message: String?) {
            // cancelable defaults to true.
            show(context, message, true)
        }

        /**
         * 同上，cancelable 决定返回键能否关闭。
         */
        @JvmStatic
        fun show(context: Context?, message: String?, cancelable: Boolean) {
            if (context == null) {
                return
            }
            runOnMain {
                var dialog = current
                // Example: page A shows, then page B shows; the contexts differ, so A's dialog is
                // closed and a new one is built for B. A second call from A while its dialog is
                // showing only updates the text and cancelable.
                if (dialog == null || dialog.hostContext !== context || !dialog.isShowing) {
                    // Calling close on a dialog that is no longer showing just clears current.
                    dialog?.close()
                    dialog = LoadingDialog(context, cancelable)
                } else {
                    dialog.dialog.setCancelable(cancelable)
                }
                dialog.setText(message)
                dialog.show()
            }
        }

        @JvmStatic
        fun showLoading(context: Context?, message: String?) {
            // showLoading and showDialog forward with cancelable true; showWithCancel passes
            // cancelable through.
            show(context, message)
        }

        @JvmStatic
        fun showDialog(context: Context?, message: String?) {
            show(context, message)
        }

        @JvmStatic
        fun showWithCancel(context: Context?, message: String?, cancelable: Boolean) {
            show(context, message, cancelable)
        }

        /**
         * 更新当前对话框的提示文字；没有显示中的对话框时什么也不做。
         */
        @JvmStatic
        fun setMessage(context: Context?, message: String?) {
            runOnMain {
                current?.setText(message)
            }
        }

        /**
         * 关闭当前对话框。
         */
        @JvmStatic
        fun dismiss() {
            runOnMain {
                current?.close()
            }
        }

        /**
         * 关闭给定的对话框（可为 null）。
         */
        @JvmStatic
        fun dismiss(dialog: LoadingDialog?) {
            if (dialog != null) {
                // If this instance is current, close also clears current.
                runOnMain { dialog.close() }
            }
        }

        /**
         * These aliases forward to dismiss() or dismiss(dialog) and behave the same way.
         */
        @JvmStatic
        fun dismissDialog() {
            dismiss()
        }

        @JvmStatic
        fun dismissDialog(dialog: LoadingDialog?) {
            dismiss(dialog)
        }

        @JvmStatic
        fun dismissLoading() {
            dismiss()
        }

        @JvmStatic
        fun hide() {
            dismiss()
        }

        @JvmStatic
        fun hideLoading() {
            dismiss()
        }

        @JvmStatic
        fun hideDialog() {
            dismiss()
        }

        @JvmStatic
        fun closeDialog() {
            dismiss()
        }
    }
}
