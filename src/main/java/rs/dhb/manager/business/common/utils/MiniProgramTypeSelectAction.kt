/*
 * Selection callback for the mini-program environment popup: it casts the popup and the chosen
 * option, parses the option's valueUp as an integer, and stores it in
 * WeChatPayHelper.miniProgramType.
 */
package rs.dhb.manager.business.common.utils

import com.rs.dhb.pay.wechat.WeChatPayHelper
import com.rs.dhb.tools.okhttp.response.DHBOptionModel

import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 小程序环境切换动作处理
 */
object MiniProgramTypeSelectAction : (Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?) {
        val pp = arg1 as DHBListSelectSinglePopup<DHBOptionModel>
        val envOption = arg2 as DHBOptionModel
        onMiniProgramTypeSelected(pp, envOption)
    }

    private fun onMiniProgramTypeSelected(
        pp: DHBListSelectSinglePopup<DHBOptionModel>,
        envOption: DHBOptionModel
    ) {
        // If valueUp is "2", the type becomes 2; a null valueUp throws NullPointerException and
        // non-numeric text throws NumberFormatException, leaving the type unchanged.
        val envValue = envOption.valueUp!!.toInt()
        WeChatPayHelper.miniProgramType = envValue
    }
}
