/*
 * A single-select list popup of test entries; each string is shown unchanged as its label, and the
 * SelectedItemLogger is passed straight to the parent.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 测试列表选择器 - 处理测试列表选择
 * 功能：测试列表的单选弹窗
 */
class TestListSelector(
    activity: FragmentActivity,
    testList: List<String>,
    handler: SelectedItemLogger
) : DHBListSelectSinglePopup<String>(activity, "测试列表选择", testList, null, handler) {
    
    override fun getItemText(item: String): String = item
}
