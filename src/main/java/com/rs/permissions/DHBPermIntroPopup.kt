/*
 * Builds a fixed 300dp dialog entirely in init: a message above two equal-width buttons, on a
 * white rounded card over a transparent window. Only Builder can create it; its values are passed
 * straight to the constructor, and unset ones stay null. The back key and outside taps do not
 * close it. Cancel always dismisses. Confirm passes the dialog to the listener and leaves closing
 * to it; with no listener, it dismisses.
 */
package com.rs.permissions

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 申请权限前的说明弹窗：一段说明文字，下面是取消和确认两个按钮。
 * 取消只关闭弹窗；确认交给 Builder.setOnConfirmListener 设置的监听（由它决定是否关闭）。
 */
class DHBPermIntroPopup private constructor(
    context: Context,
    message: String?,
    cancelText: String?,
    confirmText: String?,
    private val onConfirm: ((DHBPermIntroPopup) -> Unit)?
) : Dialog(context) {

    init {
        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        // 20dp; for example, density 3 gives 60 px.
        val padding = (20 * density).toInt()

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val background = GradientDrawable()
        background.setColor(Color.WHITE)
        // The rounded corners only show because the window background is made transparent below.
        background.cornerRadius = 10 * density
        root.background = background

        val messageView = TextView(context)
        // A null message shows empty text.
        messageView.text = message
        messageView.setTextColor(Color.parseColor("#333333"))
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        messageView.setPadding(padding, padding, padding, padding)
        root.addView(
            messageView,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        val buttonHeight = (48 * density).toInt()

        val cancelView = TextView(context)
        cancelView.text = cancelText
        cancelView.gravity = Gravity.CENTER
        cancelView.setTextColor(Color.parseColor("#999999"))
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        cancelView.setOnClickListener { dismiss() }
        // Width 0 with weight 1 on both buttons splits the row in halves whatever the text
        // lengths.
        buttons.addView(cancelView, LinearLayout.LayoutParams(0, buttonHeight, 1f))

        val confirmView = TextView(context)
        confirmView.text = confirmText
        confirmView.gravity = Gravity.CENTER
        confirmView.setTextColor(Color.parseColor("#2D7BF4"))
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        confirmView.setOnClickListener {
            val listener = onConfirm
            if (listener != null) {
                // The dialog stays open; the listener gets it and must call dismiss itself.
                listener.invoke(this)
            } else {
                dismiss()
            }
        }
        buttons.addView(confirmView, LinearLayout.LayoutParams(0, buttonHeight, 1f))

        root.addView(
            buttons,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        setContentView(root)
        // Only the buttons can close it.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Set after setContentView so the size applies to the created window. For example, density
        // 2 gives 600 px.
        window?.setLayout((300 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Every build creates a new dialog from the current values, without showing it.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var cancelText: String? = null
        private var confirmText: String? = null
        private var onConfirm: ((DHBPermIntroPopup) -> Unit)? = null

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setCancelText(text: String?): Builder {
            this.cancelText = text
            return this
        }

        fun setConfirmText(text: String?): Builder {
            this.confirmText = text
            return this
        }

        /**
         * 确认按钮的监听，参数是弹窗本身。
         */
        fun setOnConfirmListener(listener: (DHBPermIntroPopup) -> Unit): Builder {
            this.onConfirm = listener
            return this
        }

        fun build(): DHBPermIntroPopup {
            // A listener set on the Builder is shared by every dialog built from it.
            return DHBPermIntroPopup(context, message, cancelText, confirmText, onConfirm)
        }
    }
}
