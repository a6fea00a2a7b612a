/*
 * Applies a warehouse picked in InboundWarehousePopup to the activity's list filter, then updates
 * the activity and reloads the list in that order.
 */
package rs.dhb.manager.business.inboundOrder.activity

import com.rs.dhb.tools.okhttp.response.WarehouseFilterModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

// Stores the chosen warehouse in the list filter and reloads the list.
class InboundWarehouseSelected(private val activity: MInboundOrderActivity) :
    (DHBListSelectSinglePopup<WarehouseFilterModel>, WarehouseFilterModel) -> Unit {
    override fun invoke(
        popup: DHBListSelectSinglePopup<WarehouseFilterModel>,
        check: WarehouseFilterModel
    ) {
        // ?.toString() keeps a missing id as null instead of the text "null".
        activity.viewmodel.request.stock_id = check.stock_id?.toString()
        activity.viewmodel.request.stock_name = check.stock_name

        activity.onWarehouseChanged()
        activity.viewmodel.refresh()

    }
}
