/*
 * Cart row helper whose bindItem accepts a holder and a possibly null item and leaves the row
 * unchanged.
 */
package rs.dhb.manager.cart.support

import com.chad.library.adapter.base.BaseViewHolder

import rs.dhb.manager.adapter.MOnLineCartAdapter
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem

class NoOpCartSupport(adapter: MOnLineCartAdapter) : CartSupportBase(adapter) {

    fun bindItem(helper: BaseViewHolder, item: MOnlineCartGoodsItem?) {
        // No-op
    }
}
