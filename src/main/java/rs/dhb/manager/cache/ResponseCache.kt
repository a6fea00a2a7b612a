/*
 * Stamps a JSON response with the current time under a fixed key, then reads that stamp back to
 * decide whether a cached copy is stale. withTimestamp writes the stamp, getCacheTimestamp parses
 * it, and isExpired compares its age with mCustomTimeOut, or with five minutes when that is zero
 * or negative. A response without a readable stamp returns 0 and never counts as expired.
 */
package rs.dhb.manager.cache

import com.alibaba.fastjson.JSON
import org.json.JSONObject

/**
 * 接口缓存
 */
class ResponseCache {

    companion object {
        const val CACHE_TS_KEY = "cacheTsKey"
        const val CACHE_MAX_TIME = 1000 * 60 * 5L     // 缓存默认过期时间
    }

    var mCustomTimeOut = 0L  // 自定义缓存有效时间

    fun withTimestamp(response: Any?): String? {
        try {
            return response?.let {
                val jsonObject = JSON.parseObject(it.toString())
                jsonObject[CACHE_TS_KEY] = System.currentTimeMillis()
                return jsonObject.toJSONString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 设置自定义缓存有效时间
     * @param customTimeOut
     */
    fun updateCustomTimeOut(customTimeOut: Long) {
        this.mCustomTimeOut = customTimeOut
    }

    /**
     * 获取缓存时间戳
     * @param response
     */
    fun getCacheTimestamp(response: Any?): Long {
        try {
            return response?.let {
                JSONObject(it.toString())[CACHE_TS_KEY].toString().toLong()
            } ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    fun isExpired(response: Any?): Boolean {
        val cacheTimestamp = getCacheTimestamp(response)
        val currentTimestamp = System.currentTimeMillis()
        val customTimeOut = this.mCustomTimeOut     // 过期时间
        // For example, with no custom timeout, a response stamped at 1,000,000 ms counts as
        // expired at 1,300,001, because its age of 300,001 exceeds 300,000.
        return cacheTimestamp > 0
                && currentTimestamp - cacheTimestamp > if (customTimeOut <= 0) CACHE_MAX_TIME else customTimeOut
    }
}
