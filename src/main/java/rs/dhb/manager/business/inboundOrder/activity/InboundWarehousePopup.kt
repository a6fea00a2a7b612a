/*
 * Specializes the shared single-select popup for warehouse filter entries, with a fixed title and
 * InboundWarehouseSelected as its callback.
 */
package rs.dhb.manager.business.inboundOrder.activity

import android.content.Context
import com.rs.dhb.tools.okhttp.response.WarehouseFilterModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

class InboundWarehousePopup(
    context: Context,
    list: MutableList<WarehouseFilterModel>,
    selected: WarehouseFilterModel,
    callback: InboundWarehouseSelected
) : DHBListSelectSinglePopup<WarehouseFilterModel>(context,
    "选择入库仓库",
    list,
    selected,
    callback
) {

    override fun getItemText(item: WarehouseFilterModel): String {
        // If stock_name is nullable, toString() shows a null name as the text "null" instead of
        // throwing.
        return item.stock_name.toString()
    }

}
