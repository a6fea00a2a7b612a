/*
 * Shared callback for the test list popup: it closes the popup that reported the choice, then
 * shows the chosen string in a toast after 选择了.
 */
package rs.dhb.manager.business.common.utils

import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 选择项处理回调实现
 * 用于测试列表选择弹窗 - 处理用户选择的项目
 */
object SelectedItemLogger : (DHBListSelectSinglePopup<String>, String) -> Unit {
    override fun invoke(innerPopup: DHBListSelectSinglePopup<String>, item: String) {
        innerPopup.dismiss()
        ToastUtils.show("选择了: $item")
    }
}
