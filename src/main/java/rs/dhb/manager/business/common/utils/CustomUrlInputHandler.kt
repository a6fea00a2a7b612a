/*
 * Turns text entered in a single-input popup into a web page visit. The popup is dismissed first.
 * A non-empty URL then gets a scheme if it lacks one and opens in the manager or client web view,
 * depending on the login state. Empty input only closes the popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity
import com.rs.dhb.config.ConfigHelper
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 自定义URL输入处理 - 处理用户输入的URL地址
 * 功能：自动补全协议、跳转到网页
 */
class CustomUrlInputHandler(private val activity: FragmentActivity) : (DHBSingleLimitInputPopup, String) -> Unit {
    
    override fun invoke(popup: DHBSingleLimitInputPopup, url: String) = openCustomUrl(popup, url)
    
    fun openCustomUrl(popup: DHBSingleLimitInputPopup, url: String) {
        popup.dismiss()
        
        if (url.isNotEmpty()) {
            // 缺少协议时自动添加 http://
            val cleanUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) {
                "http://$url"
            } else {
                url
            }
            
            // 根据用户登录状态选择不同的WebView
            if (ConfigHelper.isManngerLogin()) {
                CommonX5ManagerWebViewActivity.openUrl(
                    activity, cleanUrl, "自定义网页", null, true
                )
            } else {
                CommonX5ClientWebViewActivity.clientLauncher.openUrl(activity, cleanUrl)
            }
        }
    }
}
