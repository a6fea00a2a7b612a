/*
 * Builds and binds the rows of the order confirm page, one goods spec per row. Each row shows a
 * goods header with its 1-based ordinal, the spec name, an optional price, a quantity input,
 * base-unit text and a remark, inside a swipe layout whose menu offers remark and delete. Quantity
 * input and swipe-menu wiring are handed to InboundOrderUtils together with this adapter and the
 * callback, so the host decides what each action does. filterModel and callback are vars, so the
 * host can set them after building the adapter.
 */
package rs.dhb.manager.business.inboundOrder.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.rs.dhb.tools.okhttp.response.InboundGoodsFiltersModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.push.R
import data.dhb.db.BizType
import data.dhb.db.InboundGoodsOption
import rs.dhb.manager.business.inboundOrder.model.Config
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderUtils
import rs.dhb.manager.business.inboundOrder.view.DHBNumInput
import rs.dhb.manager.business.inboundOrder.view.MInboundGoodsHeader
import rs.dhb.manager.view.MCartRemarkAndDeleteView

/**
 * 开单确认页的商品行: 每行一个商品规格(ItemData.options 的第一项), 可改数量, 左滑备注/删除.
 * Row actions go to [callback]; the adapter itself changes no draft.
 */
class MInboundConfirmAdapter(
    data: MutableList<ItemData>?,
    private val bizType: String,
    private val fragmentManager: FragmentManager,
    var filterModel: InboundGoodsFiltersModel? = null,
    var callback: Callback? = null
) : BaseQuickAdapter<MInboundConfirmAdapter.ItemData, BaseViewHolder>(data) {

    /**
     * Row actions reported to the host; each gets the adapter and row position so the host can
     * redraw that row.
     */
    interface Callback {
        fun onRemark(
            adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
            position: Int,
            goods: InboundGoodsModel,
            option: InboundGoodsOption
        )

        fun onDelete(
            adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
            position: Int,
            goods: InboundGoodsModel,
            option: InboundGoodsOption
        )

        /**
         * Reports a quantity change on the given option; the goods is not passed here.
         */
        fun onNumChange(adapter: BaseQuickAdapter<out Any, BaseViewHolder>, position: Int, option: InboundGoodsOption)
    }

    /**
     * One goods with the draft options shown on its row.
     */
    class ItemData(val goods: InboundGoodsModel, val options: MutableList<InboundGoodsOption>)

    /**
     * The view tree is built in code: a swipe layout holding the content column and the
     * remark/delete menu; each view gets an id so convert can find it.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val ctx = parent.context
        val dp = ctx.resources.displayMetrics.density
        val swipe = SwipeMenuLayout(ctx).apply {
            id = R.id.inboundConfirmSwipe
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val content = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            val pad = (12 * dp).toInt()
            setPadding(pad, pad, pad, pad)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        content.addView(MInboundGoodsHeader(ctx).apply { id = R.id.inboundConfirmHeader })
        content.addView(TextView(ctx).apply {
            id = R.id.inboundConfirmOptionName
            setTextColor(Color.parseColor("#666666"))
            textSize = 13f
        })
        val row = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
        }
        row.addView(TextView(ctx).apply { id = R.id.inboundConfirmPrice },
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        /**
         * The quantity input sits right of the price, which takes the remaining width through
         * weight 1.
         */
        row.addView(DHBNumInput(ctx).apply { id = R.id.inboundConfirmNumInput })
        content.addView(row)
        content.addView(TextView(ctx).apply {
            id = R.id.inboundConfirmBaseUnit
            setTextColor(Color.parseColor("#999999"))
            textSize = 12f
        })
        content.addView(TextView(ctx).apply {
            id = R.id.inboundConfirmRemark
            setTextColor(Color.parseColor("#999999"))
            textSize = 12f
        })
        swipe.addView(content)
        swipe.addView(MCartRemarkAndDeleteView(ctx).apply { id = R.id.inboundConfirmMenu })
        return createBaseViewHolder(swipe)
    }

    override fun convert(helper: BaseViewHolder, item: ItemData) {
        // Only the first option is shown, and first() throws on an empty list, so every ItemData
        // needs at least one option.
        val option = item.options.first()
        val position = helper.adapterPosition
        // The ordinal is adapter position minus header count plus one: with one header, adapter
        // position 1 shows "1".
        helper.getView<MInboundGoodsHeader>(R.id.inboundConfirmHeader).bindData(
            Config.GoodsInfoModelWrap.fromGoodsModel(item.goods),
            filterModel,
            "${position - headerLayoutCount + 1}",
            MInboundGoodsHeader.Scene.GOODS_CONFIRM,
            hidePrice = true
        )
        helper.getView<TextView>(R.id.inboundConfirmOptionName).apply {
            text = option.options_name ?: ""
            visibility = if (option.options_name.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Prices are not shown for inventory / transfer, nor without the cost-price permission.
        helper.getView<TextView>(R.id.inboundConfirmPrice).apply {
            // A price needs all three: not inventory, not transfer, and the cost-price permission.
            val showPrice = bizType != BizType.INVENTORY && bizType != BizType.TRANSFER && InboundOrderUtils.hasBasicPermission()
            text = if (showPrice) InboundOrderUtils.buildPriceText(option) else ""
        }
        helper.getView<TextView>(R.id.inboundConfirmBaseUnit).apply {
            // Any exception while formatting the base-unit text hides that line instead of failing
            // the bind.
            val baseText = try {
                InboundOrderUtils.formatBaseUnitText(item.goods, option)
            } catch (e: Exception) {
                null
            }
            text = baseText ?: ""
            visibility = if (baseText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        helper.getView<TextView>(R.id.inboundConfirmRemark).apply {
            // The remark line is hidden when the remark is null or empty.
            text = if (option.remark.isNullOrEmpty()) "" else "备注: ${option.remark}"
            visibility = if (option.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The input gets the whole item, the callback and this adapter, so a quantity change can
        // be reported and the row redrawn.
        InboundOrderUtils.bindNumInput(
            helper.getView(R.id.inboundConfirmNumInput),
            helper,
            item,
            callback,
            filterModel,
            this,
            fragmentManager,
            bizType
        )
        // The position passed is the adapter position read at bind time, header rows included.
        InboundOrderUtils.bindRemarkDeleteListener(
            this,
            helper.getView(R.id.inboundConfirmSwipe),
            helper.getView(R.id.inboundConfirmMenu),
            position,
            item,
            callback
        )
    }
}
