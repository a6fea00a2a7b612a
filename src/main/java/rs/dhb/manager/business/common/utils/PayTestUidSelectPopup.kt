/*
 * A single-select list popup titled 设置云资金余额支付testUID that lists UID options, passes currentUid as
 * the current item, and sends the chosen option to PayTestUidSelectAction.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity

import com.rs.dhb.tools.okhttp.response.DHBOptionModel

import java.util.ArrayList

import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 支付测试UID选择弹窗
 */
class PayTestUidSelectPopup(
    activity: FragmentActivity,
    uidOptions: ArrayList<DHBOptionModel>,
    currentUid: DHBOptionModel,
    action: PayTestUidSelectAction
) : DHBListSelectSinglePopup<DHBOptionModel>(
    activity,
    "设置云资金余额支付testUID",
    uidOptions,
    currentUid,
    action
) {
    /**
     * Rows and the toast show text, while the UID that is set comes from valueUp.
     */
    override fun getItemText(item: DHBOptionModel): String {
        return item.text
    }
}
