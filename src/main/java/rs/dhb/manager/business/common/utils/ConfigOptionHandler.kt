/*
 * Handles a choice from the single-select list of debug configuration options. It closes the list
 * first. Then it either shows the current config, restores the default config, or maps the choice
 * to a host key and passes the key and the full option text to DebugToolKit.applyHostSelection.
 * Options are matched by substring, so the order of the checks decides which branch wins.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 配置选项处理器
 */
class ConfigOptionHandler(private val activity: FragmentActivity) :
    (DHBListSelectSinglePopup<String>, String) -> Unit {
    
    override fun invoke(popup: DHBListSelectSinglePopup<String>, selectedOption: String) {
        popup.dismiss()
        // The two fixed actions are checked before any host key, so an option text that contains
        // both kinds of wording goes to the fixed action.
        when {
            selectedOption.contains("查看当前配置") -> {
                DebugToolKit.showCurrentConfig(activity)
            }
            selectedOption.contains("恢复默认配置") -> {
                DebugToolKit.restoreDefaultConfig(activity)
            }
            else -> {
                // 处理域名配置相关选项
                val hostKey = when {
                    selectedOption.contains("dhbfront-manager-mobile") -> "dhbfront-manager-mobile"
                    selectedOption.contains("dhb168-passport") -> "dhb168-passport"
                    selectedOption.contains("dhb168-api") -> "dhb168-api"
                    // This must stay above the dhbfront-mobile check, because an option such as
                    // "dhbfront-mobile-pay xyz" also contains "dhbfront-mobile" and would
                    // otherwise resolve to that shorter key.
                    selectedOption.contains("dhbfront-mobile-pay") -> "dhbfront-mobile-pay"
                    selectedOption.contains("dhbfront-mobile") -> "dhbfront-mobile"
                    selectedOption.contains("bff-warehouse") -> "bff-warehouse"
                    selectedOption.contains("bff-user") -> "bff-user"
                    selectedOption.contains("bff-payment") -> "bff-payment"
                    selectedOption.contains("bff-order") -> "bff-order"
                    selectedOption.contains("dhbsrv-print") -> "dhbsrv-print"
                    else -> null
                }
                // An option that matches no known key does nothing beyond the dismissal above.
                if (hostKey != null) {
                    DebugToolKit.applyHostSelection(activity, hostKey, selectedOption)
                }
            }
        }
    }
}
