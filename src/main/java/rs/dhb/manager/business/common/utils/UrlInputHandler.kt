package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * URL输入处理器
 */
class UrlInputHandler(
    private val activity: FragmentActivity,
    private val name: String,
    private val title: String
) : (DHBSingleLimitInputPopup, String) -> Unit {
    
    override fun invoke(popup: DHBSingleLimitInputPopup, input: String) {
        // Blank or malformed input only shows a toast and returns before dismiss, so the popup
        // stays open for another try.
        if (input.isBlank()) {
            ToastUtils.show("请输入有效的地址")
            return
        }
        
        if (!DebugToolKit.isValidHostInput(input)) {
            ToastUtils.show("地址格式不正确，请输入如: 192.168.0.237:7001")
            return
        }
        
        val fullUrl = if (input.startsWith("http")) input else "http://$input"
        DebugToolKit.openUrl(activity, name, fullUrl, title)
        popup.dismiss()
    }
}
