/*
 * Builds a bottom popup in initPopupContent: a header row (cancel, title, confirm) above a
 * DatimeWheelLayout. All the flow goes through defaultDateTime. An empty value is replaced with
 * the current time. Parsing it sets where the wheel starts. Each wheel selection overwrites it.
 * Confirm hands its current text to onConfirm. showPopup wraps the popup in an XPopup and shows
 * it.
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
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * 选择日期时间：a date and time wheel under a title; 确定 hands the chosen time back as
 * "yyyy-MM-dd HH:mm" (the given one when the wheel did not move).
 */
class DHBDateTimeChoosePopup(
    context: Context,
    private var defaultDateTime: String,
    private val title: String,
    private val onConfirm: (String) -> Unit
) : BottomPopupView(context) {

    /**
     * One pattern serves both to parse the given time and to write the picked one, so the text
     * keeps the same form in both directions. Seconds are not part of it.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    override fun initPopupContent() {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.isClickable = true
        // 16dp in pixels; for example, density 3 gives 48 px.
        val pad = (16 * resources.displayMetrics.density).toInt()

        val head = LinearLayout(context)
        head.orientation = LinearLayout.HORIZONTAL
        head.gravity = Gravity.CENTER_VERTICAL
        val cancel = TextView(context)
        cancel.text = "取消"
        cancel.setPadding(pad, pad, pad, pad)
        cancel.setOnClickListener { dismiss() }
        val titleView = TextView(context)
        titleView.text = title
        titleView.gravity = Gravity.CENTER
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val confirm = TextView(context)
        confirm.text = "确定"
        confirm.setTextColor(Color.parseColor("#FE4600"))
        confirm.setPadding(pad, pad, pad, pad)
        confirm.setOnClickListener {
            // Sends whichever text is current: the given value, the current time filled in below,
            // or the last wheel pick.
            onConfirm(defaultDateTime)
            dismiss()
        }
        head.addView(cancel)
        head.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        head.addView(confirm)
        root.addView(head)

        // With no value given, confirming without touching the wheel returns the current time.
        if (defaultDateTime.isEmpty()) {
            defaultDateTime = format.format(GregorianCalendar().time)
        }
        val wheel = DatimeWheelLayout(context)
        // This parse overload returns null instead of throwing on bad text. In that case the wheel
        // starts at now, while defaultDateTime keeps the given text until the wheel moves.
        val chosen = format.parse(defaultDateTime, ParsePosition(0))
        val shown = if (chosen == null) DatimeEntity.now() else DatimeEntity().apply {
            val cal = GregorianCalendar().apply { time = chosen }
            // Calendar months start at 0 and the wheel's start at 1. For example, Calendar's 2
            // becomes 3.
            date = DateEntity.target(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
            // The seconds are set to 0 because the stored text has no seconds.
            time = TimeEntity.target(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0)
        }
        // The wheel offers years from DatimeEntity.yearOnFuture(-50) to yearOnFuture(10) and
        // starts on the parsed or current time.
        wheel.setRange(DatimeEntity.yearOnFuture(-50), DatimeEntity.yearOnFuture(10), shown)
        // Fires as the wheel settles; the last argument is ignored because the text keeps minutes
        // only.
        wheel.setOnDatimeSelectedListener { year, month, day, hour, minute, _ ->
            // the wheel's months start at 1
            defaultDateTime = format.format(GregorianCalendar(year, month - 1, day, hour, minute).time)
        }
        root.addView(wheel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Pins the content to the bottom of the popup's frame.
        addView(root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun showPopup(): BasePopupView {
        // Returns the BasePopupView that XPopup shows, so the caller can dismiss it later.
        return XPopup.Builder(context).asCustom(this).show()
    }
}
