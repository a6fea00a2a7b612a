/*
 * Writes a goods name into a TextView and tags it by status. A status code picks the tag label and
 * background drawable, which are passed to setTagWithTitle with a white text colour. Any other
 * code, including null, shows the plain name, and a null TextView is left untouched.
 */
package rs.dhb.manager.Utils

import android.widget.TextView
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.utils.setTagWithTitle

object GoodsStatusTextHelper {

    /**
     * 设置商品状态文本
     * @param goodsNameTv TextView 实例
     * @param translation 商品全局状态
     * @param goodsName 需要展示的商品名称
     */
    fun setStatusText(goodsNameTv: TextView?, translation: String?, goodsName: String? = "") {
        when(translation){
            "2"->{
                // Code "2" tags the name as presale and code "3" as stopped sale.
                goodsNameTv?.let { it.setTagWithTitle(goodsName,"预售", R.drawable.bg_goods_status_presell,DhbApplication.getAppContext().resources.getColor(R.color.white))}
            }
            "3"->{
                goodsNameTv?.let { it.setTagWithTitle(goodsName,"停售", R.drawable.bg_goods_status_stop,DhbApplication.getAppContext().resources.getColor(R.color.white))}
            }
            else->{
                goodsNameTv?.text = goodsName
            }
        }
    }

    /**
     * 设置商品上下架文本
     * @param goodsNameTv TextView 实例
     * @param putaway 商品上下架状态
     * @param goodsName 需要展示的商品名称
     */
    fun setOffShelfText(goodsNameTv: TextView?, putaway: String?, goodsName: String? = "") {
        when(putaway){
            "F"->{
                // Only "F" gets the off-shelf tag, which reuses the stopped-sale background.
                goodsNameTv?.let { it.setTagWithTitle(goodsName,"下架", R.drawable.bg_goods_status_stop,DhbApplication.getAppContext().resources.getColor(R.color.white))}
            }
            else->{
                goodsNameTv?.text = goodsName
            }
        }
    }

}
