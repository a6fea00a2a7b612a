/*
 * Shows a bottom-sheet popup where the user picks a start and an end date-time on one shared
 * wheel, using two tabs to choose which value the wheel edits. onCreate sets the wheel's bounds
 * from the optional range strings and connects the tabs, the wheel and the buttons. The wheel
 * listener writes each pick into defaultStartDate or defaultEndDate, depending on
 * isCheckStartTime. Confirm passes those two fields to onConfirm. Every date string is parsed and
 * formatted with TimeUtil.yyyyMMdd_HHmm, so callers must supply strings in that pattern.
 */
package com.rs.dhb.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout
import com.hjq.shape.view.ShapeTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.utils.CommonUtil
import com.zenvidex.dhbplugin.TimeUtil
import java.util.GregorianCalendar

@SuppressLint("ViewConstructor")
class DateTimeRangeChooseDialog(
    context: Context,
    private var defaultStartDate: String = TimeUtil.formatNow(TimeUtil.yyyyMMdd_HHmm),
    private var defaultEndDate: String? = null,
    private val title: String = DhbApplication.instance.getString(R.string.xiadanshijian_cxw),
    val lStartDateRange: String? = null,
    val lEndDateRange: String? = null,
    private val onConfirm: (startTime: String, endTime: String?) -> Unit
) : BottomPopupView(context) {

    fun interface RangeConfirmCallback {
        fun onRangeConfirmed(startTime: String, endTime: String?)
    }

    /**
     * Lower and upper bounds for the wheel. Null means that side had no bound, and onCreate then
     * applies a fallback.
     */
    private var startDateRange: DatimeEntity? = null
    private var endDateRange: DatimeEntity? = null

    /**
     * Selects the tab the wheel edits: true routes picks to the start value, false to the end
     * value.
     */
    var isCheckStartTime = true

    /**
     * When no end value exists yet, this falls back to the current moment, so the end tab opens
     * the wheel at now.
     */
    private fun getDefaultEndDate(): DatimeEntity {
        return defaultEndDate?.let {
            val date = TimeUtil.yyyyMMdd_HHmm.parse(it)
            DatimeEntity().apply {
                setDate(DateEntity.target(date))
                setTime(TimeEntity.target(date))
            }
        } ?: DatimeEntity.now()
    }

    /**
     * Needs no null fallback because defaultStartDate is non-null, but the string must still parse
     * with the shared pattern.
     */
    private fun getDefaultStartDate(): DatimeEntity {
        val date = TimeUtil.yyyyMMdd_HHmm.parse(defaultStartDate)
        return DatimeEntity().apply {
            setDate(DateEntity.target(date))
            setTime(TimeEntity.target(date))
        }
    }

    /**
     * An empty string is treated like null, so "" gives an open bound rather than a parse attempt.
     * Both fields are overwritten on every call.
     */
    private fun parseDateRanges(startDate: String?, endDate: String?) {
        val startDateParsed = startDate?.takeIf { it.isNotEmpty() }?.let {
            val date = TimeUtil.yyyyMMdd_HHmm.parse(it)
            DatimeEntity().apply {
                setDate(DateEntity.target(date))
                setTime(TimeEntity.target(date))
            }
        }

        val endDateParsed = endDate?.takeIf { it.isNotEmpty() }?.let {
            val date = TimeUtil.yyyyMMdd_HHmm.parse(it)
            DatimeEntity().apply {
                setDate(DateEntity.target(date))
                setTime(TimeEntity.target(date))
            }
        }

        startDateRange = startDateParsed
        endDateRange = endDateParsed
    }

    /**
     * Passes opposite flags to the two tabs, so exactly one tab is styled as checked.
     */
    private fun updateTimeTabs() {
        styleTimeTab(isCheckStartTime, findViewById(R.id.tvStartTime))
        styleTimeTab(!isCheckStartTime, findViewById(R.id.tvEndTime))
    }

    /**
     * The checked tab gets blue text, a light fill and a border. The unchecked branch sets stroke
     * size 0, which removes any border left from an earlier checked state.
     */
    private fun styleTimeTab(checked: Boolean, shapeTextView: ShapeTextView) {
        if (checked) {
            shapeTextView.setTextColor(resources.getColor(R.color.color_FF3487ED))
            val shapeDrawableBuilder = shapeTextView.shapeDrawableBuilder
            shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.color_e8f3ff))
                .setStrokeColor(resources.getColor(R.color.color_FF3487ED))
                .setStrokeSize(CommonUtil.getDimens(R.dimen.dimen_2_dip))
                .intoBackground()
        } else {
            shapeTextView.setTextColor(resources.getColor(R.color.color_black_333333))
            shapeTextView.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.color_f5f5f5))
                .setStrokeSize(0)
                .intoBackground()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before the bounds are read below, because it fills startDateRange and
        // endDateRange.
        parseDateRanges(lStartDateRange, lEndDateRange)

        // For a missing bound, the range runs from 50 years in the past to 10 years in the future;
        // for example, with only lEndDateRange given, the start bound is still 50 years back.
        val start = startDateRange ?: DatimeEntity.yearOnFuture(-50)
        val end = endDateRange ?: DatimeEntity.yearOnFuture(10)

        findViewById<DatimeWheelLayout>(R.id.dateView).setRange(start, end, getDefaultStartDate())

        updateTimeTabs()
        // The end tab shows defaultEndDate, which may be null, leaving the tab empty until a value
        // is picked.
        findViewById<ShapeTextView>(R.id.tvStartTime).text = defaultStartDate
        findViewById<ShapeTextView>(R.id.tvEndTime).text = defaultEndDate
        findViewById<TextView>(R.id.tvTitle).text = title

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.confirmTv).setOnClickListener {
            // endTime is still null here if none was passed in and the user never picked on the
            // end tab.
            onConfirm.invoke(defaultStartDate, defaultEndDate)
            dismiss()
        }

        findViewById<ShapeTextView>(R.id.tvStartTime).setOnClickListener {
            isCheckStartTime = true
            // Moves the wheel to the start tab's stored value, so it shows what that tab holds
            // rather than the last value picked for the end.
            findViewById<DatimeWheelLayout>(R.id.dateView).setDefaultValue(getDefaultStartDate())
            updateTimeTabs()
        }

        findViewById<ShapeTextView>(R.id.tvEndTime).setOnClickListener {
            isCheckStartTime = false
            findViewById<DatimeWheelLayout>(R.id.dateView).setDefaultValue(getDefaultEndDate())
            updateTimeTabs()
        }

        // The second argument is ignored, which drops seconds to match the minute-precision
        // pattern.
        findViewById<DatimeWheelLayout>(R.id.dateView).setOnDatimeSelectedListener { year, month, day, hour, minute, second ->
            // The wheel reports 1-based months, Calendar expects 0-based ones
            val date = GregorianCalendar(year, month - 1, day, hour, minute).time
            val formatted = TimeUtil.formatDate(date, TimeUtil.yyyyMMdd_HHmm)

            // The isCheckStartTime flag decides which stored value and which tab label receive the
            // new pick.
            if (isCheckStartTime) {
                defaultStartDate = formatted
                findViewById<ShapeTextView>(R.id.tvStartTime).text = formatted
            } else {
                defaultEndDate = formatted
                findViewById<ShapeTextView>(R.id.tvEndTime).text = formatted
            }
        }
    }

    /**
     * Supplies the layout that holds every view id looked up in onCreate.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_date_time_range_choose

    /**
     * Builds an XPopup around this view and shows it. onCreate then runs as the popup is created.
     */
    fun showPopup(): BasePopupView {
        return XPopup.Builder(context).asCustom(this).show()
    }
}
