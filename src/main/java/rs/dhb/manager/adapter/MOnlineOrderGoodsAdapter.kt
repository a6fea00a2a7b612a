/*
 * Shows each checkout goods line as a row with its name, picture, number, price, quantity and
 * option name. The list may be null, and convert fills one bound row at a time.
 */
package rs.dhb.manager.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rs.push.R
import rs.dhb.manager.order.model.MOnlineChekOutModel

class MOnlineOrderGoodsAdapter(list: List<MOnlineChekOutModel.Goods_lists>?) : BaseQuickAdapter<MOnlineChekOutModel.Goods_lists, BaseViewHolder>(R.layout.item_m_online_order_goods_layout, list) {
    override fun convert(helper: BaseViewHolder, item: MOnlineChekOutModel.Goods_lists) {
        helper.setText(R.id.od_gds_l_name, item.goods_name)
        helper.getView<SimpleDraweeView>(R.id.od_gds_l_img).setImageURI(item.goods_picture)
        helper.setText(R.id.od_gds_l_code, "编号: " + item.goods_num)
        helper.setText(R.id.od_gds_l_price, item.buy_price)
        helper.setText(R.id.od_gds_l_hold, item.buy_quantity)
        // setGone(id, true) shows the view, so the option label appears only when option_name is
        // non-empty, while its text is set either way.
        helper.setGone(R.id.od_gds_l_option, !TextUtils.isEmpty(item.option_name))
        helper.setText(R.id.od_gds_l_option, item.option_name)

    }
}
