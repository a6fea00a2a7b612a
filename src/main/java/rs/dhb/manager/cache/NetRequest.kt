/*
 * Sends form posts through ZenviDexNet. request and doPost pass their arguments straight through.
 * postWithCache first looks up a stored reply, keyed by the url plus the JSON of the params.
 */
package rs.dhb.manager.cache

import android.content.Context
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import network.NetworkCallback

/**
 * 管理端的表单请求。postWithCache 会把成功的回复连同时间戳存进 CacheStore，
 * 未过期（见 ResponseCache）时同样的请求直接回调缓存的回复。
 */
class NetRequest {

    fun request(context: Context?, callback: NetworkCallback, url: String, requestCode: Int, params: HashMap<String, Any>) {
        ZenviDexNet.doPostWithHandleError(context, callback, url, requestCode, params)
    }

    fun doPost(context: Context?, callback: NetworkCallback, url: String, requestCode: Int, params: HashMap<String, Any>) {
        ZenviDexNet.doPostWithHandleError(context, callback, url, requestCode, params)
    }

    fun postWithCache(
        context: Context?,
        onSuccess: (requestCode: Int, result: Any?) -> Unit,
        url: String,
        requestCode: Int,
        params: HashMap<String, Any>
    ) {
        // The same url and the same params JSON share one cache entry.
        val cacheKey = url + JsonUtil.mapToJsonString(params)
        val responseCache = ResponseCache()
        val cached = CacheStore.getInstance().getString(cacheKey)
        // A usable cached string calls onSuccess at once with that string and skips the network.
        if (!cached.isNullOrEmpty() && !responseCache.isExpired(cached)) {
            onSuccess(requestCode, cached)
            return
        }
        ZenviDexNet.doPostWithHandleError(context, object : NetworkCallback {
            override fun networkSuccess(requestCode: Int, result: Any?) {
                // The reply is stored only when withTimestamp returns non-null; onSuccess still
                // gets the raw result either way.
                responseCache.withTimestamp(result)?.let {
                    CacheStore.getInstance().putString(cacheKey, it)
                }
                onSuccess(requestCode, result)
            }
        }, url, requestCode, params)
    }
}
