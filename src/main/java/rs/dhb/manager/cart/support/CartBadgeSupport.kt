/*
 * Cart row helper that passes the cart goods item, possibly null, to the row's MCartBadgeHeadView,
 * which draws its own header content from that item.
 */
package rs.dhb.manager.cart.support

import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R

import rs.dhb.manager.adapter.MOnLineCartAdapter
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import rs.dhb.manager.view.MCartBadgeHeadView

class CartBadgeSupport(adapter: MOnLineCartAdapter) : CartSupportBase(adapter) {

    /**
     * 绑定热销爆款等
     * @param helper
     * @param item
     */
    fun bindHeadView(helper: BaseViewHolder, item: MOnlineCartGoodsItem?) {
        helper.getView<MCartBadgeHeadView>(R.id.headView).bind(item)
    }
}
