/*
 * Stateless callback, shared as a singleton, that only closes the confirm popup it receives.
 */
package rs.dhb.manager.business.common.utils

import rs.dhb.manager.view.popup.DHBConfirmPopup

/**
 * 关闭弹窗处理器
 */
object DismissPopupHandler : (DHBConfirmPopup) -> Unit {
    override fun invoke(popup: DHBConfirmPopup) {
        popup.dismiss()
    }
}
