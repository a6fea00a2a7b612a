/*
 * Base for screens that keep inbound goods options in a request's table_result list, matched by
 * goods_id; subclasses supply the request and the cache key.
 */
package rs.dhb.manager.business.inboundOrder.utils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import data.dhb.db.InboundAddGoodsRequest
import data.dhb.db.InboundGoodsOption

abstract class InboundOrderCache {
    open val reqCache: InboundAddGoodsRequest? = null

    // 获取规格缓存
    fun getOrCreateOption(goodsModel: InboundGoodsModel): InboundGoodsOption {
        // Returns the first entry with this goods_id; otherwise builds one with the cache key and
        // appends it, but with no request or list the new option is returned unstored.
        return reqCache?.table_result?.firstOrNull { it.goods_id == goodsModel.goods_id }
            ?: InboundGoodsOption.newInstanceWithItem(getCacheKey(), goodsModel).also {
                reqCache?.table_result?.add(it)
            }
    }

    abstract fun getCacheKey(): String

    fun applyCacheItem(
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        bindingAdapterPosition: Int,
        cacheItem: InboundGoodsOption
    ) {
        InboundOrderUtils.syncCacheAndRequest(
            cacheItem, adapter, bindingAdapterPosition, reqCache!!, getCacheKey()
        )
    }

    fun filterOptionsByGoods(goodsModel: InboundGoodsModel): MutableList<InboundGoodsOption> {
        // Returns every matching entry, not just the first, and needs reqCache set.
        return reqCache?.table_result!!.filter { it.goods_id == goodsModel.goods_id }.toMutableList()
    }
}
