/*
 * A footer for the online confirm-order screen that shows the goods total, tax total and freight.
 * Its values are read as strings from the owning activity's checkout model. The layout is inflated
 * and filled once in init. bindPriceData can be called again to show new values.
 */
package rs.dhb.manager.view

import android.view.View
import android.widget.RelativeLayout
import com.rs.push.R
import android.widget.TextView
import rs.dhb.manager.order.activity.MOnLineConfirmOrderActivity

class MOnLineConfirmOrderFooterView(activity: MOnLineConfirmOrderActivity) : RelativeLayout(activity){

    var attachActivity: MOnLineConfirmOrderActivity = activity
    private val goodsTotalTv get() = findViewById<TextView>(R.id.goodsTotalTv)
    private val taxTotalTv get() = findViewById<TextView>(R.id.taxTotalTv)
    private val freightTv get() = findViewById<TextView>(R.id.freightTv)

    init {
        View.inflate(context,R.layout.item_m_on_line_confirm_order_footerview,this)
        bindPriceData()
    }

    fun bindPriceData(){
        val data = attachActivity.getCheckOutModel()?.data
        // The checkout model and its data must already exist when the footer is constructed,
        // because init calls this method and !! throws on null.
        goodsTotalTv.text = data!!.total_price
        taxTotalTv.text = data.total_invoice_price
        freightTv.text = data.total_freight_money

    }
}
