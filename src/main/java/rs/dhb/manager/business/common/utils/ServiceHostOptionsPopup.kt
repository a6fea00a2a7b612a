/*
 * Single-choice list popup whose title the caller supplies. Each string shows unchanged as its row
 * text, and the selected one goes to a HostSelectHandler.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

class ServiceHostOptionsPopup( activity: FragmentActivity, list: List<String>, title: String, handler: HostSelectHandler ) :
    DHBListSelectSinglePopup<String>(
        activity,
        title,
        list,
        null,
        handler
    ) {

    override fun getItemText(item: String): String {
        return item
    }

}
