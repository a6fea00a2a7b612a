/*
 * Looks up and applies minimum sale prices for goods, one per unit kind. fetchSalePriceLimits asks
 * for the limits of one goods and option pair only when both company feature flags are on. If a
 * flag is off, the goods id is missing or the request fails, it emits a response with an empty
 * list. getLimitPrice takes one unit's enabled limit from an item, and findViolatedLimit compares
 * an entered price against it.
 */
package rs.dhb.manager.Utils

import com.mimeza.carptree.business.network.okhttp.ApiRegistry as ApiClient
import com.rs.dhb.config.ConfigHelper
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.response.SalePriceLimitItem
import com.rs.dhb.tools.okhttp.response.SalePriceLimitItemReq
import com.rs.dhb.tools.okhttp.response.SalePriceLimitResp
import com.rs.dhb.utils.BooleanUtils
import io.reactivex.rxjava3.core.Observable
import number.NumberUtils

object SalePriceLimitHelper {

    /**
     * Used by onErrorReturn so that any request failure becomes an empty list. The throwable is
     * dropped.
     */
    private fun emptyResponseOnError(_e: Throwable): SalePriceLimitResp = SalePriceLimitResp(list = emptyList())
 
    fun getLimitPrice(limitItem: SalePriceLimitItem?, currentUnit: String?): String? {
        if (limitItem == null || currentUnit.isNullOrEmpty()) return null
        if (limitItem.price_limit_id == null) return null
        // Only these three unit keys map to a limit. Any other key, such as "box", gives no limit.
        val target = when (currentUnit) {
            "base_units" -> limitItem.limits?.base_units
            "middle_units" -> limitItem.limits?.middle_units
            "container_units" -> limitItem.limits?.container_units
            else -> null
        }
        // An enabled flag that is null or false counts as off, so the limit is ignored.
        return if (target?.enabled == true) target?.price else null
    }

    fun findViolatedLimit(inputPrice: String?, limitItem: SalePriceLimitItem?, currentUnit: String?): String? {
        val limit = getLimitPrice(limitItem, currentUnit)
        if (limit == null) return null
        if (inputPrice.isNullOrEmpty()) return null

        val inputValue = NumberUtils.parseDouble(inputPrice)
        val limitValue = NumberUtils.parseDouble(limit)
        // Only a strictly lower price violates the limit: "9.5" against "10" returns "10", and
        // "10" against "10" returns null.
        return if (inputValue < limitValue) limit else null
    }

    /**
     * 商品销售限价功能是否启用
     */
    fun isGoodsSalePriceLimitEnabled(): Boolean {
         val companyFeature = ConfigHelper.companyFeature() ?: return false
        // Both the top-level flag and the nested config flag must hold. A missing companyFeature
        // disables the feature at once.
        return BooleanUtils.isTrue(companyFeature.enabled_goods_sale_price_limit) &&
            BooleanUtils.isTrue(companyFeature.goods_sale_price_limit_config?.enable_goods_sale_price_limit)
    }

    /**
     * 获取销售价格限价数据（功能未启用时返回空列表）
     */
    fun fetchSalePriceLimits(goodsId: String?, optionsId: String?): Observable<SalePriceLimitResp> {
        if (goodsId.isNullOrEmpty()) {
            return Observable.just(SalePriceLimitResp(emptyList()))
        }


        // 检查限价功能开关
        if (!isGoodsSalePriceLimitEnabled()) {
            return Observable.just(SalePriceLimitResp(emptyList()))
        }
        // A null option id is sent as "", so the request always has both fields.
        val param = mapOf(
            "list" to listOf(
                SalePriceLimitItemReq(
                    goods_id = goodsId,
                    goods_options_id = optionsId ?: ""
                )
            )
        )

        // 请求失败时返回空列表
        return ApiClient.goodsApi.getSalePriceLimit(param).convertResponse()
            .onErrorReturn { e -> emptyResponseOnError(e) }
    }
}
