/*
 * Binds one tiered-price row per NumberPrice entry: the quantity threshold, the price per base
 * unit, and a struck-through reference price taken from unit_price. When
 * ConfigHelper.isManngerLogin() is false, both prices first pass through
 * ConfigHelper.formatClientMoney; otherwise the raw strings go straight to
 * CommonUtil.getSpanPrice. The unit label comes from the baseUnits given at construction.
 */
package com.rs.dhb.goods.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.config.ConfigHelper
import com.rs.dhb.goods.model.NOptionsResult
import com.rs.dhb.utils.CommonUtil
import number.NumberUtils

class CommonNumberPriceAdapter(layoutResId: Int,data: List<NOptionsResult.NumberPrice?>?,private var baseUnits: String) : BaseQuickAdapter<NOptionsResult.NumberPrice?,BaseViewHolder?>(layoutResId,data) {
    override fun convert(holder: BaseViewHolder?, item: NOptionsResult.NumberPrice?) {
        // A start that parses to 0.0 is prefixed with ">", any other, such as 10, becomes "≥10".
        holder?.getView<TextView>(R.id.m1_num)?.text = (if (NumberUtils.parseDouble(item?.start)==0.0) ">" else "≥") + item?.start

        var ourPrice = item?.price
        if (!ConfigHelper.isManngerLogin()){
            ourPrice = ConfigHelper.formatClientMoney(item?.price)
        }
        holder?.getView<TextView>(R.id.m1_priceV)?.text = CommonUtil.getSpanPrice(ourPrice,R.dimen.common_font_size_small_small)
        holder?.getView<TextView>(R.id.m1_unitV)?.text = " /"  + baseUnits


        var marketPrice = item?.unit_price
        if (!ConfigHelper.isManngerLogin()){
            marketPrice = ConfigHelper.formatClientMoney(item?.unit_price)
        }
        holder?.getView<TextView>(R.id.m1_oldPrice)?.text = CommonUtil.getSpanPrice(marketPrice,R.dimen.common_font_size_small_small)
        // The strike-through flag is OR-ed into the existing paint flags, so other flags survive
        // and recycled rows keep the strike.
        holder?.getView<TextView>(R.id.m1_oldPrice)?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

    }
}
