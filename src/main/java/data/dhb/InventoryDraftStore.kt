/*
 * Keeps one in-progress stock-count draft per account, split across two stores. The form JSON and
 * an update timestamp sit in a private SharedPreferences file under a per-account key. The goods
 * list goes through InboundDraftStore under the INVENTORY business type. commitDraft clears the
 * form entry, persists the cached goods and turns auto-save off. The map helpers convert goods
 * rows both ways, so a map built by buildItemMap parses back to the same goods, options, quantity
 * and remark values.
 */
package data.dhb

import android.content.Context
import android.content.SharedPreferences
import com.rs.dhb.base.app.DhbApplication
import data.dhb.db.BizType
import data.dhb.db.InboundAddGoodsRequest
import data.dhb.db.InboundGoodsOption
import org.json.JSONObject
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderUtils

/**
 * 盘点草稿本地存储。
 */
object InventoryDraftStore {
    private const val SP_NAME = "sp_stock_inventory_draft"
    private const val KEY_PREFIX = "draft_"
    private val bizType = BizType.INVENTORY

    /**
     * The account key is appended to the prefix, so each account reads and writes its own entry.
     */
    private fun currentDraftKey(): String {
        return KEY_PREFIX + InboundOrderUtils.buildAccountKey()
    }

    private fun getPreferences(): SharedPreferences {
        return DhbApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The root is rebuilt from scratch, so a null or non-positive updatedAt drops any earlier
     * timestamp, and unparseable form JSON is stored as an empty object.
     */
    fun saveFormJson(formJson: String?, updatedAt: Long?) {
        val root = JSONObject()
        root.put("form", toJsonObject(formJson))
        if (updatedAt != null && updatedAt > 0) {
            root.put("updatedAt", updatedAt)
        }
        getPreferences().edit().putString(currentDraftKey(), root.toString()).apply()
    }

    fun getFormJson(): String {
        // With nothing stored this returns "{}", but with stored JSON that is malformed or lacks a
        // "form" object it returns an empty string.
        val draftJson = getPreferences().getString(currentDraftKey(), null) ?: return "{}"
        return try {
            JSONObject(draftJson).optJSONObject("form")?.toString() ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    fun saveGoodsList(goods: List<InboundGoodsOption>) {
        // The existing or new request gets a copy of the list, then its stored entry is removed
        // before the request is saved again.
        val request = InboundDraftStore.getOrCreate(bizType)
        request.table_result = goods.toMutableList()
        InboundDraftStore.remove(bizType)
        InboundDraftStore.save(request)
    }

    fun getGoodsList(): List<InboundGoodsOption> {
        return InboundDraftStore.getRequest(bizType)?.table_result ?: arrayListOf()
    }

    fun getUpdatedAt(): Long {
        // Returns 0 when there is no entry, the JSON is malformed or the key is absent.
        val draftJson = getPreferences().getString(currentDraftKey(), null) ?: return 0L
        return try {
            JSONObject(draftJson).optLong("updatedAt", 0L)
        } catch (_: Exception) {
            0L
        }
    }

    fun saveUpdatedAt(updatedAt: Long) {
        // Unlike saveFormJson, this keeps the stored form and other keys and only overwrites
        // updatedAt; a malformed entry is replaced by an object holding just the timestamp.
        val draftJson = getPreferences().getString(currentDraftKey(), null)
        val root = if (draftJson != null) {
            try {
                JSONObject(draftJson)
            } catch (_: Exception) {
                JSONObject()
            }
        } else {
            JSONObject()
        }
        root.put("updatedAt", updatedAt)
        getPreferences().edit().putString(currentDraftKey(), root.toString()).apply()
    }

    /**
     * Being volatile, a change is seen by other threads, and only this object can change it.
     */
    @Volatile
    var autoSaveEnabled = false
        private set

    fun enableAutoSave() {
        autoSaveEnabled = true
    }

    fun disableAutoSave() {
        autoSaveEnabled = false
    }

    fun clearDraft() {
        // Removes only the form and timestamp entry; the goods draft is cleared separately by
        // clearRequest.
        getPreferences().edit().remove(currentDraftKey()).apply()
    }

    fun clearRequest() {
        InboundDraftStore.remove(bizType)
    }

    /**
     * 清除表单草稿，持久化当前商品缓存（无缓存时移除），并关闭自动保存。
     */
    fun commitDraft() {
        clearDraft()
        val req = InboundDraftStore.getRequest(bizType)
        if (req != null) {
            InboundDraftStore.persist(req, bizType)
        } else {
            InboundDraftStore.remove(bizType)
        }
        disableAutoSave()
    }

    private fun toJsonObject(json: String?): JSONObject {
        // Null, blank or malformed input all give an empty object.
        if (json.isNullOrBlank()) return JSONObject()
        return try {
            JSONObject(json)
        } catch (_: Exception) {
            JSONObject()
        }
    }

    /** 从 map 解析商品项，goods_id 为空时返回 null */
    fun parseGoodsOption(item: Map<String, Any?>): InboundGoodsOption? {
        val goodsId = item["goods_id"]?.toString()?.takeIf { it.isNotBlank() } ?: return null
        val optionsId = item["options_id"]?.toString()?.takeIf { it.isNotEmpty() } ?: "0"
        val draftKey = currentDraftKey()
        // Only the first non-null key is used, so {"number": "", "num": "5"} yields "1", not "5".
        val qty = (item["number"] ?: item["num"] ?: item["stock_count_num"])?.toString()?.takeIf { it.isNotBlank() } ?: "1"
        // The id combines the draft key, goods and options ids, so "draft_A", goods 12 and option
        // 0 give "draft_A_12_0".
        return InboundGoodsOption(
            id = "${draftKey}_${goodsId}_$optionsId",
            draft_key = draftKey,
            biz_type = bizType,
            goods_id = goodsId,
            options_id = optionsId,
            goods_name = item["goods_name"]?.toString(),
            options_name = getStringOrNull(item, "options_name"),
            warehousing_list_units_number = qty,
            remark = item["remark"]?.toString(),
            real_number = getStringOrNull(item, "real_number"),
            r_available_number = getStringOrNull(item, "r_available_number"),
            r_real_number = getStringOrNull(item, "r_real_number")
        )
    }

    /** 将商品项转为扁平 map */
    fun buildItemMap(opt: InboundGoodsOption): Map<String, Any?> {
        // The same quantity is written under all three keys, so parseGoodsOption reads it back
        // whichever key it finds first.
        val qty = opt.warehousing_list_units_number?.takeIf { it.isNotBlank() } ?: "1"
        return mapOf(
            "goods_id" to opt.goods_id,
            "options_id" to (opt.options_id ?: "0"),
            "goods_name" to opt.goods_name,
            "options_name" to (opt.options_name ?: ""),
            "num" to qty,
            "number" to qty,
            "stock_count_num" to qty,
            "remark" to (opt.remark ?: ""),
            "real_number" to (opt.real_number ?: ""),
            "r_available_number" to (opt.r_available_number ?: ""),
            "r_real_number" to (opt.r_real_number ?: "")
        )
    }

    private fun getStringOrNull(map: Map<String, Any?>, key: String): String? {
        val v = map[key] ?: return null
        // A JSON null or the literal text "null" counts as absent, the same as a missing key.
        if (v == JSONObject.NULL) return null
        val s = v.toString()
        return if (s.isBlank() || s == "null") null else s
    }
}
