/*
 * Shows a title above one row per RangeType. Tapping a row computes that preset's range from the
 * clock at that moment. It returns the range with the caller's title through onConfirm, then
 * dismisses. The incoming args only supply the title and which row is highlighted. fromRange goes
 * the other way: it recomputes every preset now and returns the one whose begin and end equal the
 * given texts.
 */
package com.rs.dhb.view.datetime

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 选择时间范围（业务单据）：one of the preset ranges; the choice comes back as DateRangeArgs
 * (times as "yyyy-MM-dd HH:mm", from 00:00 of the first day to 23:59 of the last).
 */
class DHBDateTimeRangeSelBizPopup(
    context: Context,
    private val args: DateRangeArgs?,
    private val onConfirm: (DateRangeArgs) -> Unit
) : BottomPopupView(context) {

    /**
     * A range: title (may be null), its preset (null for a custom one), begin and end.
     */
    data class DateRangeArgs(
        val title: String?,
        val rangeType: RangeType?,
        val beginTime: String,
        val endTime: String
    )

    /**
     * daysBack counts days before today, with today included. LAST_7_DAYS uses 6: today plus the
     * six days before it makes seven. When monthStart is true, daysBack is ignored and the range
     * starts on day 1.
     */
    enum class RangeType(val text: String, private val daysBack: Int, private val monthStart: Boolean) {
        TODAY("今天", 0, false),
        LAST_7_DAYS("近7天", 6, false),
        LAST_30_DAYS("近30天", 29, false),
        THIS_MONTH("本月", 0, true);

        /** begin and end of the range, ending today */
        fun getTimePair(): Pair<String, String> {
            val end = Calendar.getInstance()
            // A second Calendar, so setting the begin hour below does not move the end.
            val begin = Calendar.getInstance()
            if (monthStart) {
                begin.set(Calendar.DAY_OF_MONTH, 1)
            } else {
                // Calendar.add crosses month and year ends; for example, the 3rd minus 6 days
                // lands in the previous month.
                begin.add(Calendar.DAY_OF_YEAR, -daysBack)
            }
            // The begin is set to 00:00 and the end to 23:59, both on the computed days.
            return Pair(format(begin, 0, 0), format(end, 23, 59))
        }

        companion object {
            /**
             * Changes the calendar it is given; each caller passes its own instance.
             */
            private fun format(calendar: Calendar, hour: Int, minute: Int): String {
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.time)
            }

            /** The preset the range is, null when it is none of them */
            @JvmStatic
            fun fromRange(beginTime: String?, endTime: String?): RangeType? {
                // Either bound missing means no preset.
                if (beginTime == null || endTime == null) return null
                // Each preset is recomputed at call time, so a pair that matched TODAY stops
                // matching the next day. On the 1st of a month, THIS_MONTH and TODAY give the same
                // pair, and TODAY wins because firstOrNull takes the earlier value.
                return values().firstOrNull {
                    val pair = it.getTimePair()
                    pair.first == beginTime && pair.second == endTime
                }
            }
        }
    }

    override fun initPopupContent() {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.isClickable = true
        val pad = (16 * resources.displayMetrics.density).toInt()
        val title = TextView(context)
        // Null args or a null title falls back to 选择时间.
        title.text = args?.title ?: "选择时间"
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        title.gravity = Gravity.CENTER
        title.setPadding(pad, pad, pad, pad)
        root.addView(title)
        for (type in RangeType.values()) {
            val item = TextView(context)
            item.text = type.text
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            item.gravity = Gravity.CENTER
            item.setPadding(pad, pad, pad, pad)
            // Highlights the row for args.rangeType. Null args or a custom range (null type)
            // highlights none.
            item.setTextColor(if (type == args?.rangeType) Color.parseColor("#FE4600") else Color.parseColor("#333333"))
            item.setOnClickListener {
                // The times are computed at tap time, not when the popup was built.
                val pair = type.getTimePair()
                onConfirm(DateRangeArgs(args?.title, type, pair.first, pair.second))
                dismiss()
            }
            root.addView(item)
        }
        addView(root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun showPopup(): BasePopupView {
        return XPopup.Builder(context).asCustom(this).show()
    }
}
