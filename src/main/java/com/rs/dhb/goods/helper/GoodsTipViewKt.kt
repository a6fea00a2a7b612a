/*
 * Extension functions that show a goods tip TextView with its message only when the message is
 * non-empty and the item is not in multi mode, and hide it with GONE otherwise.
 */
@file:JvmName("GoodsTipViewKt")

package com.rs.dhb.goods.helper

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.rs.dhb.goods.model.GoodsItem
import com.rs.dhb.goods.model.NGoodsDetailResult

fun TextView.bindSpecialTip(item: GoodsItem) {
    val msg: String? = item.specialTipMsg
    // TextUtils.isEmpty treats null and empty alike, so a missing message hides the view instead
    // of showing blank text.
    if (!TextUtils.isEmpty(msg) && !item.isMultiple) {
        visibility = View.VISIBLE
        text = msg
    } else {
        visibility = View.GONE
    }
}

fun TextView.bindPromotionLimit(item: NGoodsDetailResult.NGoodsDetailData) {
    val msg: String? = item.promotion_limit_msg
    if (!TextUtils.isEmpty(msg) && !item.isMulti) {
        visibility = View.VISIBLE
        text = msg
    } else {
        visibility = View.GONE
    }
}
