/*
 * Selection callback for the WebView type popup: it casts the popup and the chosen option, turns
 * valueUp into a boolean flag for DebugToolKit.setWebViewType, shows the option's text in a toast,
 * and dismisses the popup.
 */
package rs.dhb.manager.business.common.utils

import com.rs.dhb.tools.okhttp.response.DHBOptionModel

import prefs.ToastUtils

import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * WebView类型切换动作处理
 */
object WebViewTypeSelectAction : (Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?) {
        val pp = arg1 as DHBListSelectSinglePopup<DHBOptionModel>
        val weViewOption = arg2 as DHBOptionModel
        onWebViewTypeSelected(pp, weViewOption)
    }

    private fun onWebViewTypeSelected(
        pp: DHBListSelectSinglePopup<DHBOptionModel>,
        weViewOption: DHBOptionModel
    ) {
        // toBoolean gives true only for "true" in any letter case, so "1" or "yes" gives false; a
        // null valueUp throws before anything changes.
        val isX5 = weViewOption.valueUp!!.toBoolean()
        DebugToolKit.setWebViewType(isX5)
        ToastUtils.show("WebView类型已切换为: ${weViewOption.text}")
        pp.dismiss()
    }
}
