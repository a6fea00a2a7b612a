package rs.dhb.manager.business.inboundOrder.activity

import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

// Stores the chosen inbound type in the list filter and reloads the list.
class InboundTypeSelected(private val activity: MInboundOrderActivity) :
    (DHBListSelectSinglePopup<DHBOptionModel>, DHBOptionModel) -> Unit {
    /**
     * Called when an inbound type is picked; valueUp becomes the filter id and text the name shown
     * back to the user.
     */
    override fun invoke(
        popup: DHBListSelectSinglePopup<DHBOptionModel>,
        check: DHBOptionModel
    ) {
        activity.viewmodel.request.type_id = check.valueUp
        activity.viewmodel.request.type_name = check.text

        // The request fields are set before refresh so the reload uses the new type.
        activity.onTypeChanged()
        activity.viewmodel.refresh()

    }
}
