/*
 * Single-choice list popup titled 透明Activity演示选项 that shows each string unchanged as its row text
 * and passes the selected one to a TransparentWebViewSelector.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

class TransparentActivityDemoPopup( activity: FragmentActivity, list: List<String>, handler: TransparentWebViewSelector ) :
    DHBListSelectSinglePopup<String>(
        activity,
        "透明Activity演示选项",
        list,
        null,
        handler
    ) {

    override fun getItemText(item: String): String {
        return item
    }

}
