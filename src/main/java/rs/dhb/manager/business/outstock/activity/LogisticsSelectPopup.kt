/*
 * Single-select popup over a list of logistics entries that hands its LogisticsPickListener to the
 * base popup and labels entries by logistics name.
 */
package rs.dhb.manager.business.outstock.activity

import android.content.Context
import com.rs.dhb.tools.okhttp.response.LogisticsModel
import java.util.ArrayList
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

class LogisticsSelectPopup(context: Context, title: String, list: ArrayList<LogisticsModel>, selectedItem: LogisticsModel?, listener: LogisticsPickListener) : DHBListSelectSinglePopup<LogisticsModel>(context, title, list, selectedItem, listener) {

    /**
     * A null name becomes an empty string, so the text is never null.
     */
    override fun getItemText(model: LogisticsModel): String {
        return model.getLogistics_name() ?: ""
    }
}
