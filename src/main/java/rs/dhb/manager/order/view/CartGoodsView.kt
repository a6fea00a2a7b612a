/*
 * Callback contract for loading cart goods. Implementers must supply onCartGoodsLoaded, while
 * onCartGoodsError does nothing by default.
 */
package rs.dhb.manager.order.view

import com.rs.dhb.daggerbase.BaseView
import rs.dhb.manager.goods.model.MCartGoodsListData

interface CartGoodsView : BaseView {
    fun onCartGoodsLoaded(data: MCartGoodsListData?)
    fun onCartGoodsError(obj: Any?) {
        // Default implementation
    }
}
