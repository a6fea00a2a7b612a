/*
 * A single-select list popup titled WebView类型切换 that lists WebView options, passes curWeView as
 * the current item, and sends the chosen option to WebViewTypeSelectAction.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity

import com.rs.dhb.tools.okhttp.response.DHBOptionModel

import java.util.ArrayList

import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * WebView类型选择弹窗
 */
class WebViewTypeSelectPopup(
    activity: FragmentActivity,
    weViews: ArrayList<DHBOptionModel>,
    curWeView: DHBOptionModel,
    action: WebViewTypeSelectAction
) : DHBListSelectSinglePopup<DHBOptionModel>(activity, "WebView类型切换", weViews, curWeView, action) {
    /**
     * Rows show the option's text, while the action parses valueUp as a boolean.
     */
    override fun getItemText(item: DHBOptionModel): String {
        return item.text
    }
}
