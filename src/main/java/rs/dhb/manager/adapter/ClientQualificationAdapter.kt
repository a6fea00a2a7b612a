/*
 * Fills one item_client_qualification row per ClientQualification with a 1-based index, name,
 * content, validity dates and the order-control flag.
 */
package rs.dhb.manager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import rs.dhb.manager.home.model.ClientQualification

class ClientQualificationAdapter :
    BaseQuickAdapter<ClientQualification, BaseViewHolder>(R.layout.item_client_qualification) {

    override fun convert(helper: BaseViewHolder, item: ClientQualification) {
        // layoutPosition is 0-based, so the first row shows 1 and the second shows 2.
        helper.setText(R.id.tvIndex, "" + (helper.layoutPosition + 1))
        helper.setText(R.id.tvName, item.code_name)
        helper.setText(R.id.tvNum, item.content)
        // A null or empty date shows a dash instead of blank text, and the end date below does the
        // same.
        helper.setText(R.id.tvStartDate, "有效期开始日期：".plus(if (item.start_date.isNullOrEmpty()) "——" else item.start_date))
        helper.setText(R.id.tvEndDate, "有效期截止日期：".plus(if (item.end_date.isNullOrEmpty()) "——" else item.end_date))
        // Only a value equal to "1" shows yes; null or any other value shows no.
        helper.setText(R.id.tvIsControlOrder, "是否控制下单：".plus(if (item.is_control_order == "1") "是" else "否"))
    }

}
