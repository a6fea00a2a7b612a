/*
 * Handles a pick from a single-select popup of logistics entries: the chosen entry's name is shown
 * in the tvLogisticsCompany text and its id is stored in the activity's ship info.
 */
package rs.dhb.manager.business.outstock.activity

import android.widget.TextView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.LogisticsModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

class LogisticsPickListener(private val activity: MOutStockFillShipInfoActivity) : (DHBListSelectSinglePopup<LogisticsModel>, LogisticsModel) -> Unit {
    /**
     * Lets the popup call this object as a plain function; the work is done in
     * onLogisticsSelected.
     */
    override fun invoke(p1: DHBListSelectSinglePopup<LogisticsModel>, p2: LogisticsModel) {
        this.onLogisticsSelected(p1, p2)
    }

    fun onLogisticsSelected(popup: DHBListSelectSinglePopup<LogisticsModel>, selected: LogisticsModel) {
        this.activity.findViewById<TextView>(R.id.tvLogisticsCompany).setText(selected.getLogistics_name())
        this.activity.getShipInfo().setLogistics_id(selected.getLogistics_id())
    }
}
