/*
 * Holds the shipping list's state: the request with its filters and page, the accumulated tickets,
 * and the filter options. refresh restarts at page 1; loadMore fetches the next page only when the
 * last reply showed more rows. Each reply fills tickets and publishes on listLive. activity must
 * be set before any call, since every request is bound to it.
 */
package rs.dhb.manager.business.shipping.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.request.ShippingTicketsRequest
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import com.rs.dhb.tools.okhttp.response.ShippingTicketModel
import com.rs.dhb.tools.okhttp.response.WarehouseFilterModel
import com.rs.dhb.tools.okhttp.toastError
import com.zenvidex.dhbplugin.view.LoadingDialog
import prefs.ToastUtils
import rs.dhb.manager.base.DHBViewModel
import rs.dhb.manager.business.shipping.model.ShippingTicketStatus

/**
 * 发货单列表: 筛选(仓库、状态)、分页加载与批量发货.
 */
class MShippingTicketsVM : DHBViewModel() {

    val request = ShippingTicketsRequest()
    val tickets: MutableList<ShippingTicketModel> = mutableListOf()
    val listLive = MutableLiveData<Boolean>()
    var hasMore = false
        private set

    /**
     * Starts with the all-warehouses entry so the popup has an option before loadFilters replies;
     * loadFilters keeps that entry first.
     */
    val warehouseList: MutableList<WarehouseFilterModel> = mutableListOf(WarehouseFilterModel(null, "全部仓库"))
    /**
     * Example: one all-statuses option plus SHIPPED, RECEIVED and CANCELLED gives four options.
     */
    val statusList: List<DHBOptionModel> = listOf(DHBOptionModel(null, "全部状态")) +
            ShippingTicketStatus.values().map { DHBOptionModel(it.key, it.value) }

    private var page = 1

    fun loadFilters() {
        ApiRegistry.warehouseApi.getShippingFilterData()
            .autoDisposeResponse(activity!!)
            .subscribe({ filters ->
                warehouseList.clear()
                warehouseList.add(WarehouseFilterModel(null, "全部仓库"))
                filters.stock?.let { warehouseList.addAll(it) }
            }, { it.printStackTrace() })
    }

    fun refresh() {
        // page is set before load reads it, so load treats this as the first page.
        page = 1
        // no next page is asked for until the first page's reply is in
        hasMore = false
        load()
    }

    fun loadMore() {
        if (!hasMore) return
        hasMore = false
        page++
        load()
    }

    private fun load() {
        // Captured before the request, so the reply knows whether to replace the list or add to
        // it.
        val isFirst = page == 1
        if (isFirst) LoadingDialog.show(activity, "加载中...")
        request.page = page
        // a new load drops the reply of the one still running, so no older page lands in the list
        setDisposable(ApiRegistry.warehouseApi.getShippingList(request)
            .autoDisposeResponse(activity!!)
            .subscribe({ result ->
                LoadingDialog.dismiss()
                // The first page replaces the list; later pages are appended.
                if (isFirst) tickets.clear()
                result.list?.let { tickets.addAll(it) }
                // With total 45, holding 40 rows gives true and holding 45 gives false.
                hasMore = tickets.size < result.total
                listLive.value = true
            }, {
                LoadingDialog.dismiss()
                // A failed later page rolls page back and sets hasMore again, so the next scroll
                // retries the same page.
                if (!isFirst) page--
                if (!isFirst) hasMore = true
                toastError(it)
                // false still triggers observers, which redraw the list as it is.
                listLive.value = false
            }))
    }

    /**
     * 批量发货; 完成后重新加载列表
     */
    fun deliverBatch(ids: List<String>) {
        // Empty input returns before any dialog or request.
        if (ids.isEmpty()) return
        LoadingDialog.show(activity, "提交中...")
        ApiRegistry.warehouseApi.batchShipping(mapOf("ships_ids" to ids))
            .autoDisposeResponse(activity!!)
            .subscribe({
                LoadingDialog.dismiss()
                ToastUtils.show("批量发货已提交")
                // Reloads from page 1 with the current filters.
                refresh()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }
}
