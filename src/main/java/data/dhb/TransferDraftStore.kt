/*
 * Keeps a per-account stock-transfer draft in two places: the form and its timestamp as a JSON
 * string in private SharedPreferences, and the goods table as a request in InboundDraftStore under
 * the TRANSFER biz type. Reads fall back to an empty object when the stored JSON is missing or
 * malformed. saveDraft and saveUpdatedAt rewrite the whole stored JSON string. applyDraft removes
 * the stored form and then re-puts or clears the table request, while discardDraft clears the
 * table request. toDraftMap and toGoodsOption convert between goods options and plain maps, and a
 * volatile flag records whether auto-save is on.
 */
package data.dhb

import android.content.Context
import android.content.SharedPreferences
import com.rs.dhb.base.app.DhbApplication
import data.dhb.db.BizType
import data.dhb.db.InboundGoodsOption
import org.json.JSONObject
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderUtils

object TransferDraftStore {
    private const val SP_NAME = "sp_stock_transfer_draft"
    private const val KEY_PREFIX = "draft_"

    /**
     * Volatile so that a toggle made on one thread is seen by reads on other threads.
     */
    @Volatile
    private var autoSaveEnabled = false

    private val bizType: String = BizType.TRANSFER

    // 草稿按账号分别存储
    private fun draftKey(): String = KEY_PREFIX + InboundOrderUtils.buildAccountKey()

    private fun getDraftPrefs(): SharedPreferences {
        return DhbApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    private fun readDraftJson(): JSONObject {
        // A missing key or unparseable value yields an empty object, so callers see no form and an
        // updatedAt of 0 instead of an exception.
        val raw = getDraftPrefs().getString(draftKey(), null) ?: return JSONObject()
        return try {
            JSONObject(raw)
        } catch (_: Exception) {
            JSONObject()
        }
    }

    private fun parseJsonOrEmpty(json: String?): JSONObject {
        if (json.isNullOrBlank()) return JSONObject()
        return try {
            JSONObject(json)
        } catch (_: Exception) {
            JSONObject()
        }
    }

    /**
     * A null formJson keeps the previously stored form, while a blank or invalid one stores an
     * empty form. The root is rebuilt, so only "form" and "updatedAt" survive.
     */
    fun saveDraft(formJson: String?, updatedAt: Long?) {
        val root = readDraftJson()
        val formObj = if (formJson != null) {
            parseJsonOrEmpty(formJson)
        } else {
            root.optJSONObject("form") ?: JSONObject()
        }
        val newRoot = JSONObject().put("form", formObj)
        // A null or non-positive updatedAt falls back to the stored value. For example,
        // saveDraft(json, 0) with 500 stored keeps 500; with nothing stored the key is omitted and
        // getUpdatedAt returns 0.
        val ts = if (updatedAt != null && updatedAt > 0L) {
            updatedAt
        } else {
            root.optLong("updatedAt", 0L).takeIf { it > 0L }
        }
        if (ts != null) {
            newRoot.put("updatedAt", ts)
        }
        getDraftPrefs().edit().putString(draftKey(), newRoot.toString()).apply()
    }

    fun getFormJson(): String {
        val form = readDraftJson().optJSONObject("form")
        // Returns "{}" when no form is stored.
        return form?.toString() ?: "{}"
    }

    fun getTableResult(): MutableList<InboundGoodsOption> {
        val request = InboundDraftStore.getRequest(bizType) ?: return mutableListOf()
        return request.table_result ?: mutableListOf()
    }

    fun getStockId(): String? {
        val form = readDraftJson().optJSONObject("form") ?: return null
        // ships_stock_id takes precedence over stock_id. For example,
        // {"ships_stock_id":"","stock_id":"7"} returns "7", and when both are blank the result is
        // null.
        val stockId = form.optString("ships_stock_id")
        if (stockId.isNotBlank()) return stockId
        return form.optString("stock_id").takeIf { it.isNotBlank() }
    }

    fun getUpdatedAt(): Long = readDraftJson().optLong("updatedAt", 0L)

    fun saveUpdatedAt(updatedAt: Long) {
        val root = readDraftJson()
        // Unlike saveDraft, this keeps every other stored field, and it adds an empty form if none
        // exists.
        if (!root.has("form")) {
            root.put("form", JSONObject())
        }
        root.put("updatedAt", updatedAt)
        getDraftPrefs().edit().putString(draftKey(), root.toString()).apply()
    }

    /**
     * Replaces the whole table and drops the stock id and name. It then clears the stored entry
     * for the biz type before saving the updated request.
     */
    fun saveTableGoods(goods: List<InboundGoodsOption>) {
        val request = InboundDraftStore.getOrCreateRequest(bizType)
        request.table_result = goods.toMutableList()
        request.stock_id = null
        request.stock_name = null
        InboundDraftStore.clear(bizType)
        InboundDraftStore.saveRequest(request)
    }

    fun clearDraft() {
        getDraftPrefs().edit().remove(draftKey()).apply()
    }

    /**
     * clearDraft touches only the prefs, so the request read next still comes from
     * InboundDraftStore. An existing request is put back; otherwise the biz type is cleared.
     * Auto-save is switched off last.
     */
    fun applyDraft() {
        clearDraft()
        val request = InboundDraftStore.getRequest(bizType)
        if (request != null) {
            InboundDraftStore.put(request, bizType)
        } else {
            InboundDraftStore.clear(bizType)
        }
        disableAutoSave()
    }

    fun discardDraft() {
        InboundDraftStore.clear(bizType)
        clearStockInfo()
    }

    fun clearStockInfo() {
        val request = InboundDraftStore.getRequest(bizType) ?: return
        // Calls update only when a stock field is actually set.
        if (request.stock_id != null || request.stock_name != null) {
            request.stock_id = null
            request.stock_name = null
            InboundDraftStore.update(request, true)
        }
    }

    fun enableAutoSave() {
        autoSaveEnabled = true
    }

    fun disableAutoSave() {
        autoSaveEnabled = false
    }

    fun isAutoSaveEnabled(): Boolean = autoSaveEnabled

    private fun getStringValue(item: Map<String, Any?>, key: String): String? {
        val value = item[key] ?: return null
        // JSON null, blank strings and the literal "null" all become null.
        if (value == JSONObject.NULL) return null
        val str = value.toString()
        return if (str.isNullOrBlank() || "null" == str) null else str
    }

    fun toDraftMap(opt: InboundGoodsOption): Map<String, Any?> {
        val qty = opt.warehousing_list_units_number
        // A blank or missing quantity becomes "1" and is written under num, number and
        // stock_count_num, so toGoodsOption finds it under any of these keys.
        val safeQty = if (qty.isNullOrBlank()) "1" else qty
        return mapOf(
            "goods_id" to opt.goods_id,
            "options_id" to (opt.options_id ?: "0"),
            "goods_name" to opt.goods_name,
            "options_name" to (opt.options_name ?: ""),
            "num" to safeQty,
            "number" to safeQty,
            "stock_count_num" to safeQty,
            "remark" to (opt.remark ?: ""),
            "real_number" to (opt.real_number ?: ""),
            "r_available_number" to (opt.r_available_number ?: ""),
            "r_real_number" to (opt.r_real_number ?: "")
        )
    }

    fun toGoodsOption(item: Map<String, Any?>): InboundGoodsOption? {
        val goodsId = item["goods_id"]?.toString()
        // A map without a goods_id yields null instead of an option.
        if (goodsId.isNullOrBlank()) return null
        // An absent or empty options_id becomes "0". For the quantity, number is tried first, then
        // num, then stock_count_num.
        val optionsId = item["options_id"]?.toString().takeIf { !it.isNullOrEmpty() } ?: "0"
        val qty = (item["number"] ?: item["num"] ?: item["stock_count_num"])
            ?.toString()
            .takeIf { !it.isNullOrBlank() } ?: "1"
        val accountKey = InboundOrderUtils.buildAccountKey()
        // The id joins the account key, goods id and options id with underscores; for example,
        // "acc", "5" and "0" give "acc_5_0".
        return InboundGoodsOption(
            id = accountKey + "_" + goodsId + "_" + optionsId,
            account_id = accountKey,
            biz_type = bizType,
            goods_id = goodsId,
            options_id = optionsId,
            goods_name = item["goods_name"]?.toString(),
            options_name = getStringValue(item, "options_name"),
            warehousing_list_units_number = qty,
            remark = getStringValue(item, "remark"),
            real_number = getStringValue(item, "real_number"),
            r_available_number = getStringValue(item, "r_available_number"),
            r_real_number = getStringValue(item, "r_real_number")
        )
    }
}
