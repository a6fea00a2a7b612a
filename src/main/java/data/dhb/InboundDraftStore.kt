/*
 * Keeps one draft form per account and key as a Gson JSON string in a private SharedPreferences
 * file. Reads go through getRequest, which fills in an empty goods list when the stored one is
 * missing. Each store of a draft goes through saveRequest, which writes under the request's own
 * biz_type, so put and update set or merge fields first. Option calls load the whole draft, change
 * its table_result list and write it all back. The synchronized methods share the object's lock,
 * so these read-modify-write steps do not interleave, and the one-line aliases forward to them.
 */
package data.dhb

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.rs.dhb.base.app.DhbApplication
import data.dhb.db.InboundAddGoodsRequest
import data.dhb.db.InboundGoodsOption
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderUtils

/**
 * 入库/出库/盘点/调拨单的本地草稿：每个账号、每个键（业务类型或单据 id）一份表单，连同已选商品规格，
 * 以 JSON 存在 SharedPreferences 中。
 */
object InboundDraftStore {
    private const val SP_NAME = "sp_inbound_draft"
    private val gson = Gson()

    private fun getPreferences(): SharedPreferences {
        return DhbApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    // 草稿按账号分别存储
    private fun storeKey(key: String?): String = InboundOrderUtils.buildAccountKey() + "_" + key

    /**
     * 读取草稿，没有时返回 null
     */
    @Synchronized
    fun getRequest(key: String?): InboundAddGoodsRequest? {
        // No entry means no draft, so null is returned before any parsing; a null key still forms
        // a key, with the text null after the account prefix.
        val json = getPreferences().getString(storeKey(key), null) ?: return null
        return try {
            // A stored draft can come back with table_result null; it is replaced with an empty
            // list so callers can add options without a null check.
            gson.fromJson(json, InboundAddGoodsRequest::class.java)?.also {
                if (it.table_result == null) it.table_result = mutableListOf()
            }
        } catch (_: Exception) {
            // JSON that no longer parses into the form is treated like a missing draft instead of
            // throwing.
            null
        }
    }

    /**
     * 读取草稿，没有时新建一份（未保存）
     */
    @Synchronized
    fun getOrCreateRequest(key: String): InboundAddGoodsRequest {
        // A new draft carries the key in biz_type so a later saveRequest writes it under that same
        // key; nothing is stored until then.
        return getRequest(key) ?: InboundAddGoodsRequest().apply { biz_type = key }
    }

    fun getOrCreate(key: String): InboundAddGoodsRequest = getOrCreateRequest(key)

    /**
     * 打开单据页时读取草稿，没有时新建一份
     */
    fun queryInboundRequest(key: String): InboundAddGoodsRequest = getOrCreateRequest(key)

    /**
     * 按草稿自身的键保存整个草稿
     */
    @Synchronized
    fun saveRequest(request: InboundAddGoodsRequest) {
        // The key comes from biz_type, not from the key the draft was read with; apply() queues
        // the disk write and returns at once.
        getPreferences().edit().putString(storeKey(request.biz_type), gson.toJson(request)).apply()
    }

    fun save(request: InboundAddGoodsRequest) = saveRequest(request)

    /**
     * 把草稿存到指定的键下
     */
    @Synchronized
    fun put(request: InboundAddGoodsRequest, key: String) {
        // Setting biz_type first is what sends the draft to the new key; an entry under its former
        // key stays as it was.
        request.biz_type = key
        saveRequest(request)
    }

    fun persist(request: InboundAddGoodsRequest, key: String) = put(request, key)

    /**
     * 更新草稿；withOptions 为 false 时只更新表头，保留已存的商品规格
     */
    @Synchronized
    fun update(request: InboundAddGoodsRequest, withOptions: Boolean) {
        if (!withOptions) {
            // The stored list replaces the incoming one, so a header edit keeps options saved
            // earlier; with no stored draft the list becomes empty.
            request.table_result = getRequest(request.biz_type)?.table_result ?: mutableListOf()
        }
        saveRequest(request)
    }

    @Synchronized
    fun clear(key: String?) {
        getPreferences().edit().remove(storeKey(key)).apply()
    }

    fun remove(key: String?) = clear(key)

    /**
     * 保存一个规格（新增或替换同一 full_id 的规格），返回保存的条数；没有所属草稿时新建
     */
    @Synchronized
    fun saveOption(option: InboundGoodsOption): Long {
        // An option with no biz_type belongs to no draft, so nothing is written and 0 is returned.
        val key = option.biz_type ?: return 0L
        val request = getOrCreateRequest(key)
        // Attaches a new list when the draft has none, so the add below lands in the saved
        // request.
        val list = request.table_result ?: mutableListOf<InboundGoodsOption>().also { request.table_result = it }
        // Matching on full_id makes a second save of goods 12 with option 0 (full_id 12_0) replace
        // the first entry instead of adding a duplicate.
        val index = list.indexOfFirst { it.full_id == option.full_id }
        if (index == -1) list.add(option) else list[index] = option
        saveRequest(request)
        return 1L
    }

    /**
     * 从键对应的草稿中删除一个规格，返回删除的条数
     */
    @Synchronized
    fun removeOption(option: InboundGoodsOption, key: String?): Long {
        val request = getRequest(key) ?: return 0L
        val list = request.table_result ?: return 0L
        val before = list.size
        // Removes every entry with that full_id, so the count can be above 1 if the list held
        // several.
        list.removeAll { it.full_id == option.full_id }
        val removed = (before - list.size).toLong()
        // The draft is written back only when something was removed.
        if (removed > 0) saveRequest(request)
        return removed
    }

    fun deleteOption(option: InboundGoodsOption, key: String?): Long = removeOption(option, key)

    /**
     * 草稿中某个商品的全部规格；没有草稿时返回 null
     */
    @Synchronized
    fun getGoodsOptions(key: String?, goodsId: String): List<InboundGoodsOption>? {
        // Null when there is no draft; an empty list when the draft has no options for this goods
        // id.
        return getRequest(key)?.table_result?.filter { it.goods_id == goodsId }
    }
}
