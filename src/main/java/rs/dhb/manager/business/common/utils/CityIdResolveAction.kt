/*
 * Handles text entered in a single-line input popup: it closes the popup, looks up an area name
 * for the entered id through CityDataUtils, and shows both in a confirm popup that
 * DismissPopupAction closes.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity

import com.rs.dhb.utils.CityDataUtils

import rs.dhb.manager.view.popup.DHBConfirmPopup
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 城市ID解析动作
 */
class CityIdResolveAction(private val activity: FragmentActivity) : (Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?) {
        // If either argument has the wrong type, or the text is null, the cast throws before
        // anything is dismissed.
        val ip = arg1 as DHBSingleLimitInputPopup
        resolveCityId(ip, arg2 as String)
    }

    private fun resolveCityId(ip: DHBSingleLimitInputPopup, cityId: String) {
        ip.dismiss()
        // Empty input only closes the input popup, and no result popup is shown.
        if (cityId.isNotEmpty()) {
            val cityResult = CityDataUtils.getAreaName(activity, cityId)
            val builder = DHBConfirmPopup.Builder(activity)
            builder.title = "解析结果"
            builder.content = "CityId: $cityId\n地址: $cityResult"
            builder.confirmText = "确定"
            builder.onConfirm = DismissPopupAction
            builder.build().show()
        }
    }
}
