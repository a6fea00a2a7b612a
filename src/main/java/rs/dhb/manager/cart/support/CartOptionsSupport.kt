/*
 * Binds one option row of the cart. It shows the options name, or an empty string when the item or
 * name is null. It then runs the base class's check box, unit, number, price, stock and remark
 * bindings in that order.
 */
package rs.dhb.manager.cart.support

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R

import rs.dhb.manager.adapter.MOnLineCartAdapter
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem

class CartOptionsSupport(adapter: MOnLineCartAdapter) : CartSupportBase(adapter) {

    private fun bindOptionsName(holder: BaseViewHolder, item: MOnlineCartGoodsItem?) {
        holder.getView<TextView>(R.id.optionNameTv)
            .let {
                val optionsName = item?.options_name ?: ""
                it.text = optionsName
            }
    }

    fun bindItem(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        bindOptionsName(helper, item)
        bindCheckBox(helper, item)
        bindUnit(helper, item)
        bindNumber(helper, item)
        bindPrice(helper, item)
        bindStock(helper, item)
        bindRemark(helper, item)
    }
}
