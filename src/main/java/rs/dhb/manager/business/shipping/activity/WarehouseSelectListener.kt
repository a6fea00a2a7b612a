/*
 * Applies the chosen warehouse to the view model's request, updates the activity's warehouse
 * display and reloads the list.
 */
package rs.dhb.manager.business.shipping.activity

import com.rs.dhb.tools.okhttp.response.WarehouseFilterModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * Warehouse selection listener
 */
internal class WarehouseSelectListener(
    private val activity: MShippingTicketsActivity
) : (DHBListSelectSinglePopup<WarehouseFilterModel>, WarehouseFilterModel) -> Unit {

    override fun invoke(
        popup: DHBListSelectSinglePopup<WarehouseFilterModel>,
        model: WarehouseFilterModel
    ) {
        // The id is stored as a string, and a null stock_id stores null rather than the text
        // "null". Both fields are set before the display update and reload.
        activity.viewmodel.request.stock_id = model.stock_id?.toString()
        activity.viewmodel.request.stock_name = model.stock_name
        activity.refreshWarehouse()
        activity.viewmodel.refresh()
    }
}
