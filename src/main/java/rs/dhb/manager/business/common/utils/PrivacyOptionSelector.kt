/*
 * Handles a choice from a single-select popup of privacy actions. The popup is dismissed first,
 * then the selected text is matched exactly against fixed option labels. Most options add a record
 * to the shared PrivacyInfoCollector instance and confirm with a toast; one clears all logs, and
 * one opens the personal information list screen. Text that matches no label only dismisses the
 * popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.privacy.PrivacyInfoCollector
import com.rs.dhb.privacy.PrivacyInfoListActivity
import org.jetbrains.anko.startActivity
import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 隐私功能选项选择 - 处理隐私收集相关选项的选择
 * 功能：添加不同类型的隐私收集记录、管理隐私收集数据
 */
class PrivacyOptionSelector(private val activity: FragmentActivity) : (DHBListSelectSinglePopup<String>, String) -> Unit {
    
    override fun invoke(popup: DHBListSelectSinglePopup<String>, selectedOption: String) =
        onOptionSelected(popup, selectedOption)
    
    fun onOptionSelected(popup: DHBListSelectSinglePopup<String>, selectedOption: String) {
        popup.dismiss()
        
        // Fetched once per selection; every branch except the navigation one works on this same
        // collector.
        val privacyCollector = PrivacyInfoCollector.instance()
        
        when (selectedOption) {
            "添加应用使用统计记录" -> {
                // The seven arguments are positional, so their order must match what addRecord
                // expects; the last one joins the second argument and an item suffix with an
                // underscore.
                privacyCollector.addRecord(
                    "用户使用过程信息",
                    "userUsageInfo",
                    "应用使用统计",
                    "产品功能优化和用户体验改进",
                    "用户使用应用过程中自动收集行为数据",
                    "已收集",
                    "userUsageInfo_usage"
                )
                ToastUtils.showToast("应用使用统计记录已添加")
            }
            
            "添加位置信息收集记录" -> {
                privacyCollector.addRecord(
                    "用户使用过程信息",
                    "userUsageInfo",
                    "位置信息",
                    "提供基于位置的服务和配送功能",
                    "用户主动授权获取位置信息时收集",
                    "已收集",
                    "userUsageInfo_location"
                )
                ToastUtils.showToast("位置信息收集记录已添加")
            }
            
            "添加设备信息收集记录" -> {
                privacyCollector.addRecord(
                    "设备信息",
                    "deviceInfo",
                    "设备型号",
                    "应用功能适配和兼容性保障",
                    "应用启动时自动收集，用于设备适配",
                    "已收集",
                    "deviceInfo_model"
                )
                ToastUtils.showToast("设备信息收集记录已添加")
            }
            
            "添加手机号收集记录" -> {
                privacyCollector.addPhoneRecord("13812345678")
                ToastUtils.showToast("手机号收集记录已添加")
            }
            
            "添加收藏记录收集记录" -> {
                privacyCollector.addFavoriteRecord()
                ToastUtils.showToast("收藏记录收集记录已添加")
            }
            
            "清除所有日志" -> {
                privacyCollector.clearAllLogs()
                ToastUtils.showToast("所有日志已清除")
            }
            
            "跳转个人信息收集清单页" -> {
                // The only branch with no toast; it starts the list activity from the held
                // activity.
                activity.startActivity<PrivacyInfoListActivity>()
            }
        }
    }
}
