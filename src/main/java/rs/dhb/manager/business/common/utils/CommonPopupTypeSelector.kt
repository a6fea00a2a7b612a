/*
 * A single-select list popup for choosing a popup type; each string is shown unchanged as its own
 * label, and handler is passed straight to the parent popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 常用弹窗类型选择器 - 处理弹窗类型选择
 * 功能：支持多种常用弹窗类型的选择和展示
 */
class CommonPopupTypeSelector(
    activity: FragmentActivity,
    popupTypes: ArrayList<String>,
    handler: CommonPopupSelectionHandler
) : DHBListSelectSinglePopup<String>(activity, "选择弹窗类型", popupTypes, null, handler) {
    
    override fun getItemText(item: String): String = item
}
