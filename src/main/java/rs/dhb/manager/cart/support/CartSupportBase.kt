/*
 * Binds the shared views of a cart row from one MOnlineCartGoodsItem and wires the row's actions
 * to the adapter and to MOnLineCartOperationPersent. Selection lives in adapter.selectedItems,
 * which the check box edits and onSelectionChanged reports. Remark edits and deletions go through
 * the operation object, and the row's local state changes only in the callbacks handed to it.
 */
package rs.dhb.manager.cart.support

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lxj.xpopup.XPopup
import com.rs.push.R
import rs.dhb.manager.adapter.MOnLineCartAdapter
import rs.dhb.manager.dialog.GoodsRemarkDialog
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import rs.dhb.manager.goods.present.MOnLineCartOperationPersent
import rs.dhb.manager.view.MCartPriceTextView
import rs.dhb.manager.view.popup.DHBConfirmPopup

/**
 * 代客下单购物车行的公共绑定: 图片、勾选、单位、数量、价格、库存、备注, 以及删除.
 * Each row type has its own support class that picks the parts its row shows.
 */
open class CartSupportBase(val adapter: MOnLineCartAdapter) {

    /**
     * One instance per support object, shared by every row it binds.
     */
    private val operation = MOnLineCartOperationPersent()

    protected fun bindGoodsImage(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        helper.getView<SimpleDraweeView>(R.id.goodsImg).setImageURI(item.goods_picture)
    }

    /**
     * 勾选用于批量删除
     */
    protected fun bindCheckBox(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        val checkBox = helper.getView<CheckBox>(R.id.checkBox)
        // Cleared first because rows are recycled: setting isChecked while the previous item's
        // listener is still attached would add or remove that older item.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = adapter.selectedItems.contains(item)
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) adapter.selectedItems.add(item) else adapter.selectedItems.remove(item)
            adapter.onSelectionChanged?.invoke()
        }
    }

    protected fun bindUnit(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        // Gift rows read their own unit and number fields. Example: a gift with giftUnits
        // "middle_units" shows middle_units, and any other key falls back to base_units.
        val units = if (item.isIs_gift) item.giftUnits else item.units
        helper.getView<TextView>(R.id.unitTv).text = when (units) {
            "middle_units" -> item.middle_units
            "container_units" -> item.container_units
            else -> item.base_units
        }
    }

    protected fun bindNumber(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        val number = if (item.isIs_gift) item.giftNumber else item.number
        // A null number shows as x0.
        helper.getView<TextView>(R.id.numberTv).text = "x${number ?: "0"}"
    }

    /**
     * 改过价的行显示改后的价格
     */
    protected fun bindPrice(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        val updated = item.isUpdatePrice
        // A null or empty isUpdatePrice means no price change, so whole_price is shown instead.
        helper.getView<MCartPriceTextView>(com.rs.bhjkyy.com.R.id.priceTv).text =
            if (!updated.isNullOrEmpty()) updated else item.whole_price
    }

    protected fun bindStock(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        val stockTv = helper.getView<TextView>(R.id.stockTv)
        val available = item.available_number
        // Hidden when available_number is null or empty; the text is still set either way.
        stockTv.visibility = if (available.isNullOrEmpty()) View.GONE else View.VISIBLE
        stockTv.text = "库存: $available"
    }

    /**
     * 备注: 点击后修改
     */
    protected fun bindRemark(helper: BaseViewHolder, item: MOnlineCartGoodsItem) {
        val remarkTv = helper.getView<TextView>(R.id.remarkTv)
        remarkTv.text = if (item.remark.isNullOrEmpty()) "添加备注" else "备注: ${item.remark}"
        remarkTv.setOnClickListener {
            val context = adapter.host
            XPopup.Builder(context).asCustom(
                GoodsRemarkDialog(context, object : GoodsRemarkDialog.RemarkListener {
                    override fun onRemarkSubmitted(remarkStr: String) {
                        // The remark is set and the list redrawn only inside the request's
                        // callback, so the row keeps its old text until then.
                        operation.requestAddReMark(context, item, remarkStr, item.unique_id) {
                            item.remark = remarkStr
                            adapter.notifyDataSetChanged()
                        }
                    }
                }, item.remark)
            ).show()
        }
    }

    /**
     * 确认后删除这些行, 成功后回调
     */
    protected fun deleteCartItems(items: List<MOnlineCartGoodsItem>, host: Context, onDeleted: () -> Unit) {
        // An empty list shows no popup and makes no request.
        if (items.isEmpty()) return
        DHBConfirmPopup.Builder(host).apply {
            // Example: three items give 确定删除这3件商品吗?
            message = "确定删除这${items.size}件商品吗?"
            cancelText = "取消"
            confirmText = "删除"
            onConfirm = { popup ->
                popup.dismiss()
                operation.requestDeleteGoods(host, items) { onDeleted() }
            }
        }.build().show()
    }
}
