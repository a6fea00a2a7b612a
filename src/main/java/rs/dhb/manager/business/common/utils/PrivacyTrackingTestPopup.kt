/*
 * Single-choice list popup titled 隐私追踪管理器测试 that shows each string unchanged as its row text and
 * passes the selected one to a PrivacyOptionSelector.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

class PrivacyTrackingTestPopup( activity: FragmentActivity, list: List<String>, handler: PrivacyOptionSelector ) :
    DHBListSelectSinglePopup<String>(
        activity,
        "隐私追踪管理器测试",
        list,
        null,
        handler
    ) {

    override fun getItemText(item: String): String {
        return item
    }

}
