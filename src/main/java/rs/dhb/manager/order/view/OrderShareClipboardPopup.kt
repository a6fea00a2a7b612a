/*
 * Centered XPopup dialog that shows the given share text under fixed title and tip labels, with
 * one button that dismisses it. The labels are filled in onCreate, once the layout is inflated.
 * showPopup() builds the popup on its own context and shows it.
 */
package rs.dhb.manager.order.view

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.rs.push.R

/**
 * 分享订单: 分享文字已复制到剪贴板, 弹窗展示这段文字, 提示去聊天中粘贴.
 */
class OrderShareClipboardPopup(context: Context, private val shareText: String) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.popup_order_share_clipboard

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.share_clipboard_title).text = "分享内容已复制"
        findViewById<TextView>(R.id.share_clipboard_content).text = shareText
        findViewById<TextView>(R.id.share_clipboard_tip).text = "可粘贴发送给客户"
        findViewById<TextView>(R.id.share_clipboard_ok).apply {
            text = "知道了"
            setOnClickListener { dismiss() }
        }
    }

    fun showPopup(): BasePopupView = XPopup.Builder(context).asCustom(this).show()
}
