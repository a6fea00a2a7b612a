/*
 * Input-popup callback that sets the entered string as the manager-side mskey. It stores the key
 * in AppUtils.extraStringTwo for the running process and under the "p_mskey" preference, shows a
 * toast, and then closes the popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity

import com.rs.dhb.base.app.AppUtils

import prefs.PrefsUtils
import prefs.ToastUtils

import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 管理端skey输入动作
 */
class MskeyInputAction(private val activity: FragmentActivity) : (Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?) {
        val ip = arg1 as DHBSingleLimitInputPopup
        applyInput(ip, arg2 as String)
    }

    private fun applyInput(ip: DHBSingleLimitInputPopup, msKey: String) {
        // The string is stored as given, and an empty entry is saved too.
        AppUtils.extraStringTwo = msKey
        PrefsUtils.putString(activity, "p_mskey", msKey)
        ToastUtils.show("管理端mskey已更新")
        ip.dismiss()
    }
}
