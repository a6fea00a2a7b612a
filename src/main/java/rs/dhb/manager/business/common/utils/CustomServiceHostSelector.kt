/*
 * A single-select list popup for picking which service host to set; each host string is shown
 * unchanged as its label, and handler is passed straight to the parent popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 自定义服务地址选择器 - 处理服务地址选择弹窗
 * 功能：选择要设置的服务
 */
class CustomServiceHostSelector(
    activity: FragmentActivity,
    hosts: List<String>,
    handler: ConfigOptionHandler
) : DHBListSelectSinglePopup<String>(activity, "选择要设置的服务", hosts, null, handler) {
    
    override fun getItemText(item: String): String = item
}
