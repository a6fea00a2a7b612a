/*
 * Shared callback for the test input popup: it closes the popup that reported the text, then shows
 * that text in a toast after 输入内容.
 */
package rs.dhb.manager.business.common.utils

import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 输入回调实现
 * 用于测试输入弹窗 - 处理用户输入的文本
 */
object InputTextLogger : (DHBSingleLimitInputPopup, String) -> Unit {
    override fun invoke(innerPopup: DHBSingleLimitInputPopup, inputText: String) {
        innerPopup.dismiss()
        ToastUtils.show("输入内容: $inputText")
    }
}
