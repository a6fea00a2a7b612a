/*
 * Input-popup callback that sets the entered string as the ordering-side skey. It stores the key
 * in AppUtils.extraStringOne for the running process and under the "p_skey" preference, shows a
 * toast, and then closes the popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity

import com.rs.dhb.base.app.AppUtils

import prefs.PrefsUtils
import prefs.ToastUtils

import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 订货端skey输入动作
 */
class PSkeyInputAction(private val activity: FragmentActivity) : (Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?) {
        val ip = arg1 as DHBSingleLimitInputPopup
        applyInput(ip, arg2 as String)
    }

    private fun applyInput(ip: DHBSingleLimitInputPopup, psKey: String) {
        // The string is stored as given, and an empty entry is saved too.
        AppUtils.extraStringOne = psKey
        PrefsUtils.putString(activity, "p_skey", psKey)
        ToastUtils.show("订货端skey已更新")
        ip.dismiss()
    }
}
