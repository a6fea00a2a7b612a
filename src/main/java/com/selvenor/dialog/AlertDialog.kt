package com.selvenor.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialog

/**
 * Shows a layout in a centred dialog with a transparent window, so the layout's own background is
 * what is seen. Views inside are reached by id through getView and setOnClickListener.
 */
class AlertDialog private constructor(context: Context, @LayoutRes layoutId: Int) :
    AppCompatDialog(context) {

    private val contentView: View = LayoutInflater.from(context).inflate(layoutId, null)

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 80% of the screen width, as tall as the layout needs.
        val width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The view with this id inside the dialog's layout, or null.
     */
    fun getView(@IdRes id: Int): View? {
        return contentView.findViewById(id)
    }

    /**
     * Sets the click listener of the view with this id; does nothing when there is no such view.
     */
    fun setOnClickListener(@IdRes id: Int, listener: View.OnClickListener?) {
        getView(id)?.setOnClickListener(listener)
    }

    class Builder(private val context: Context) {
        @LayoutRes
        private var layoutId: Int = 0

        fun setContentView(@LayoutRes layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        /**
         * Builds the dialog, shows it and returns it.
         */
        fun show(): AlertDialog {
            val dialog = AlertDialog(context, layoutId)
            dialog.show()
            return dialog
        }
    }
}
