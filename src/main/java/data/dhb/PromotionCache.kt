/*
 * Holds promotion display fields for the whole process in a companion map keyed by promotion id
 * joined with type; synchronizedMap makes each single put, get and clear run under one lock.
 */
package data.dhb

/**
 * 促销信息缓存：键为促销 id 与促销类型连接而成，值为该促销的展示字段
 * （promotion_name、promotion_type_short_nikename）。
 */
class PromotionCache {
    companion object {
        private val promotions: MutableMap<String, Map<String, String>> =
            java.util.Collections.synchronizedMap(HashMap())

        fun putPromotionMap(key: String, map: Map<String, String>) {
            promotions[key] = map
        }

        fun getPromotionMap(key: String): Map<String, String>? = promotions[key]

        fun clear() {
            promotions.clear()
        }
    }
}
