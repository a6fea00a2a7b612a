/*
 * Selection callback for the pay test UID popup: it casts the popup and the chosen option, passes
 * the option's valueUp to DebugToolKit.setPayTestUid, shows the option's text in a toast, and then
 * dismisses the popup.
 */
package rs.dhb.manager.business.common.utils

import com.rs.dhb.tools.okhttp.response.DHBOptionModel

import prefs.ToastUtils

import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 支付测试UID选择动作处理
 */
object PayTestUidSelectAction : (Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?) {
        val pp = arg1 as DHBListSelectSinglePopup<DHBOptionModel>
        val uidOption = arg2 as DHBOptionModel
        onPayTestUidSelected(pp, uidOption)
    }

    private fun onPayTestUidSelected(
        pp: DHBListSelectSinglePopup<DHBOptionModel>,
        uidOption: DHBOptionModel
    ) {
        // A null valueUp throws here, before the toast and the dismiss run.
        DebugToolKit.setPayTestUid(uidOption.valueUp!!)
        ToastUtils.show("testUID已设置为: ${uidOption.text}")
        pp.dismiss()
    }
}
