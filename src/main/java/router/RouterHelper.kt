package router

import android.app.Activity
import android.content.Intent
import com.rs.dhb.pay.activity.PayMethodChoiceActivity
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult

/**
 * Screens opened from more than one place.
 */
class RouterHelper {

    companion object {

        /**
         * Opens the payment of a just-submitted order that the customer's prepaid balance pays
         * on its own (auto pay).
         */
        fun startPay(activity: Activity, ordersId: String?, amount: String?) {
            val data = CartRerurnBackResult.ReturnData()
            data.orders_id = ordersId
            data.discount_total = amount
            val intent = Intent(activity, PayMethodChoiceActivity::class.java)
            intent.putExtra("payData", data)
            intent.putExtra("type", "pay")
            intent.putExtra("from", "submit_order")
            intent.putExtra("auto_pay", true)
            activity.startActivity(intent)
        }
    }
}
