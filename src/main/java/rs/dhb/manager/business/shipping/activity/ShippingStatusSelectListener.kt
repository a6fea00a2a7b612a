/*
 * Applies the option chosen in the shipping status popup to the view model's request, updates the
 * activity's status display and reloads the list.
 */
package rs.dhb.manager.business.shipping.activity

import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * Status selection listener
 */
internal class ShippingStatusSelectListener(
    private val activity: MShippingTicketsActivity
) : (DHBListSelectSinglePopup<DHBOptionModel>, DHBOptionModel) -> Unit {

    override fun invoke(popup: DHBListSelectSinglePopup<DHBOptionModel>, model: DHBOptionModel) {
        // Both fields are stored before refreshStatus and refresh run, so each call happens after
        // the new status is in place; the popup is not dismissed here.
        activity.viewmodel.request.status = model.valueUp
        activity.viewmodel.request.status_name = model.text
        activity.refreshStatus()
        activity.viewmodel.refresh()
    }
}
