/*
 * Draws every cart row from one layout, switching its parts on or off by itemType and then handing
 * the row to the helper object for that type. The helpers are built once with this adapter.
 * orderLines filters cartItems, the list passed in, down to the option and gift rows.
 */
package rs.dhb.manager.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import rs.dhb.manager.cart.support.CartBadgeSupport
import rs.dhb.manager.cart.support.CartGoodsNameSupport
import rs.dhb.manager.cart.support.CartLoseEfficacySupport
import rs.dhb.manager.cart.support.CartOptionsSupport
import rs.dhb.manager.cart.support.CartPriceSupport
import rs.dhb.manager.cart.support.NoOpCartSupport
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem

/**
 * 代客下单购物车列表.
 * Rows are typed by the item's itemType: a goods head (picture, name, badges), one row per
 * option bought, a gift row, and the invalid-goods header (50, with "clear") and rows (51). One row
 * layout serves every type; each type shows only its own parts.
 */
class MOnLineCartAdapter(val host: Context, data: ArrayList<MOnlineCartGoodsItem>) :
    BaseQuickAdapter<MOnlineCartGoodsItem, BaseViewHolder>(R.layout.item_m_online_cart_goods, data) {

    /** 购物车中的全部行 */
    val cartItems: ArrayList<MOnlineCartGoodsItem> = data

    /** 勾选的行, 用于批量删除 */
    val selectedItems: MutableSet<MOnlineCartGoodsItem> = linkedSetOf()

    var onSelectionChanged: (() -> Unit)? = null

    /**
     * One helper per concern, shared by all rows; a goods head row uses two of them, name and
     * badges.
     */
    private val nameSupport = CartGoodsNameSupport(this)
    private val badgeSupport = CartBadgeSupport(this)
    private val optionsSupport = CartOptionsSupport(this)
    private val priceSupport = CartPriceSupport(this)
    private val loseEfficacySupport = CartLoseEfficacySupport(this)
    private val noOpSupport = NoOpCartSupport(this)

    override fun convert(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        val type = item.itemType
        // "Head" also covers the invalid-goods row, since both show a picture and a name; "line"
        // rows are the ones that can be ordered.
        val isHead = type == TYPE_GOODS_HEAD || type == TYPE_LOSE_EFFICACY_ITEM
        val isLine = type == TYPE_OPTION || type == TYPE_GIFT
        // The second argument of setGone means visible: true shows the view, and false hides it
        // without keeping its space.
        helper.setGone(R.id.goodsImg, isHead)
        helper.setGone(R.id.goodsNameTv, isHead)
        helper.setGone(R.id.headView, type == TYPE_GOODS_HEAD || type == TYPE_GIFT)
        helper.setGone(R.id.optionNameTv, type == TYPE_OPTION)
        helper.setGone(R.id.checkBox, isLine)
        helper.setGone(R.id.unitTv, isLine)
        helper.setGone(R.id.numberTv, isLine)
        helper.setGone(com.rs.bhjkyy.com.R.id.priceTv, isLine)
        helper.setGone(R.id.stockTv, isLine)
        helper.setGone(R.id.remarkTv, isLine)
        helper.setGone(R.id.clearLoseEfficacyTv, type == TYPE_LOSE_EFFICACY_HEAD)
        // Invalid goods rows are dimmed to half opacity, and every other type is set back to full,
        // because rows are recycled across types.
        helper.itemView.alpha = if (type == TYPE_LOSE_EFFICACY_ITEM) 0.5f else 1f
        // An unlisted itemType still gets the shared layout with the visibility set above, bound
        // by the no-op helper.
        when (type) {
            TYPE_GOODS_HEAD -> {
                nameSupport.bindItem(helper, item)
                badgeSupport.bindHeadView(helper, item)
            }
            TYPE_OPTION -> optionsSupport.bindItem(helper, item)
            TYPE_GIFT -> priceSupport.bindItem(helper, item)
            TYPE_LOSE_EFFICACY_HEAD -> loseEfficacySupport.bindClearButton(helper, item)
            TYPE_LOSE_EFFICACY_ITEM -> nameSupport.bindItem(helper, item)
            else -> noOpSupport.bindItem(helper, item)
        }
        // Set after the helper binding, so this text is what the clear button shows.
        if (type == TYPE_LOSE_EFFICACY_HEAD) {
            helper.setText(R.id.clearLoseEfficacyTv, "清空失效商品")
        }
    }

    /**
     * 可下单的行(商品行与赠品行)
     */
    fun orderLines(): List<MOnlineCartGoodsItem> =
        cartItems.filter { it.itemType == TYPE_OPTION || it.itemType == TYPE_GIFT }

    companion object {
        const val TYPE_GOODS_HEAD = 1
        const val TYPE_OPTION = 2
        const val TYPE_GIFT = 3
        const val TYPE_LOSE_EFFICACY_HEAD = 50
        const val TYPE_LOSE_EFFICACY_ITEM = 51
    }
}
