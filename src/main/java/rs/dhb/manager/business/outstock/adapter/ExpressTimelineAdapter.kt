/*
 * Binds each logistics entry of an out-stock record into one row of a timeline list, with the
 * first row highlighted. convert first styles the row by its adapter position. It then fills in
 * the station text and splits the accept time into a date part and a clock-time part.
 */
package rs.dhb.manager.business.outstock.adapter

import android.util.TypedValue
import android.widget.TextView
import clock.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.OutStockRecordLogisticsResponse

class ExpressTimelineAdapter :
	BaseQuickAdapter<OutStockRecordLogisticsResponse.Logistic, BaseViewHolder>(R.layout.item_express_timeline_view) {

	override fun convert(helper: BaseViewHolder, item: OutStockRecordLogisticsResponse.Logistic) {
		// Row 0 gets darker text, larger sizes, the first-dot background and a hidden top
		// connector line. Every other row gets grey text, smaller sizes and the normal dot. Both
		// branches set every property because rows are recycled and would otherwise keep the
		// previous item's look.
		if (helper.adapterPosition == 0) {
			helper.setVisible(R.id.tvTopLine, false)
			helper.setTextColor(R.id.tvExpressDate, mContext.resources.getColor(R.color.color_333333))
			helper.setTextColor(com.rs.bhjkyy.com.R.id.tvExpressTime, mContext.resources.getColor(R.color.color_666666))
			helper.setTextColor(R.id.tvExpressDesc, mContext.resources.getColor(R.color.color_333333))
			helper.setBackgroundRes(R.id.tvDot, R.drawable.timelline_dot_first)

			helper.getView<TextView>(R.id.tvExpressDate).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.resources.getDimension(R.dimen.dimen_32_dip))
			helper.getView<TextView>(com.rs.bhjkyy.com.R.id.tvExpressTime).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.resources.getDimension(R.dimen.dimen_26_dip))
			helper.getView<TextView>(R.id.tvExpressDesc).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.resources.getDimension(R.dimen.dimen_30_dip))
		} else {
			helper.setVisible(R.id.tvTopLine, true)
			helper.setTextColor(R.id.tvExpressDate, mContext.resources.getColor(R.color.color_999999))
			helper.setTextColor(com.rs.bhjkyy.com.R.id.tvExpressTime, mContext.resources.getColor(R.color.color_999999))
			helper.setTextColor(R.id.tvExpressDesc, mContext.resources.getColor(R.color.color_666666))
			helper.setBackgroundRes(R.id.tvDot, R.drawable.timelline_dot_normal)

			helper.getView<TextView>(R.id.tvExpressDate).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.resources.getDimension(R.dimen.dimen_28_dip))
			helper.getView<TextView>(com.rs.bhjkyy.com.R.id.tvExpressTime).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.resources.getDimension(R.dimen.dimen_22_dip))
			helper.getView<TextView>(R.id.tvExpressDesc).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.resources.getDimension(R.dimen.dimen_26_dip))
		}

		// acceptTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and reformatted twice. The
		// date view shows only month and day (MM-dd), and the time view shows only hours and
		// minutes (HH:mm).
		val date = DateUtil.parseDate(item.acceptTime, "yyyy-MM-dd HH:mm:ss")
		helper.setText(R.id.tvExpressDesc, item.acceptStation)
		helper.setText(R.id.tvExpressDate, DateUtil.formatDate(date.time, "MM-dd"))
		helper.setText(com.rs.bhjkyy.com.R.id.tvExpressTime, DateUtil.formatDate(date.time, "HH:mm"))
	}
}
