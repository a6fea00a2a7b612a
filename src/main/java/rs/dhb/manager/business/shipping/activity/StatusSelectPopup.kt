/*
 * Single-select popup of status options that shows each option by its text and forwards the
 * selection to ShippingStatusSelectListener.
 */
package rs.dhb.manager.business.shipping.activity

import android.content.Context
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * Status selection popup
 */
class StatusSelectPopup internal constructor(
    context: Context,
    title: String,
    statuses: List<DHBOptionModel>,
    currentStatus: DHBOptionModel?,
    listener: ShippingStatusSelectListener
) : DHBListSelectSinglePopup<DHBOptionModel>(
    context, title, statuses, currentStatus, listener
) {
    /**
     * The row label is the option's text field only; valueUp is not shown.
     */
    override fun getItemText(model: DHBOptionModel): String {
        return model.text
    }
}
