/*
 * Shows already-created out-stock records, each as a card with its number, coloured status, a
 * nested list of label/value rows and up to two action buttons. convert builds the rows with
 * buildColumnFields and feeds them to a NestedColumnsAdapter reused from the card's inner
 * RecyclerView. Action codes from item.functions are matched to OutStockRecordActionEnum and
 * turned into styled ShapeTextViews by createActionView and getActionColors. Button clicks are
 * reported through normalActionListener with the row position and the enum. Clicks on nested rows
 * are forwarded as clicks on the outer item, and tvMoreAction is registered as a child click
 * target.
 */
package rs.dhb.manager.business.outstock.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.column.OrderStatusColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.ColumnFieldModel
import com.rs.dhb.tools.okhttp.response.OutStockDetailRecordList
import rs.dhb.manager.business.outstock.model.OutStockRecordActionEnum
import rs.dhb.manager.order.model.OrderStatusEnum
import kotlin.math.min
import kotlin.math.roundToInt

class HasOutStockListAdapter(private var normalActionListener: ((adapterPosition: Int, item: OutStockRecordActionEnum) -> Unit)? = null) :
	BaseQuickAdapter<OutStockDetailRecordList.WaitToOutStock, BaseViewHolder>(R.layout.item_list_has_out_stock) {

	/**
	 * Goods count, warehouse and out-stock time are always added, and missing values become "--".
	 * The goods count is the size of goods_list, so three goods give "3种". The four shipping rows
	 * are added only when status is outside preShipStatus.
	 */
	private fun buildColumnFields(stock: OutStockDetailRecordList.WaitToOutStock): MutableList<ColumnFieldModel> {
		val list = mutableListOf<ColumnFieldModel>()
		// Shipping columns are left out for these statuses
		val preShipStatus = listOf(OrderStatusEnum.STOCK_UP.status, OrderStatusEnum.PART_STOCK.status, OrderStatusEnum.SHIPPED.status)
		list.add(ColumnFieldModel("商品数量:", "${stock.goods_list?.size ?: "--"}种"))
		list.add(ColumnFieldModel("出库仓库:", stock.stock_name ?: "--"))
		list.add(ColumnFieldModel("出库时间:", stock.ships_time ?: "--"))
		if (!preShipStatus.contains(stock.status)) {
			list.add(ColumnFieldModel("发货时间:", stock.ships_date ?: "--"))
			list.add(ColumnFieldModel("物流公司:", stock.logistics_name ?: "--"))
			list.add(ColumnFieldModel("物流单号:", stock.express_num ?: "--"))
			list.add(ColumnFieldModel("备注:", stock.remark ?: "--"))
		}
		return list
	}

	/**
	 * Linear search over all enum values. It returns null when no actionCode matches, which makes
	 * createActionView skip that code.
	 */
	private fun findActionEnum(actionCode: String): OutStockRecordActionEnum? =
		OutStockRecordActionEnum.values().find { it.actionCode == actionCode }


	/**
	 * CONFIRM_SHIPS and CONFIRM_RECEIPT keep the filled style: color_3487ED background,
	 * transparent stroke and white text. Every other action gets the outlined style: white
	 * background, color_FFEBEBEB stroke and color_3487ED text. The colours are returned in the
	 * order background, stroke, text.
	 */
	private fun getActionColors(osrae: OutStockRecordActionEnum): Triple<Int, Int, Int> {
		var bgColor: Int = mContext.resources.getColor(R.color.color_3487ED)
		var strokeColor: Int = mContext.resources.getColor(R.color.transparent)
		var textColor: Int = mContext.resources.getColor(R.color.white)
		if (!(osrae == OutStockRecordActionEnum.CONFIRM_SHIPS || osrae == OutStockRecordActionEnum.CONFIRM_RECEIPT)) {
			bgColor = mContext.resources.getColor(R.color.white)
			strokeColor = mContext.resources.getColor(R.color.color_FFEBEBEB)
			textColor = mContext.resources.getColor(R.color.color_3487ED)
		}
		return Triple(bgColor, strokeColor, textColor)
	}

	/**
	 * The return inside run exits the whole function with the built button, so null comes back
	 * only for an unknown action code. The button is single-line and wrap-sized with a start
	 * margin, and it draws its rounded, stroked background through the ShapeTextView builders.
	 */
	private fun createActionView(context: Context, actionCode: String): View? {
		val osrae: OutStockRecordActionEnum? = findActionEnum(actionCode)
		osrae?.run {
			val res = context.resources
			val colors = getActionColors(this)
			val bgColor = colors.first
			val strokeColor = colors.second
			val textColor = colors.third
			val paddingVertical = res.getDimension(R.dimen.dimen_10_dip).roundToInt()
			val paddingHorizontal = res.getDimension(R.dimen.dimen_16_dip).roundToInt()

			return ShapeTextView(context).apply {
				isSingleLine = true
				text = this@run.actionName
				setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
				layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				(layoutParams as LinearLayout.LayoutParams).marginStart =
					res.getDimensionPixelSize(R.dimen.dimen_30_dip)
				setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.dimen_30_dip))
				shapeDrawableBuilder.apply {
					setSolidColor(bgColor)
					setStrokeColor(strokeColor)
					setStrokeSize(res.getDimension(R.dimen.dimen_1_dip).toInt())
					setRadius(res.getDimension(R.dimen.dimen_8_dip))
				}.intoBackground()

				textColorBuilder.setTextColor(textColor).intoTextColor()
			}
		}
		return null
	}

	override fun convert(helper: BaseViewHolder, item: OutStockDetailRecordList.WaitToOutStock) {
		helper.setText(R.id.tvOrderNO, item.ships_num)
		helper.setText(com.rs.bhjkyy.com.R.id.tvOrderStatus, item.status_name)
		helper.setTextColor(com.rs.bhjkyy.com.R.id.tvOrderStatus, OrderStatusColor.colorForOrderStatus(item.status))
		val rv = helper.getView<RecyclerView>(com.rs.bhjkyy.com.R.id.rv)
		// The inner layout manager and adapter are created only on a holder's first bind. Recycled
		// holders reuse them and only receive new data.
		if (rv.layoutManager == null)
			rv.layoutManager = LinearLayoutManager(mContext)
		val childAdapter: NestedColumnsAdapter = if (rv.adapter == null) {
			NestedColumnsAdapter().also {
				rv.adapter = it
			}
		} else {
			rv.adapter as NestedColumnsAdapter
		}
		rv.isClickable = false
		// The ColumnFieldModel rows are passed as NestedColumnsAdapter.ColumnItem entries and
		// replace the previous record's rows.
		childAdapter.setNewData(buildColumnFields(item).toMutableList<NestedColumnsAdapter.ColumnItem>())
		// Tapping a nested row fires this adapter's own item click listener with the outer row's
		// current position, so taps on the inner list still act as card clicks.
		childAdapter.setOnItemClickListener { _, _, _ ->
			onItemClickListener?.onItemClick(this, helper.itemView, helper.adapterPosition)
		}

		val actionLayout = helper.getView<LinearLayout>(R.id.llActions)
		val actionSize = item.functions?.size ?: 0
		if (actionSize > 0) {
			helper.getView<View>(R.id.llActions).visibility = View.VISIBLE
			// Old buttons are cleared first because the layout belongs to a recycled holder.
			actionLayout.removeAllViews()
			// At most the first two actions are shown as buttons
			val maxCount = min(item.functions!!.size - 1, 1)
			for (index in 0..maxCount) {
				val actionCode = item.functions!![index]
				createActionView(mContext, actionCode)?.run {
					setOnClickListener {
						// The position is read at click time, not at bind time. The !! lookup
						// finds the enum because a button exists only when findActionEnum matched
						// this code.
						normalActionListener?.invoke(helper.adapterPosition, findActionEnum(item.functions!![index])!!)
					}
					actionLayout.addView(this)
				}
			}
		} else {
			helper.getView<View>(R.id.llActions).visibility = View.GONE
			actionLayout.removeAllViews()
		}

		// tvMoreAction is shown only when at least one button was added, so a record whose codes
		// are all unknown hides it just like a record with no functions.
		helper.getView<View>(R.id.tvMoreAction).visibility = if (actionLayout.childCount > 0) View.VISIBLE else View.GONE

		helper.addOnClickListener(R.id.tvMoreAction)
	}
}
