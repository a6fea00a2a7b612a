/*
 * Callback for a chosen ship date string that writes the same value, null included, to both the
 * tvShipDate text and the activity's ship info.
 */
package rs.dhb.manager.business.outstock.activity

import android.widget.TextView
import com.rs.push.R

class ShipDateListener(private val activity: MOutStockFillShipInfoActivity) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        this.applyShipDate(p1)
    }

    fun applyShipDate(dateTime: String?) {
        this.activity.findViewById<TextView>(R.id.tvShipDate).setText(dateTime)
        this.activity.getShipInfo().setShips_date(dateTime)
    }
}
