/*
 * Shows a bottom sheet with a date wheel and reports the chosen day through onConfirm.
 * defaultDateTime holds the current choice as text formatted by TimeUtil.yyyyMMdd. onCreate fills
 * it with today when it is empty, and each wheel change overwrites it. Confirm passes it to the
 * callback and then dismisses, while cancel dismisses without calling back.
 */
package com.rs.dhb.view.datetime

import android.content.Context
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.lxj.xpopup.core.BottomPopupView
import com.rs.push.R
import com.zenvidex.dhbplugin.TimeUtil
import java.util.GregorianCalendar

class DHBDateSelectPopup(
    context: Context,
    private var defaultDateTime: String,
    var onConfirm: (dateTime: String?) -> Unit,
) : BottomPopupView(context) {

    // 取消
    private fun onCancelClick() {
        dismiss()
    }

    // 确定
    private fun onConfirmClick() {
        onConfirm.invoke(defaultDateTime)
        dismiss()
    }

    private fun onDateSelected(year: Int, month: Int, day: Int) {
        // The wheel counts months from 1 but GregorianCalendar counts from 0, so month 3 becomes
        // 2, which is March.
        updateDateTime(GregorianCalendar(year, month - 1, day))
    }

    private fun updateDateTime(calendar: GregorianCalendar) {
        defaultDateTime = TimeUtil.yyyyMMdd.format(calendar.time)
    }

    private fun getDefaultStartDate(): DateEntity {
        return if (defaultDateTime != null) {
            DateEntity.target(TimeUtil.yyyyMMdd.parse(defaultDateTime))
        } else {
            DateEntity.today()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_date_choose
    }

    override fun onCreate() {
        super.onCreate()
        // Fills the empty string so that it can be parsed when the wheel's start date is read
        // below.
        if (defaultDateTime.isEmpty()) {
            updateDateTime(GregorianCalendar())
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick() }
        findViewById<TextView>(R.id.confirmTv).setOnClickListener { onConfirmClick() }
        // The range runs from 50 years before to 10 years after the current year.
        findViewById<DateWheelLayout>(R.id.dateView).setRange(
            DateEntity.yearOnFuture(-50),
            DateEntity.yearOnFuture(10),
            getDefaultStartDate()
        )
        findViewById<DateWheelLayout>(R.id.dateView).setOnDateSelectedListener { year, month, day ->
            onDateSelected(year, month, day)
        }
    }
}
