/*
 * Takes an order ID typed into an input popup and closes the popup. For non-empty input, it
 * launches the split-order merge-pay web page with a transparent start.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.config.C
import com.rs.dhb.order.activity.SplitOrderMergePayWebViewActivity
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 订单拆分输入处理器
 */
class OrderSplitInputHandler(private val activity: FragmentActivity) :
    (DHBSingleLimitInputPopup, String) -> Unit {
    
    override fun invoke(ip: DHBSingleLimitInputPopup, ordersId: String) {
        ip.dismiss()
        // Empty input only closes the popup.
        if (ordersId.isNotEmpty()) {
            // For ordersId "123", the link is C.H5Url followed by
            // "/mobile-index/order/split?orders_id=123". The link is passed through
            // DebugConfig.url before launch.
            val link = C.H5Url + "/mobile-index/order/split?orders_id=" + ordersId
            SplitOrderMergePayWebViewActivity.Launcher.startWithTransparency(
                activity, 
                com.rs.dhb.config.DebugConfig.url(link)
            )
        }
    }
}
