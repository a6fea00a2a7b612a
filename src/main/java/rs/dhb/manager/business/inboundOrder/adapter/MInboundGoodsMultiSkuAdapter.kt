/*
 * Binds one row per SecondOption, showing its name, quantity hint, price, unit switcher, quantity
 * input, stock and a checked mark. Every section looks up the row's InboundGoodsOption through
 * InboundOrderUtils.findOrCreateOption with the same item, config and bizType. Edits from the unit
 * button, the debounced quantity input and the single-SKU sheet are each reported to
 * OnOptionChangeListener with the row position. bizType decides whether the price and unit button
 * appear. The quantity subscription lives in the input's tag so that a rebind can dispose it
 * before subscribing again.
 */
package rs.dhb.manager.business.inboundOrder.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.goods.model.MultiUnitsBean
import com.rs.dhb.tools.okhttp.response.SecondOption
import com.rs.dhb.tools.okhttp.subscribeOnMain
import com.rs.dhb.view.MultiUnitButton
import data.dhb.db.BizType
import data.dhb.db.InboundGoodsOption
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import rs.dhb.manager.Utils.DecimalFormatter
import rs.dhb.manager.Utils.ShapeTextViewFactory
import rs.dhb.manager.business.common.fragment.DHBBottomSheetFragment
import rs.dhb.manager.business.inboundOrder.fragment.MInboundGoodsSigSkuFrag
import rs.dhb.manager.business.inboundOrder.model.Config
import rs.dhb.manager.business.inboundOrder.model.MultiSkuDialogConfig
import rs.dhb.manager.business.inboundOrder.utils.InboundHelpTextUtils
import rs.dhb.manager.business.inboundOrder.utils.InboundOptionSheetCallback
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderUtils
import rs.dhb.manager.business.inboundOrder.view.DHBNumInput
import span.RoundBackgroundSpan
import number.NumberUtils

/**
 * fm is only used to show the single-SKU sheet when the quantity input is tapped.
 */
class MInboundGoodsMultiSkuAdapter(
    secondOptions: MutableList<SecondOption>?,
    private val config: MultiSkuDialogConfig , private val mListener: OnOptionChangeListener? , private val fm: FragmentManager,val bizType: String
) : BaseQuickAdapter<SecondOption, BaseViewHolder>(
     R.layout.item_inbound_goods_option_add, secondOptions
) {

    /**
     * Called after a unit switch, a debounced quantity change or a sheet result, carrying the row
     * position captured when the row was bound.
     */
    interface OnOptionChangeListener {
        fun onOptionChanged(position: Int, option: InboundGoodsOption)
    }


    /**
     * The result is discarded because the Disposable is kept in the view tag instead.
     */
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: SecondOption) {

        helper.setText(R.id.tvOptionName, getOptionName(item))
        //数量提示
        val numInput = helper.getView<DHBNumInput>(R.id.numInput)
        // A null parsed value is shown as 0.0.
        val curQuantity = "${NumberUtils.parseNumber(InboundOrderUtils.findOrCreateOption(item, config, bizType).warehousing_list_units_number) ?: 0.0}"
        // curQuantity is the parsed number as text, for example "0.0" when nothing is parsed, then
        // formatted against the item's unit list.
        helper.setText(R.id.tvCountHint, InboundHelpTextUtils.formatWithUnits(curQuantity,item.units_list))
        //价格
        val tvGoodsPrice = helper.getView<TextView>(R.id.tvGoodsPrice)
        // The price is hidden for INVENTORY and TRANSFER or without basic permission; INVISIBLE
        // rather than GONE keeps its space in the layout.
        tvGoodsPrice.visibility = if (bizType != BizType.INVENTORY && bizType != BizType.TRANSFER  && InboundOrderUtils.hasBasicPermission()) View.VISIBLE else View.INVISIBLE
        if (tvGoodsPrice.visibility == View.VISIBLE) {
            val iOption = InboundOrderUtils
                .findOrCreateOption(item, config, bizType)

            tvGoodsPrice.text = buildPriceText(iOption)
        }
        //单位切换
         val unitsChangeBtn = helper.getView<MultiUnitButton>(R.id.unitsChangeBtn)
        // The unit switcher is removed (GONE) for OUTBOUND, INVENTORY and TRANSFER.
        unitsChangeBtn.visibility = if (bizType == BizType.OUTBOUND || bizType == BizType.INVENTORY || bizType == BizType.TRANSFER) View.GONE else View.VISIBLE
        if (unitsChangeBtn.visibility != View.GONE) {
            //选项规格
            val spec = item.sortedUnitList!!
            // Requires sortedUnitList to be non-null and non-empty whenever the button is shown,
            // or the line above or this call throws; the first unit is passed to setUnits as the
            // default unit name.
            val sigUnit = spec.first()
            val iOption = InboundOrderUtils
                .findOrCreateOption(item, config, bizType)
            // The label shows the option's current unit, which can differ from the default passed
            // below.
            unitsChangeBtn.setText(iOption.warehousing_list_units_name)
            unitsChangeBtn.setUnits(
                spec.map {
                    MultiUnitsBean(
                        it.units_type, it.units_name, it.rate_number, it.purchase_price
                    )
                }, sigUnit.units_name, null
            )
            unitsChangeBtn.setManagerOnLineDefaultBackground(true)
            // Captured at bind time, so the listener reports the position the row had when it was
            // bound.
            val position = helper.adapterPosition
            unitsChangeBtn.setChangeListener({ newUnit, code ->
                val changedUnit = spec.first { it.units_type == code }
                iOption.fillUnit(changedUnit)
                mListener?.onOptionChanged(position, iOption)
            }
            )
        }

        //规格数量
        val adapterPosition = helper.adapterPosition
        (numInput.getTag(numInput.id) as? Disposable)?.dispose()
        // The earlier subscription stored in the tag was disposed just above, so a recycled input
        // stops writing into the previous row's option.
        val iOption = InboundOrderUtils
            .findOrCreateOption(item, config, bizType)
        // 设置初始显示值
        numInput.value = NumberUtils.parseNumber(iOption.warehousing_list_units_number)

        // The view's own id serves as the tag key. debounce(300 ms) means typing 1 then 2 quickly
        // writes "12" once instead of "1" and "12"; errors are swallowed by the empty handler.
        val tag = numInput.id
        numInput.setTag(
            tag, numInput.onValueChange.debounce(300, TimeUnit.MILLISECONDS).subscribeOnMain()
                .subscribe({ newNum ->
                    iOption.warehousing_list_units_number = newNum.toString()
                    // 此刻 option 已经携带了最新的 number
                    mListener?.onOptionChanged(adapterPosition, iOption)

                }, { })
        )
        // Tapping the number opens the single-SKU sheet built from this item and option.
        numInput.setOnNumClickListener(View.OnClickListener {
            MInboundGoodsSigSkuFrag.show(fm,
                Config.create(item, iOption, bizType),
                callback = object :
                    InboundOptionSheetCallback {
                    override fun showOptions(
                        dialogFrag: DHBBottomSheetFragment,
                        option: List<InboundGoodsOption>
                    ) {
                        // The sheet is closed before the change is reported; option must hold at
                        // least one element, since first() throws on an empty list.
                        dialogFrag.dismiss()
                        mListener?.onOptionChanged(
                            adapterPosition,
                            option.first()
                        )
                    }

                })
        })
        //库存
        helper.setText(
            R.id.tvStock,
            "可售: ${InboundHelpTextUtils.formatWithUnits(item.available_number,item.units_list)} | 实际: ${InboundHelpTextUtils.formatWithUnits(item.real_number,item.units_list)}"
        )

        //选中标识
        val inboundGoodsOption = InboundOrderUtils
                .findOrCreateOption(item, config, bizType)
        // The check icon appears only when the option is counted and takes no space otherwise.
        helper.getView<ImageView>(R.id.ivChecked).visibility =
            if (inboundGoodsOption.isCounted) View.VISIBLE else View.GONE
    }

    /**
     * Builds the option label from the last comma-separated part of options_name, so "Red,XL"
     * shows "XL" and a null name shows an empty label.
     */
    private fun getOptionName(item: SecondOption): CharSequence {
        val resources = mContext.resources
        val ssb = SpannableStringBuilder()
        val optionsName = item.options_name?.split(",")?.lastOrNull().orEmpty()
        ssb.append(optionsName)
        // When putaway is "F", a rounded "下架" tag is placed before the name.
        if ("F" == item.putaway) {
            val priceSpan = SpannableString("下架")
            priceSpan.setSpan(
                RoundBackgroundSpan(
                    Color.WHITE,
                    Color.TRANSPARENT,
                    resources.getColor(R.color.color_B5B5B5),
                    resources.getDimension(R.dimen.dimen_22_dip),
                    resources.getDimension(R.dimen.dimen_8_dip),
                    0f,
                    resources.getDimension(R.dimen.dimen_6_dip),
                    resources.getDimension(R.dimen.dimen_4_dip),
                    0f
                ), 0, priceSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The space is inserted first and the tag is then inserted before it, giving "下架 XL".
            ssb.insert(0, " ")
            ssb.insert(0, priceSpan)
        }
        return ssb
    }

    /**
     * Rounds the cost price to the configured price accuracy and splits the result at the dot. For
     * example, "12.50" renders as a large "12", a smaller ".50", then " / " and the unit name. A
     * null rounding result yields empty parts, and no decimal part drops the dot.
     */
    private fun buildPriceText(option: InboundGoodsOption): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        val formattedPrice =
            NumberUtils.roundNumber(option.warehousing_list_units_cost_price, DecimalFormatter.getPriceAccuracy(), true)
        // 拆分整数和小数部分
        val parts = formattedPrice?.split(".") ?: listOf("", "")
        val unitName = option.warehousing_list_units_name
        // 构建 Spannable 文本
        ssb.append(
            ShapeTextViewFactory.createSpannableText(
                parts[0], R.dimen.dimen_38_dip, R.color.color_FF6645
            )
        ).append(
            ShapeTextViewFactory.createSpannableText(
                if (parts.size >= 2 && parts[1].isNotEmpty()) ".${parts[1]}" else "",
                R.dimen.dimen_24_dip,
                R.color.color_FF6645
            )
        ).append(
            ShapeTextViewFactory.createSpannableText(
                " / ", R.dimen.dimen_24_dip, R.color.color_333333
            )
        ).append(
            ShapeTextViewFactory.createSpannableText(
                unitName, R.dimen.dimen_24_dip, R.color.color_333333
            )
        )
        return ssb
    }


}
