/*
 * Serves as a function value over a confirm popup, usable as a callback; invoking it shows a
 * toast, then dismisses that popup.
 */
package rs.dhb.manager.business.common.utils

import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBConfirmPopup

/**
 * 取消按钮点击 - 处理确认弹窗的取消按钮
 * 功能：显示Toast提示并关闭弹窗
 */
object CancelButtonClick : (DHBConfirmPopup) -> Unit {
    
    override fun invoke(popup: DHBConfirmPopup) = onCancelClicked(popup)
    
    fun onCancelClicked(popup: rs.dhb.manager.view.popup.DHBConfirmPopup) {
        ToastUtils.showToast("点击了取消按钮")
        popup.dismiss() // 关闭弹窗
    }
}
