/*
 * Contract for presenters that bind option data and a selection listener into a root view, then
 * redraw it through refresh.
 */
package com.rs.dhb.goods.present

import android.view.View
import com.rs.dhb.goods.model.NOptionsResult
import listener.OptionSelectListener

interface OptionShowContract {
    fun bindData(
        rootView: View,
        optionData: NOptionsResult.NOptionsData?,
        listener: OptionSelectListener?,
    )

    fun refresh()
}
