/*
 * Serves as a function value over a confirm popup, usable as a callback; invoking it shows a
 * toast, then dismisses the popup, just as the cancel handler does.
 */
package rs.dhb.manager.business.common.utils

import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBConfirmPopup

/**
 * 确定按钮点击 - 处理确认弹窗的确定按钮
 * 功能：显示Toast提示并关闭弹窗
 */
object ConfirmButtonClick : (DHBConfirmPopup) -> Unit {
    
    override fun invoke(popup: DHBConfirmPopup) = onConfirmClicked(popup)
    
    fun onConfirmClicked(popup: rs.dhb.manager.view.popup.DHBConfirmPopup) {
        ToastUtils.showToast("点击了确定按钮")
        popup.dismiss() // 关闭弹窗
    }
}
