package rs.dhb.manager.business.workbench.viewmodel

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.tools.okhttp.autoDispose
import com.rs.dhb.tools.okhttp.autoDisposeOnMain
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.toastError
import com.rs.dhb.tools.okhttp.request.GetOutWarehouseListRequest
import com.rs.dhb.tools.okhttp.request.InboundListRequest
import com.rs.dhb.tools.okhttp.request.ShippingTicketsRequest
import com.rs.dhb.tools.okhttp.response.PageModel
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem.WorkbenchItem
import com.rs.dhb.utils.EventBusUtils
import com.rs.dhb.view.datetime.DHBDateTimeRangeSelBizPopup
import com.zenvidex.dhbplugin.view.LoadingDialog
import io.reactivex.rxjava3.core.Observable
import rs.dhb.manager.Utils.RouteUtils
import rs.dhb.manager.base.DHBViewModel
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.inboundOrder.model.InboundTicketStatusEnum
import rs.dhb.manager.business.shipping.model.ShippingTicketStatus
import rs.dhb.manager.home.helper.WorkbenchItemRouter
import rs.dhb.manager.order.model.OrderStatusEnum
import rs.dhb.manager.view.ToastHelper

class MWorkbenchVM : DHBViewModel() {

    /**
     * Set when a reset of the default config succeeds; the next successful loadData reads it,
     * shows the restored toast once, and clears it.
     */
    var handleResetDefaultConfig = false
    var loadDataLiveData = MutableLiveData<Boolean>()
    /**
     * Receives one post for each item whose badge is updated, not the whole list.
     */
    val todoLiveData = MutableLiveData<WorkbenchItem>()

    var commonUsedData: MutableList<WorkbenchItem> = mutableListOf()
    var allFunData: MutableList<WorkbenchGroupItem> = mutableListOf()

    @SuppressLint("CheckResult")
    fun loadData(isShowDialog: Boolean = true) {
        if (isShowDialog) LoadingDialog.show(activity, "加载中...")
        // Common functions: filter each group's items, then flatten them into one list
        val commonSource = handleErrors(ApiRegistry.workbenchApi.getCommonItems())
            .map { groupItems ->
                groupItems.map { groupItem ->
                    groupItem.items?.let { groupItem.items = WorkbenchItemRouter.filterWorkbenchItems(it) }
                    // The filtered list replaces the group's items in place. A group whose items
                    // are null adds nothing when flattened, so groups of 3 and 2 filtered items
                    // give a list of 5.
                    groupItem
                }.flatMap { it.items ?: mutableListOf() }
            }
        val allFunSource = handleErrors(ApiRegistry.workbenchApi.getAllItems())
        // zip emits only once both requests have emitted. If either one fails, the error callback
        // runs and neither list is cleared or refilled.
        Observable.zip(commonSource, allFunSource) { commonItems, allItems ->
            commonUsedData.clear()
            commonUsedData.addAll(commonItems)
            allFunData.clear()
            allFunData.addAll(allItems)
        }.autoDisposeOnMain(activity as LifecycleOwner)
            .subscribe({
                loadDataLiveData.value = true
                // Consuming the flag here ties the toast to the first load that follows a reset.
                if (handleResetDefaultConfig) {
                    handleResetDefaultConfig = false
                    ToastHelper.toast(activity!!, activity!!.getString(R.string.default_settings_restored))
                }
                // Badges are read from allFunData, so they can only be refreshed after the zip has
                // replaced it.
                refreshTodoItems()
                LoadingDialog.dismiss()
            }, {
                // The dialog is dismissed on error only when this call showed it.
                if (isShowDialog) LoadingDialog.dismiss()
                loadDataLiveData.value = false
                toastError(it)
            })
    }

    private fun updateBadgeCounts() {
        for (groupItem in allFunData) {
            for (item in groupItem.items.orEmpty()) {
                // The key is normalised with a leading slash, so "m/order/..." and "/m/order/..."
                // both match. These four order routes need no extra request because their count
                // comes with the item.
                if (listOf(
                        "/m/order/orderlist/status/pending",
                        "/m/order/orderlist/status/stock_up",
                        "/m/order/orderlist/status/shipped",
                        "/m/order/orderlist/pay_status/wait"
                    ).contains(RouteUtils.ensureLeadingSlash(item.key))
                ) {
                    item.badge = item.count
                    todoLiveData.postValue(item)
                }
            }
        }
    }

    fun resetDefaultConfig() {
        LoadingDialog.show(activity, "加载中...")
        ApiRegistry.workbenchApi.resetDefaultConfig()
            .autoDisposeResponse(activity!!)
            .subscribe({
                LoadingDialog.dismiss()
                handleResetDefaultConfig = true
                // This method does not reload the data itself. The flag waits for the next
                // loadData call, and the event lets listeners of the workbench setting page
                // refresh.
                EventBusUtils.post(PageRefreshEvent(PageRefreshEvent.Page.WORKBENCH_SETTING))
            }, {
                LoadingDialog.dismiss()
            })
    }

    /**
     * Runs in two stages: a synchronous pass over the order items, then one asynchronous request
     * per warehouse item, each posting its update when it returns.
     */
    fun refreshTodoItems() {
        updateBadgeCounts()
        fetchBadgeCounts(activity!!, allFunData) {
            todoLiveData.postValue(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the activity reference so the ViewModel does not keep it past the ViewModel's own
        // lifetime.
        activity = null
    }

    companion object {
        fun fetchBadgeCounts(
            activity: FragmentActivity,
            allFunData: MutableList<WorkbenchGroupItem>,
            onUpdate: (WorkbenchItem) -> Unit
        ) {
            // The first value of the pair is the start of the range and the second its end. The
            // outbound-list request uses only the start.
            val timeRange: Pair<String, String> = DHBDateTimeRangeSelBizPopup.RangeType.LAST_30_DAYS.getTimePair()

            val tasks = listOf(
                "/m/stock/shippingList" to ShippingTicketsRequest::class,
                "/m/stock/outlist" to GetOutWarehouseListRequest::class,
                "/m/stock/inStockList" to InboundListRequest::class
            )

            // A group is looked up by the key without its leading slash, so "/m/stock/outlist"
            // matches key "m/stock/outlist". If no group holds the key, that task is skipped and
            // no request is sent.
            tasks.forEach { (path, requestClass) ->
                val groupItem = allFunData.firstOrNull { group ->
                    group.items?.any { it.key == path.substring(1) } == true
                } ?: return@forEach

                // Each request filters by one status: shipped tickets by outstock date, stock-up
                // outbound orders, or pending inbound tickets.
                val requestDto = when (requestClass) {
                    ShippingTicketsRequest::class -> ShippingTicketsRequest().apply {
                        status = ShippingTicketStatus.SHIPPED.key
                        status_name = ShippingTicketStatus.SHIPPED.value
                        date_type = ShippingTicketsRequest.TimeType.OUTSTOCK.code
                        start_time = timeRange.first
                        start_time_end = timeRange.second
                    }

                    GetOutWarehouseListRequest::class -> GetOutWarehouseListRequest().apply {
                        status = OrderStatusEnum.STOCK_UP.status
                        status_name = OrderStatusEnum.STOCK_UP.statusName
                        start_time = timeRange.first
                    }

                    InboundListRequest::class -> InboundListRequest().apply {
                        status = InboundTicketStatusEnum.PENDING.key
                        status_name = InboundTicketStatusEnum.PENDING.value
                        start_time = timeRange.first
                        start_time_end = timeRange.second
                    }

                    else -> return@forEach
                }

                // The outbound response is rebuilt into a PageModel so that all three branches
                // give the subscriber a count in the same shape.
                val disposable = when (requestDto) {
                    is ShippingTicketsRequest -> ApiRegistry.warehouseApi.getShippingList(requestDto)
                        .autoDisposeResponse(activity)

                    is GetOutWarehouseListRequest -> ApiRegistry.warehouseApi
                        .getOutStockList(requestDto)
                        .convertResponse()
                        .map { result ->
                            PageModel<com.rs.dhb.tools.okhttp.response.OutWarehouseOrder>().apply {
                                list = result.list
                                count = result.count
                            }
                        }
                        .autoDispose(activity)

                    is InboundListRequest -> ApiRegistry.warehouseApi.getInboundList(requestDto)
                        .autoDisposeResponse(activity)

                    else -> return@forEach
                }

                // On failure the stack trace is only printed and the badge keeps its old value.
                disposable.subscribe(
                    { pageModel ->
                        groupItem.items?.firstOrNull { RouteUtils.ensureLeadingSlash(it.key) == path }?.let {
                            // The badge is the total count of the filtered list, not the size of
                            // one page. For example, 12 shipped tickets in the last 30 days give a
                            // badge of 12.
                            it.badge = pageModel.count
                            onUpdate(it)
                        }
                    },
                    { e -> e.printStackTrace() }
                )
            }
        }
    }

}
