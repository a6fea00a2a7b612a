/*
 * Builds a centred confirm popup from a Builder's fields: an optional title, a message, an
 * optional cancel button and a confirm button. Each button hands the popup to its handler, or
 * dismisses it when no handler is set, so a handler must call dismiss itself to close the popup.
 * cancelable controls dismissal by back press and outside touch. It is applied both to the popup's
 * own PopupInfo and to the XPopup builder in showPopup.
 */
package rs.dhb.manager.view.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.rs.push.R

/**
 * 居中确认弹窗, 由 [Builder] 配置: 标题、内容、取消/确定按钮文字与点击处理.
 * A button without a handler just closes the popup; the cancel button is hidden when it has no
 * text. A popup that is not cancelable stays up on back press and outside touches.
 */
class DHBConfirmPopup private constructor(
    context: Context,
    private val builder: Builder
) : CenterPopupView(context) {

    init {
        popupInfo = PopupInfo().apply {
            isDismissOnBackPressed = builder.cancelable
            isDismissOnTouchOutside = builder.cancelable
        }
    }

    override fun getImplLayoutId() = R.layout.popup_dhb_confirm

    override fun onCreate() {
        super.onCreate()
        val titleTv = findViewById<TextView>(R.id.dhb_confirm_title)
        val messageTv = findViewById<TextView>(R.id.dhb_confirm_message)
        val cancelTv = findViewById<TextView>(R.id.dhb_confirm_cancel)
        val okTv = findViewById<TextView>(R.id.dhb_confirm_ok)

        titleTv.text = builder.title
        // A null or empty title hides the title row. The message falls back to content only when
        // message is null, so an empty message still wins over content.
        titleTv.visibility = if (builder.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        messageTv.text = builder.message ?: builder.content

        if (builder.cancelText.isNullOrEmpty()) {
            cancelTv.visibility = View.GONE
            // When the cancel button is hidden, the divider view is hidden with it.
            findViewById<View>(R.id.dhb_confirm_divider).visibility = View.GONE
        } else {
            cancelTv.text = builder.cancelText
        }
        // A null confirmText shows the platform's OK string; an empty one stays empty.
        okTv.text = builder.confirmText ?: context.getString(android.R.string.ok)

        cancelTv.setOnClickListener {
            val listener = builder.cancelListener
            if (listener != null) listener(this) else dismiss()
        }
        okTv.setOnClickListener {
            // Uses the first non-null of onConfirm, confirmListener and callback; the others are
            // ignored. For example, with only callback set, callback runs; with none set, the tap
            // just dismisses.
            val listener = builder.onConfirm ?: builder.confirmListener ?: builder.callback
            if (listener != null) listener(this) else dismiss()
        }
    }

    fun showPopup(): BasePopupView {
        return XPopup.Builder(context)
            .dismissOnBackPressed(builder.cancelable)
            .dismissOnTouchOutside(builder.cancelable)
            .asCustom(this)
            .show()
    }

    class Builder(private val context: Context) {
        @JvmField
        var cancelable: Boolean = true

        @JvmField
        var title: String? = null

        @JvmField
        var message: String? = null

        /** 与 message 相同, message 优先 */
        @JvmField
        var content: String? = null

        @JvmField
        var cancelText: String? = null

        @JvmField
        var confirmText: String? = null

        @JvmField
        var onConfirm: ((DHBConfirmPopup) -> Unit)? = null

        @JvmField
        var confirmListener: ((DHBConfirmPopup) -> Unit)? = null

        @JvmField
        var callback: ((DHBConfirmPopup) -> Unit)? = null

        @JvmField
        var cancelListener: ((DHBConfirmPopup) -> Unit)? = null

        fun build(): DHBConfirmPopup = DHBConfirmPopup(context, this)
    }
}
