/*
 * Shows a centered popup with one message and a close icon. After XPopup inflates popup_tips,
 * onCreate binds the views, fills in the text and makes the icon dismiss the popup.
 */
package rs.dhb.manager.view.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.hjq.shape.view.ShapeTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.rs.push.R

class DHBCenterTipsPopup(
    context: Context,
    private val message: String?
) : CenterPopupView(context) {
    /**
     * Each view is looked up lazily on first access, so a Binding is only usable after the layout
     * is inflated, which is why onCreate creates it.
     */
    inner class Binding {
        val tvMsg by lazy { findViewById<ShapeTextView>(R.id.tvMsg) }
        val ivClose by lazy { findViewById<ImageView>(R.id.ivClose) }
    }

    lateinit var binding: Binding

    override fun getImplLayoutId() = R.layout.popup_tips

    override fun onCreate() {
        super.onCreate()
        binding = Binding()

        // A null message leaves the text view empty.
        binding.tvMsg.text = message
        binding.ivClose.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Hands this popup to an XPopup builder, shows it and returns the shown view.
     */
    fun createPopupView(): BasePopupView? {
        return XPopup.Builder(context)
            .asCustom(this)
            .show()
    }
}
