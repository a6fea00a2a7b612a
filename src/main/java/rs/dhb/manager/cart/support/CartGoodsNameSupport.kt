/*
 * Fills the image and name of a cart row. bindItem first calls the base class's image binding. It
 * then sets the name TextView through GoodsStatusTextHelper, using the item's translation and
 * goods name.
 */
package rs.dhb.manager.cart.support

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R

import rs.dhb.manager.Utils.GoodsStatusTextHelper
import rs.dhb.manager.adapter.MOnLineCartAdapter
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem

class CartGoodsNameSupport(adapter: MOnLineCartAdapter) : CartSupportBase(adapter) {

    private fun bindGoodsName(holder: BaseViewHolder, item: MOnlineCartGoodsItem?) {
        holder.getView<TextView>(R.id.goodsNameTv)
            .let {
                // Either value may be null here.
                GoodsStatusTextHelper.setStatusText(it, item?.translation, item?.goods_name)
            }
    }

    fun bindItem(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        bindGoodsImage(helper, item)
        bindGoodsName(helper, item)
    }
}
