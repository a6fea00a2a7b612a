/*
 * Callback contract for loading online staff. onStaffLoaded is required and receives non-null
 * data, while onStaffError does nothing by default.
 */
package rs.dhb.manager.order.view

import com.rs.dhb.daggerbase.BaseView
import rs.dhb.manager.home.model.MOnLineStaffDataModel

interface OnlineStaffView : BaseView {
    fun onStaffError(obj: Any?) {
        // Default implementation
    }

    fun onStaffLoaded(data: MOnLineStaffDataModel.MOnLineStaffData)
}
