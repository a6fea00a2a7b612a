/*
 * Specializes the shared single-select popup for status options, with a fixed title and
 * InboundStatusSelected as its callback.
 */
package rs.dhb.manager.business.inboundOrder.activity

import android.content.Context
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

class InboundStatusPopup(
    context: Context,
    list: List<DHBOptionModel>,
    selected: DHBOptionModel,
    callback: InboundStatusSelected
) : DHBListSelectSinglePopup<DHBOptionModel>(
    context,
    "选择审核状态",
    list,
    selected,
    callback) {

    /**
     * Rows show text, which InboundStatusSelected also stores as status_name.
     */
    override fun getItemText(item: DHBOptionModel): String {
        return item.text
    }
}
