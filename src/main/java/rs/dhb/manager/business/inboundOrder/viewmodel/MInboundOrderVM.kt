/*
 * Holds the inbound order list state: a shared request, the loaded orders and the option lists for
 * the warehouse, type and status filters. refresh and loadMore move a private page counter and
 * call load. load writes the page into the request, merges the reply into orders and signals
 * listLive with true or false. loadFilters and load both need activity to be set first.
 */
package rs.dhb.manager.business.inboundOrder.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.request.InboundListRequest
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import com.rs.dhb.tools.okhttp.response.InboundFilterModel
import com.rs.dhb.tools.okhttp.response.InboundOrderModel
import com.rs.dhb.tools.okhttp.response.PageModel
import com.rs.dhb.tools.okhttp.response.WarehouseFilterModel
import com.rs.dhb.tools.okhttp.toastError
import com.zenvidex.dhbplugin.view.LoadingDialog
import rs.dhb.manager.base.DHBViewModel
import rs.dhb.manager.business.inboundOrder.model.InboudTypeEnum
import rs.dhb.manager.business.inboundOrder.model.InboundTicketStatusEnum

/**
 * 入库单列表: 筛选条件(仓库、类型、状态)与分页加载.
 */
class MInboundOrderVM : DHBViewModel() {

    val request = InboundListRequest()
    val orders: MutableList<InboundOrderModel> = mutableListOf()
    val listLive = MutableLiveData<Boolean>()
    var hasMore = false
        private set

    /**
     * Each filter list starts with an all entry whose value is null.
     */
    val warehouseList: MutableList<WarehouseFilterModel> = mutableListOf(WarehouseFilterModel(null, "全部仓库"))
    val typeList: List<DHBOptionModel> = listOf(DHBOptionModel(null, "全部类型")) +
            InboudTypeEnum.values().map { DHBOptionModel(it.value, it.typeName) }
    val statusList: List<DHBOptionModel> = listOf(DHBOptionModel(null, "全部状态")) +
            InboundTicketStatusEnum.values().map { DHBOptionModel(it.key, it.value) }

    private var page = 1

    fun loadFilters() {
        ApiRegistry.warehouseApi.getInboundFilterConditions()
            .autoDisposeResponse(activity!!)
            .subscribe({ filters: InboundFilterModel ->
                warehouseList.clear()
                warehouseList.add(WarehouseFilterModel(null, "全部仓库"))
                filters.stock?.let { warehouseList.addAll(it) }
            }, { it.printStackTrace() })
    }

    fun refresh() {
        page = 1
        load()
    }

    fun loadMore() {
        if (!hasMore) return
        // Cleared before the request so repeated calls cannot ask for the same page twice; the
        // reply sets it again.
        hasMore = false
        page++
        load()
    }

    private fun load() {
        val isFirst = page == 1
        // Only a first page shows the loading dialog.
        if (isFirst) LoadingDialog.show(activity, "加载中...")
        request.page = page
        ApiRegistry.warehouseApi.getInboundList(request)
            .autoDisposeResponse(activity!!)
            .subscribe({ result ->
                LoadingDialog.dismiss()
                if (isFirst) orders.clear()
                result.list?.let { orders.addAll(it) }
                // E.g. 20 held of a total of 45 leaves more to load.
                hasMore = orders.size < result.total
                listLive.value = true
            }, {
                LoadingDialog.dismiss()
                // A failed later page rolls back page and hasMore, so the next loadMore asks for
                // it again.
                if (!isFirst) page--
                if (!isFirst) hasMore = true
                toastError(it)
                listLive.value = false
            })
    }
}
