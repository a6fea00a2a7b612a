/*
 * Single-select popup of warehouses that labels each row with its stock name and forwards the
 * selection to WarehouseSelectListener.
 */
package rs.dhb.manager.business.shipping.activity

import android.content.Context
import com.rs.dhb.tools.okhttp.response.WarehouseFilterModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * Warehouse selection popup
 */
class WarehouseSelectPopup internal constructor(
    context: Context,
    title: String,
    warehouses: List<WarehouseFilterModel>,
    currentWarehouse: WarehouseFilterModel?,
    listener: WarehouseSelectListener
) : DHBListSelectSinglePopup<WarehouseFilterModel>(
    context, title, warehouses, currentWarehouse, listener
) {
    /**
     * The string template always returns a String. If stock_name can be null, the row would read
     * "null".
     */
    override fun getItemText(model: WarehouseFilterModel): String {
        return "${model.stock_name}"
    }
}
