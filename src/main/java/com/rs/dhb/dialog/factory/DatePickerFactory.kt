package com.rs.dhb.dialog.factory

import android.content.Context
import com.lxj.xpopup.XPopup
import com.rs.dhb.view.datetime.DHBDateSelectPopup

/**
 * Date pickers of the app.
 */
object DatePickerFactory {

    /**
     * Picks a day, starting from defaultDate ("yyyy-MM-dd", today when empty); the chosen day goes
     * to onPicked written with the separator between year, month and day.
     */
    fun showDatePicker(context: Context?, onPicked: (String) -> Unit, defaultDate: String?, separator: String) {
        if (context == null) return
        val start = defaultDate?.replace(separator, "-") ?: ""
        val popup = DHBDateSelectPopup(context, start) { date ->
            if (date != null) {
                onPicked(date.replace("-", separator))
            }
        }
        XPopup.Builder(context).asCustom(popup).show()
    }
}
