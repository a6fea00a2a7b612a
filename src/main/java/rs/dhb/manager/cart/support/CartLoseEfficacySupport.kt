/*
 * Wires a row's button to clear every cart item whose itemType is 50 or 51. On click, those items
 * are collected from the adapter's list and passed to the base class's deleteCartItems along with
 * the adapter's host. The callback given to deleteCartItems then removes them from the list and
 * refreshes the whole adapter.
 */
package rs.dhb.manager.cart.support

import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R

import rs.dhb.manager.adapter.MOnLineCartAdapter
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem

class CartLoseEfficacySupport(adapter: MOnLineCartAdapter) : CartSupportBase(adapter) {

    /**
     * 一键清除失效商品
     */
    private fun applyClearLoseEfficacy() {
        val lose = collectLoseEfficacyItems()
        deleteCartItems(lose, adapter.host) {
            adapter?.cartItems?.removeAll(lose)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns an empty list when the adapter or its cart list is null.
     */
    private fun collectLoseEfficacyItems(): ArrayList<MOnlineCartGoodsItem> {
        return ArrayList<MOnlineCartGoodsItem>().apply {
            adapter?.cartItems?.let {
                for (cartGoodsItem in it) {
                    // 失效商品条目类型
                    if (cartGoodsItem.itemType == 50
                        || cartGoodsItem.itemType == 51
                    ) {
                        add(cartGoodsItem)
                    }
                }
            }
        }
    }

    /**
     * 绑定清空失效商品按钮
     * @param helper
     * @param item
     */
    fun bindClearButton(helper: BaseViewHolder, item: MOnlineCartGoodsItem?) {
        with(this) {
            helper.setOnClickListener(R.id.clearLoseEfficacyTv) { applyClearLoseEfficacy() }
        }
    }
}
