package rs.dhb.manager.business.inboundOrder.activity

import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

// Stores the chosen review status in the list filter and reloads the list.
class InboundStatusSelected(private val activity: MInboundOrderActivity) :
    (DHBListSelectSinglePopup<DHBOptionModel>, DHBOptionModel) -> Unit {
    /**
     * Called when a review status is picked; valueUp becomes the status code and text its display
     * name.
     */
    override fun invoke(
        popup: DHBListSelectSinglePopup<DHBOptionModel>,
        check: DHBOptionModel
    ) {
        activity.viewmodel.request.status = check.valueUp
        activity.viewmodel.request.status_name = check.text

        // The status fields are set before refresh so the reload filters by the new status.
        activity.onStatusChanged()
        activity.viewmodel.refresh()

    }
}
