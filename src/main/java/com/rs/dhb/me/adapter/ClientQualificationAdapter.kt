/*
 * Binds each ClientQualification to one list row: a skinned index badge, name, qualification
 * number, validity dates and whether ordering is allowed. The index is layoutPosition plus one, so
 * the first row shows 1.
 */
package com.rs.dhb.me.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.utils.SkinManager
import rs.dhb.manager.home.model.ClientQualification

/**
 * 商户资质列表adapter
 *
 */
class ClientQualificationAdapter : BaseQuickAdapter<ClientQualification, BaseViewHolder>(R.layout.item_client_qualification) {

    override fun convert(helper: BaseViewHolder, item: ClientQualification) {
        //皮肤支持
        val drawable = SkinManager.getInstance().drawableMap["skin_right_round_rect"]
        // Every row's index badge gets the same drawable from the skin map.
        helper.getView<TextView>(R.id.tvIndex).background = drawable
        //序号
        helper.setText(R.id.tvIndex, "${helper.layoutPosition +1}")

        helper.setText(R.id.tvName, item.code_name)//名称
        helper.setText(R.id.tvNum, item.content)//资质编号
        // A null or empty date shows a dash, so a start_date of "" still yields a readable label.
        helper.setText(R.id.tvStartDate, "有效期开始日期：${if(item.start_date.isNullOrEmpty()) "——" else item.start_date}")//有效期开始日期
        helper.setText(R.id.tvEndDate, "有效期截止日期：${if(item.end_date.isNullOrEmpty()) "——" else item.end_date}")
        // Only the exact string "1" shows yes; any other value, null included, shows no.
        helper.setText(R.id.tvIsControlOrder, "是否可以下单：${if(item.is_control_order == "1") "是" else "否"}")
    }

}
