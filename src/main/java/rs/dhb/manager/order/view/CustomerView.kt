/*
 * Callback contract for loading customers. onCustomLoaded is required and receives non-null data,
 * while onCustomError does nothing by default.
 */
package rs.dhb.manager.order.view

import com.rs.dhb.daggerbase.BaseView
import rs.dhb.manager.home.model.CustomResult

interface CustomerView : BaseView {
    fun onCustomError(obj: Any?) {
        // Default implementation
    }

    fun onCustomLoaded(data: CustomResult.CustomData)
}
