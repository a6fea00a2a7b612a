/*
 * Builds the purchase-record page URL for a client and goods pair. buildUrl calls
 * buildUrlWithOptions without an options id, which checks both ids, reads the domain from
 * DomainManager, appends the fixed path and id segments, and passes the result through
 * DebugConfig.url. Each failed check returns an empty string instead of null, so callers must test
 * for emptiness.
 */
package rs.dhb.manager.order.helper

import com.orhanobut.logger.Logger
import com.rs.dhb.config.DebugConfig
import com.rs.dhb.tools.okhttp.domain.DomainManager

/**
 * 采购记录URL构建助手
 * 
 * 负责构建采购记录页面的URL，处理参数验证和域名配置
 */
object PurchaseRecordUrlHelper {
    
    /**
     * Fixed path placed between the domain and the id segments.
     */
    private const val PURCHASE_RECORD_PATH = "/order/purchaseRecord/clientGoods"
    
    /**
     * 构建采购记录URL
     * 
     * @param clientId 客户ID
     * @param goodsId 商品ID
     * @return 完整的采购记录URL，如果参数无效或域名不可用则返回空字符串
     */
    fun buildUrl(clientId: String?, goodsId: String?): String {
        return buildUrlWithOptions(clientId, goodsId, optionsId = null)
    }
    
    /**
     * 构建采购记录URL（支持可选的optionsId参数）
     * 
     * @param clientId 客户ID
     * @param goodsId 商品ID
     * @param optionsId 可选项ID（可为null或"0"，此时不会添加到URL中）
     * @return 完整的采购记录URL，如果参数无效或域名不可用则返回空字符串
     */
    fun buildUrlWithOptions(clientId: String?, goodsId: String?, optionsId: String? = null): String {
        // 参数验证
        if (!isValidInput(clientId, goodsId)) {
            Logger.d("PurchaseRecordUrlHelper", "Invalid parameters: clientId=$clientId, goodsId=$goodsId")
            return ""
        }

        // A null domains map and a missing key both give null here, and the check below handles
        // both.
        val domain = DomainManager.domains?.get("dhbfront-manager-mobile")
        if (domain.isNullOrEmpty()) {
            Logger.d("PurchaseRecordUrlHelper", "Domain is null or empty")
            return ""
        }

        // 参数清理和URL构建
        val url = StringBuilder().apply {
            // Example: clientId 12, goodsId 34 and optionsId 5 give
            // domain/order/purchaseRecord/clientGoods/12/34/5, while optionsId null, empty or "0"
            // leaves off the last segment.
            append(domain)
            append(PURCHASE_RECORD_PATH)
            append("/$clientId")
            append("/$goodsId")

            // 只有当optionsId存在、不为空且不为"0"时才添加到URL中
            optionsId?.takeIf { it.isNotEmpty() && it != "0" }?.let { validOptionsId ->
                append("/$validOptionsId")
            }
        }.toString()

        // This logs the URL before DebugConfig.url is applied, so it may differ from the returned
        // value.
        Logger.i("PurchaseRecordUrlHelper", "Built URL: $url")
        return DebugConfig.url(url)
    }
    
    /**
     * 验证输入参数
     */
    private fun isValidInput(clientId: String?, goodsId: String?): Boolean {
        // Empty strings are rejected the same way as null.
        return !clientId.isNullOrEmpty() && !goodsId.isNullOrEmpty()
    }
}
