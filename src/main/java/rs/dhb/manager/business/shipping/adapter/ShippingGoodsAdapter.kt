/*
 * Binds one shipped goods line on the shipping detail screen: name, image, 1-based position,
 * optional remark, nested columns and a quantity or cost line. The scene passed in at
 * construction, along with permissions, decides what the cost line shows. Outbound scenes with
 * cost-price permission show "price × quantity unit = total". Other cases show a labeled outbound
 * quantity. The selected count rr_ships_number is shown only in outbound scenes.
 */
package rs.dhb.manager.business.shipping.adapter

import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.ShippingDetailResp
import rs.dhb.manager.Utils.DecimalFormatter
import rs.dhb.manager.Utils.PermissionChecker
import rs.dhb.manager.Utils.extensions.buildColoredSplitText
import rs.dhb.manager.Utils.extensions.orPlaceholder
import rs.dhb.manager.Utils.extensions.createSizedText
import rs.dhb.manager.business.shipping.activity.MShippingDetailActivity
import columns.ColumnBinder
import number.NumberUtils

class ShippingGoodsAdapter(
    val scene: MShippingDetailActivity.Scene?
) : BaseQuickAdapter<ShippingDetailResp.Goods, BaseViewHolder>(R.layout.item_m_out_stock_goods_list) {

    override fun convert(holder: BaseViewHolder?, item: ShippingDetailResp.Goods?) {
        // A null holder or item leaves the row unbound.
        if (holder == null || item == null) return

        holder.setText(R.id.tvGoodsName, item.goods_name)
        holder.getView<SimpleDraweeView>(R.id.sdvGoodsImg)
            .setImageURI(Uri.parse(item.goods_picture_full_path))
        holder.getView<TextView>(R.id.tvGoodsNum).run {
            // Adapter position plus one, so the first row shows 1.
            text = (holder.adapterPosition + 1).toString()
            visibility = View.VISIBLE
        }
        holder.getView<TextView>(R.id.tvGoodsRemark).run {
            text = item.remark
            // The remark view is hidden when the remark is null or empty.
            visibility = if (item.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        val rv = holder.getView<RecyclerView>(com.rs.bhjkyy.com.R.id.rv)
        ColumnBinder.bind(rv, item.columns, true)

        bindCostText(holder, item)
    }

    private fun bindCostText(holder: BaseViewHolder, item: ShippingDetailResp.Goods) {
        val tvGoodsCost = holder.getView<TextView>(R.id.tvGoodsCost)
        // Both an outbound scene and cost-price permission are needed to show prices.
        val outStockFlag = isOutboundScene() && PermissionChecker.canCostPriceAmount()
        val text = SpannableStringBuilder()
        // Formatted to quantity accuracy. A null result becomes "", which in the non-cost branch
        // leaves the cost line empty.
        val orderNumStr = NumberUtils.formatFixed(item.ships_number, DecimalFormatter.getQuantitativeAccuracy()) ?: ""
        if (outStockFlag) {
            val priceStr = NumberUtils.formatFixed(item.purchase_price, DecimalFormatter.getPriceAccuracy()) ?: ""
            text.append(getGray(priceStr))
                .append(getPlain("\u00d7"))
                .append(getGray(orderNumStr)).append(getPlain(item.ships_unit))
            // The total is computed from the formatted strings rather than the raw fields, so it
            // matches the numbers shown. For example, "12.50" and "3" give 37.5 before rounding to
            // order accuracy. A string that fails to parse counts as 0.
            val outSum = NumberUtils.multiply(
                priceStr.toDoubleOrNull() ?: 0.0,
                orderNumStr.toDoubleOrNull() ?: 0.0
            )
            text.append(getPlain("="))
                .append(getRed(NumberUtils.roundTo(outSum, DecimalFormatter.getOrderAccuracy()).toString()))
        } else if (orderNumStr.isNotEmpty()) {
            val unit = item.ships_unit.orPlaceholder("")
            // The quantity and unit are joined with no space, so the unit follows the digits
            // directly.
            val preNumStr = "$orderNumStr$unit"
            text.append(tvGoodsCost.context.getString(R.string.outbound_quantity))
                .append(tvGoodsCost.context.getString(R.string.colon)).append(" ")
            text.append(preNumStr)
        }
        tvGoodsCost.text = text

        val tvGoodsCount = holder.getView<TextView>(R.id.tvGoodsCount)
        // Shown only in outbound scenes with a non-empty count. When the view is hidden, its text
        // is not updated.
        val showSelectedNum = isOutboundScene() && !item.rr_ships_number.isNullOrEmpty()
        tvGoodsCount.visibility = if (showSelectedNum) View.VISIBLE else View.GONE
        if (tvGoodsCount.visibility != View.GONE) {
            tvGoodsCount.text = item.rr_ships_number ?: ""
        }
    }

    /**
     * getRed and getGray pass the same two sizes and differ only in color.
     */
    private fun getRed(text: String?): CharSequence = text.buildColoredSplitText(
        listOf(R.dimen.dimen_30_dip, R.dimen.dimen_24_dip),
        listOf(R.color.color_FF6645, R.color.color_FF6645)
    )

    private fun getGray(text: String?): CharSequence = text.buildColoredSplitText(
        listOf(R.dimen.dimen_30_dip, R.dimen.dimen_24_dip),
        listOf(R.color.color_333333, R.color.color_333333)
    )

    /**
     * A single size with no color span, used for the ×, = and unit parts.
     */
    private fun getPlain(text: String?): CharSequence = text.createSizedText(
        R.dimen.dimen_30_dip
    )

    /**
     * A null scene or any non-outbound scene returns false.
     */
    private fun isOutboundScene(): Boolean {
        return scene in listOf(
            MShippingDetailActivity.Scene.OUTBOUND,
            MShippingDetailActivity.Scene.OUTBOUND_ORDER,
        )
    }
}
