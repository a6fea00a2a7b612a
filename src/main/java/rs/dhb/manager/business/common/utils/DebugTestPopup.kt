/*
 * A single-select list popup titled "DEBUG Tools Popup" that lists the given strings with no
 * current item and passes the choice to the supplied handler.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity

import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 调试测试弹窗
 */
class DebugTestPopup(
    activity: FragmentActivity,
    testTools: MutableList<String>,
    handler: MenuSelectHandler
) : DHBListSelectSinglePopup<String>(activity, "DEBUG Tools Popup", testTools, null, handler) {
    override fun getItemText(item: String): String {
        return item
    }
}
