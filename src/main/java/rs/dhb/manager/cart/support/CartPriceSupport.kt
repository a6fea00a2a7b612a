/*
 * Binds a cart row that shows a price. It hands the item to the header view, then runs the base
 * class's check box, unit, number, stock and remark bindings around its own price text.
 */
package rs.dhb.manager.cart.support

import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R

import rs.dhb.manager.adapter.MOnLineCartAdapter
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import rs.dhb.manager.view.MCartBadgeHeadView
import rs.dhb.manager.view.MCartPriceTextView

class CartPriceSupport(adapter: MOnLineCartAdapter) : CartSupportBase(adapter) {

    private fun bindPriceText(holder: BaseViewHolder, item: MOnlineCartGoodsItem) {
        // The text is the result of the item's cartGiftUnitPrice.
        holder.getView<MCartPriceTextView>(com.rs.bhjkyy.com.R.id.priceTv).setText(item.cartGiftUnitPrice())
    }

    fun bindItem(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        helper.getView<MCartBadgeHeadView>(R.id.headView).bind(item)
        bindCheckBox(helper, item)
        bindUnit(helper, item)
        bindNumber(helper, item)
        bindPriceText(helper, item)
        bindStock(helper, item)
        bindRemark(helper, item)
    }
}
