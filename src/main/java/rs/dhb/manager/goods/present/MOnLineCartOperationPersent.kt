/*
 * Sends cart remark and delete actions either to the local order-edit cache or to the network
 * model, chosen by OrderModifyCache.isModifyOrder at the time of each call. The caller learns the
 * result only through the success lambda it passes in. On the network path that lambda runs only
 * from networkSuccess.
 */
package rs.dhb.manager.goods.present

import android.content.Context
import rs.dhb.manager.Utils.OrderModifyCache
import rs.dhb.manager.goods.model.MOnLineCartOprationModel
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import network.NetworkCallback

/**
 * 购物车操作
 */
class MOnLineCartOperationPersent {

    val mModel: MOnLineCartOprationModel = MOnLineCartOprationModel

    /**
     * 请求添加备注
     */
    fun requestAddReMark(
        context: Context,
        item: MOnlineCartGoodsItem,
        reMark: String,
        uniqueId: String?,
        requestAddReMarkSuccess: () -> Unit
    ) {
        // In order-edit mode the remark changes only the cache and no request is sent, so uniqueId
        // is ignored here. If updateCartRemark returns false, the lambda is skipped.
        if (OrderModifyCache.isModifyOrder) {
            // 调整订单编辑模式，先修改本地
            val success = OrderModifyCache.updateCartRemark(item, reMark)
            if (success) {
                requestAddReMarkSuccess()
            }
        } else {
            mModel.requestAddReMark(context, reMark, uniqueId, object : NetworkCallback {
                override fun networkSuccess(type: Int, obj: Any?) {
                    requestAddReMarkSuccess()
                }
            })
        }
    }

    /**
     * 请求购物车删除
     */
    fun requestDeleteGoods(
        context: Context,
        items: List<MOnlineCartGoodsItem>,
        deleteGoodsSuccess: (List<MOnlineCartGoodsItem>) -> Unit
    ) {
        if (OrderModifyCache.isModifyOrder) {
            // 调整订单编辑模式，先修改本地
            OrderModifyCache.removeCartItemsFromOrder(items) {
                deleteGoodsSuccess(items)
            }
        } else {
            // Items with a null or empty unique_id are dropped. For example, three items where one
            // has "" give two ids, and only those two items are passed to deleteGoodsSuccess.
            val deleteList: MutableList<MOnlineCartGoodsItem> = mutableListOf()
            for (index in items.indices) {
                if (items[index].unique_id.isNullOrEmpty()) {
                    continue
                }
                deleteList.add(items[index])
            }
            val uniqueIds: MutableList<String?> = mutableListOf()
            for (index in deleteList.indices) {
                uniqueIds.add(deleteList[index].unique_id)
            }
            // When no item has a unique_id, no request is made and deleteGoodsSuccess is never
            // called.
            if (uniqueIds.isNotEmpty()) {
                mModel.requestDeleteGoods(context, uniqueIds, object : NetworkCallback {
                    override fun networkSuccess(type: Int, obj: Any?) {
                        deleteGoodsSuccess(deleteList)
                    }

                })
            }
        }
    }
}
