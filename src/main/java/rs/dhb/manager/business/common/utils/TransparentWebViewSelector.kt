/*
 * Opens one of three transparent-background web pages chosen from a single-select popup. The popup
 * is dismissed first, then the selected text is matched exactly. Each match opens the client web
 * view with its header hidden and shows a toast; any other text only dismisses the popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity
import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 透明WebView选择 - 处理透明背景浏览器页面的选择
 * 功能：打开不同类型的透明效果网页
 */
class TransparentWebViewSelector(private val activity: FragmentActivity) : (DHBListSelectSinglePopup<String>, String) -> Unit {
    
    override fun invoke(popup: DHBListSelectSinglePopup<String>, selectedOption: String) =
        openTransparentPage(popup, selectedOption)
    
    fun openTransparentPage(popup: DHBListSelectSinglePopup<String>, selectedOption: String) {
        popup.dismiss()
        
        when (selectedOption) {
            "透明WebView - 加载网页" -> {
                // An inline data URL, so no network is needed; the body stays transparent and only
                // a fixed, centred caption near the bottom is drawn.
                CommonX5ClientWebViewActivity.clientLauncher.openUrlWithHideHead(activity, "data:text/html,<html><body style='background:transparent;'><div style='position:fixed;bottom:50px;left:50%;transform:translateX(-50%);background:rgba(0,0,0,0.8);color:white;padding:20px;border-radius:10px;text-align:center;'>透明Activity演示<br/>可以看到下层应用界面</div></body></html>")
                ToastUtils.showToast("已打开透明背景网页，隐藏头部，展示透明效果")
            }
            
            "透明WebView - 加载本地HTML" -> {
                // Loaded from the app's assets folder, so the file must be bundled with the app.
                CommonX5ClientWebViewActivity.clientLauncher.openUrlWithHideHead(activity, "file:///android_asset/test_transparent_modal.html")
                ToastUtils.showToast("已打开透明背景HTML页面，隐藏头部，可以看到下层应用界面")
            }
            
            "透明WebView - 空白页面" -> {
                CommonX5ClientWebViewActivity.clientLauncher.openUrlWithHideHead(activity, "data:text/html,<html><body style='background:transparent;'></body></html>")
                ToastUtils.showToast("已打开透明空白页面，隐藏头部，完全透明效果")
            }
        }
    }
}
