/*
 * Callback for the host list, which it closes before acting. The "当前:" entry only toasts the
 * stored current host, "自定义输入" opens a manual input, and any other entry is opened as a URL
 * through DebugToolKit with the stored name and title.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * IP选择处理器
 */
class HostSelectHandler(
    private val currentHost: String?,
    private val activity: FragmentActivity,
    private val name: String,
    private val title: String
) : (DHBListSelectSinglePopup<String>, String) -> Unit {
    
    override fun invoke(popup: DHBListSelectSinglePopup<String>, selectedHost: String) {
        popup.dismiss()
        
        // A null currentHost is printed as "null" in the toast text.
        if (selectedHost.startsWith("当前:")) {
            // 当前Host仅提示
            ToastUtils.show("当前Host: $currentHost")
        } else if (selectedHost == "自定义输入") {
            // 自定义输入
            DebugToolKit.openCustomUrlInput(activity, name, title)
        } else {
            // 选择的预设host
            val fullUrl = if (selectedHost.startsWith("http")) selectedHost else "http://$selectedHost"
            DebugToolKit.openUrl(activity, name, fullUrl, title)
        }
    }
}
