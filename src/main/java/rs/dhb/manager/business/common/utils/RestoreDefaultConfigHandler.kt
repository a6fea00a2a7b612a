/*
 * Confirm-popup callback that resets the domain settings to a fresh DomainModel while keeping the
 * current environment code. It applies the model in this process, then sends the same model to the
 * sub-process. The outcome is toasted, and the popup is closed either way.
 */
package rs.dhb.manager.business.common.utils

import com.rs.dhb.tools.okhttp.domain.DomainChangeForSubProcess
import com.rs.dhb.tools.okhttp.domain.DomainManager
import com.rs.dhb.tools.okhttp.domain.DomainModel
import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBConfirmPopup

/**
 * 恢复默认配置处理器
 */
object RestoreDefaultConfigHandler : (DHBConfirmPopup) -> Unit {
    override fun invoke(popup: DHBConfirmPopup) {
        try {
            // 恢复默认配置:使用默认值并保留当前环境
            val defaultModel = DomainModel()
            val currentEnv = DomainManager.domainModel.envCode
            // Copying envCode keeps the active environment, while every other field keeps the
            // defaults of a new DomainModel.
            defaultModel.envCode = currentEnv
            
            // 重新设置默认配置
            DomainManager.updateDomains(defaultModel)
            
            // 通知子进程
            DomainChangeForSubProcess.sendDomainChange(defaultModel)
            
            ToastUtils.show("已恢复为默认配置")
        } catch (e: Exception) {
            // An exception from either updateDomains or sendDomainChange lands here, so the
            // failure toast can appear after the local update has already run.
            e.printStackTrace()
            ToastUtils.show("恢复失败: ${e.message}")
        }
        // The popup is dismissed after the try/catch, so it closes on both success and failure.
        popup.dismiss()
    }
}
