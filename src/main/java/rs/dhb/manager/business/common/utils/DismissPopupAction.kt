/*
 * A shared callback that casts its single argument to DHBConfirmPopup and dismisses it; any other
 * type throws.
 */
package rs.dhb.manager.business.common.utils

import rs.dhb.manager.view.popup.DHBConfirmPopup

object DismissPopupAction : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val pp = arg as DHBConfirmPopup
        dismissPopup(pp)
    }

    private fun dismissPopup(pp: DHBConfirmPopup) {
        pp.dismiss()
    }
}
