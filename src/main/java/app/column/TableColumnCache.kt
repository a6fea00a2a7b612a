/*
 * Turns the server's table column configuration into label and value fields for a goods item.
 * loadTableColumns fetches the column list from the warehouse API, or reuses a copy cached for
 * five minutes. A fetched list reaches cachedTableColumns only when it is emitted to a subscriber.
 * getNestedColumnsFiltered and isGoodsTagsHidden read that field directly, with no age check.
 * Until a load has emitted or the field has been set, they return an empty list or false.
 */
package app.column

import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.goods.model.GoodsItem
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.response.ColumnFieldModel
import com.rs.dhb.tools.okhttp.response.TableColumn
import com.rs.dhb.utils.hasGoodsCostPricePermission
import io.reactivex.rxjava3.core.Observable
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter

/**
 * 表格列数据缓存类，负责商品自定义字段信息的获取与展示
 */
object TableColumnCache {
    const val WRONG_FIELDS_GOODS_TAGS = "goods_type"

    /**
     * 商品标签列的键名
     */
    const val WRONG_FIELDS_GOODS_TYPE = "goods_tags"

    /** 缓存持续时间 - 5分钟 */
    private const val CACHE_DURATION_MS = 5 * 60 * 1000L

    /**
     * Public and writable. Null means nothing has been loaded yet, which makes
     * getNestedColumnsFiltered return an empty list.
     */
    var cachedTableColumns: List<TableColumn>? = null

    /**
     * 表格列数据写入缓存时的时间戳
     */
    private var cacheTimestamp: Long = 0

    private fun fetchTableColumns(): Observable<List<TableColumn>> {
        return convertResponse(
            ApiRegistry.warehouseApi.getColumnConfig()
        )
    }

    /**
     * 构建数据列模型
     * 
     * 根据列配置和商品数据生成显示用的列字段模型
     * 根据列键名动态获取对应的商品属性值，支持多种字段类型的转换和格式化
     * 
     * @param item 商品条目数据，包含所有商品字段信息
     * @param column 列配置信息
     * @param isGroupGoodsItem 是否为组商品
     * @return ColumnFieldModel? 构建好的列字段模型，如果参数无效或该列被排除则返回null
     */
    private fun buildColumnField(
        item: GoodsItem, 
        column: TableColumn,
        isGroupGoodsItem: Boolean
    ): ColumnFieldModel? {
        // A column with a missing or empty key or name yields no field at all, not a "--" entry.
        val colKey = column.key ?: return null
        val colName = column.name ?: return null
        
        if (colKey.isEmpty() || colName.isEmpty()) return null

        // Keys dropped for this item. For example, with options_id "0" and a non-group item,
        // price_count and options_name are added. options_name is added twice, which contains()
        // tolerates. The dropped keys are then goods_name, goods_tags, price_count and
        // options_name.
        val excludeFilterList = mutableListOf("goods_name","goods_tags")
        if(item.options_id.isNullOrEmpty() || item.options_id == "0"){
            excludeFilterList.add("price_count")
            excludeFilterList.add("options_name")
        }
        if(!isGroupGoodsItem){
            excludeFilterList.add("options_name")
        }
        if (excludeFilterList.contains(colKey)){
            return null
        }
        // Keys not listed below still produce a field, with the value "--".
        val colValue = when (colKey) {
            "options_name" -> item.options_name
            "base_units" -> item.base_units
            "base_barcode" -> item.base_barcode
            "goods_type" -> item.goods_tags?.map { it.tag_name }?.joinToString(",")
            "category_name" -> item.goods_category_min_name
            "goods_allocation" -> item.goods_allocation
            "goods_model" -> item.goods_model
            "stock_name" -> item.stock_name
            "goods_weight" -> if (item.goods_weight.isNullOrEmpty() || item.goods_weight=="0") "--" else item.goods_weight
            "middle_barcode" -> item.middle_barcode
            "conversion_barcode" -> item.conversion_barcode
            "brand_name" -> item.brand_name
            "goods_num" -> item.goods_num
            "price_count" -> item.price_count_str
            "conversion_number" -> item.unitConversionString
            "field_1" -> item.field_1
            "field_2" -> item.field_2
            "field_3" -> item.field_3
            "field_4" -> item.field_4
            "field_5" -> item.field_5
            "field_6" -> item.field_6
            "purchase_price" -> {
                // Without cost-price permission the field is kept, but its value is hidden as
                // "--".
                if (hasGoodsCostPricePermission()) {
                    item.purchase_price
                } else {
                    "--"
                }
            }
            else -> {
                null
            }
        }

        // The label is the name plus ": ", so a name of "Brand" gives "Brand: ". A null or empty
        // value shows as "--".
        return ColumnFieldModel(
            label = "$colName: ",
            value = if (colValue.isNullOrEmpty()) "--" else colValue,
            key = colKey
        )
    }

    /**
     * 获取已过滤的商品嵌套列信息列表
     * 
     * 结合表格列配置和商品数据，只返回启用的列字段
     * 
     * @param item 商品条目数据
     * @param isGroupGoodsItem 是否为组商品
     * @return List<NestedColumnsAdapter.ColumnItem> 过滤后的嵌套列信息列表
     */
    @JvmStatic
    @JvmOverloads
    fun getNestedColumnsFiltered(item: GoodsItem?, isGroupGoodsItem: Boolean = false): List<NestedColumnsAdapter.ColumnItem> {

        // A new list on each call. A null item, a null cache or an empty cache all return it
        // empty.
        val result = mutableListOf<NestedColumnsAdapter.ColumnItem>()
        if(item == null){
            return result
        }
        val tableColumns = cachedTableColumns ?: return result
        if (tableColumns.isEmpty()) return result

        // Only columns whose show is exactly "T" are used, in the configured order. Columns that
        // buildColumnField rejects are skipped.
        tableColumns.filter { it.show == "T" }.forEach { column ->
            val bool = buildColumnField(item, column, isGroupGoodsItem)
            if (bool != null){
                result.add(bool)
            }
        }

        return result
    }

    /**
     * 规格弹窗里的商品嵌套列信息：同 getNestedColumnsFiltered，按非组商品处理
     */
    @JvmStatic
    fun getNestedColumns(item: GoodsItem?): List<NestedColumnsAdapter.ColumnItem> {
        return getNestedColumnsFiltered(item)
    }

    /**
     * 检查缓存是否有效
     * 
     * @return Boolean 缓存是否在有效期内
     */
    private fun isCacheValid(): Boolean {
        // Example: if the list was cached at 1,000,000 ms, it is still valid at 1,299,999 and
        // expires at 1,300,000, because the check is strictly less than 300,000 ms.
        return cachedTableColumns != null &&
               System.currentTimeMillis() - cacheTimestamp < CACHE_DURATION_MS
    }

    /**
     * 检查表格列配置中标签列是否被隐藏
     * 
     * @param item 商品条目数据
     * @return 标签列显示状态为 "F" 时返回 true，否则返回 false
     */
    @JvmStatic
    fun isGoodsTagsHidden(item: GoodsItem?): Boolean {

        // The first column keyed "goods_tags" decides the answer. With no such column, or no
        // cache, the tags column is reported as not hidden.
        for (column in cachedTableColumns.orEmpty()) {
            if (column.key == WRONG_FIELDS_GOODS_TYPE) {
                // show == "F" 表示隐藏该列
                return column.show == "F"
            }
        }
        return false
    }

    private fun cacheTableColumns(tableColumns: List<TableColumn>) {
        // Stores a copy, so later changes to the passed list do not reach the cache. It also
        // stamps the time that isCacheValid measures against.
        this.cachedTableColumns = tableColumns.toMutableList()
        this.cacheTimestamp = System.currentTimeMillis()
    }

    fun loadTableColumns(): Observable<List<TableColumn>> {
        return if (isCacheValid()) {
            // Emits the cached list without a network call.
            Observable.just(cachedTableColumns!!)
        } else {
            // The cache is written only when the request emits. A request that is never subscribed
            // to, or that fails, leaves the old list and timestamp in place.
            fetchTableColumns().doOnNext { tableColumns ->
                cacheTableColumns(tableColumns)
            }
        }
    }
}
