/*
 * Keeps the query state for the outbound order list screen and loads data for it. currentRequest
 * is changed in place by callers for paging and filtering, while originalRequest is a copy taken
 * at construction with the default time range. loadFilters does the first load, fetching filter
 * options and the first list page together. It fills the two filter lists, posts the page to
 * listState and then sets initState. loadOrders re-queries with currentRequest and uses listState
 * only. Both need activity to be set, since they dereference it with !!.
 */
package rs.dhb.manager.business.outboundOrder.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.autoDisposeOnMain
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.request.OutboundListRequest
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import com.rs.dhb.tools.okhttp.response.OutboundFilterModel
import com.rs.dhb.tools.okhttp.response.OutboundOrderModel
import com.rs.dhb.tools.okhttp.response.PageModel
import com.rs.dhb.tools.okhttp.response.WarehouseFilterModel
import com.rs.dhb.view.ErrorState
import com.rs.dhb.view.datetime.DHBDateTimeRangeSelBizPopup
import com.zenvidex.dhbplugin.view.LoadingDialog
import com.zy.multistatepage.MultiState
import com.zy.multistatepage.state.SuccessState
import io.reactivex.rxjava3.core.Observable
import rs.dhb.manager.base.DHBViewModel

/**
 * 出库单 ViewModel。
 * Outbound Order ViewModel.
 */

class MOutboundOrderVM : DHBViewModel() {
    /**
     * resetTime runs before originalRequest copies this request, so the snapshot carries the same
     * default time range.
     */
    var currentRequest: OutboundListRequest = OutboundListRequest().also {
        it.resetTime()
    }
    var originalRequest: OutboundListRequest? = currentRequest.copy()

    val stockFilterList: MutableList<WarehouseFilterModel> = mutableListOf()
    val typeFilterList: MutableList<DHBOptionModel> = mutableListOf()

    val initState: MutableLiveData<MultiState> = MutableLiveData()
    val listState: MutableLiveData<PageModel<OutboundOrderModel>> = MutableLiveData()

    fun loadFilters() {
        LoadingDialog.show(activity, "加载中...")
        // zip emits only after both requests succeed. A filter failure is replaced by an empty
        // model without calling applyFilters, so only a list failure reaches onInitError. The page
        // is posted to listState in doOnNext before zip combines the results.
        Observable.zip(
            // A failed filter request falls back to an empty filter model
            ApiRegistry.warehouseApi.getOutboundFilterData()
                .handleErrors()
                .doOnNext { applyFilters(it) }
                .onErrorReturnItem(OutboundFilterModel()),
            ApiRegistry.warehouseApi.getOutboundOrderList(currentRequest)
                .handleErrors()
                .doOnNext { onListLoaded(it) }
        ) { filters: OutboundFilterModel, list: PageModel<OutboundOrderModel> ->
            list
        }
            .autoDisposeOnMain(activity!!)
            .subscribe({ onInitLoaded(it) }, { onInitError(it) })
    }

    fun loadOrders() {
        // The loading dialog is shown only for page 1, and onOrdersLoaded or onOrdersError hides
        // it.
        val isFirstPage = currentRequest.page == 1
        if (isFirstPage) {
            LoadingDialog.show(activity!!, "加载中...")
        }
        ApiRegistry.warehouseApi.getOutboundOrderList(currentRequest)
            .autoDisposeResponse(activity!!)
            .subscribe({ onOrdersLoaded(it) }, { onOrdersError(isFirstPage, it) })
    }

    fun formatTimeRange(request: OutboundListRequest = currentRequest): String {
        val beginTime = request.start_time
        val endTime = request.start_time_end
        // A missing bound gives "--". A recognized preset range shows its label, and any other
        // range shows the two times on separate lines.
        return if (beginTime == null || endTime == null) {
            "--"
        } else {
            val rangeType = DHBDateTimeRangeSelBizPopup.RangeType.fromRange(beginTime, endTime)
            rangeType?.text ?: "$beginTime\n$endTime"
        }
    }

    fun buildDateRangeArgs(): DHBDateTimeRangeSelBizPopup.DateRangeArgs {
        val beginTime = currentRequest.start_time
        val endTime = currentRequest.start_time_end
        val rangeType = DHBDateTimeRangeSelBizPopup.RangeType.fromRange(beginTime, endTime)

        // Both start_time and start_time_end must be non-null here, because they are
        // force-unwrapped.
        return DHBDateTimeRangeSelBizPopup.DateRangeArgs(
            null, rangeType, beginTime!!, endTime!!
        )
    }

    /**
     * After a successful filter load this is true even when the server sends no types, because
     * applyFilters always adds the "all" entry.
     */
    fun hasTypeFilters(): Boolean = typeFilterList.isNotEmpty()

    /**
     * Each list is cleared and then led by an "all" entry with a null id, so repeated loads never
     * duplicate entries.
     */
    private fun applyFilters(filters: OutboundFilterModel) {
        stockFilterList.clear()
        stockFilterList.add(WarehouseFilterModel(null, "全部仓库"))
        stockFilterList.addAll(filters.stock ?: emptyList())

        typeFilterList.clear()
        typeFilterList.add(DHBOptionModel(null, "全部类型"))
        typeFilterList.addAll(filters.type ?: emptyList())
    }

    private fun onInitLoaded(result: PageModel<OutboundOrderModel>) {
        LoadingDialog.hide()
        initState.postValue(SuccessState())
    }

    private fun onInitError(error: Throwable) {
        LoadingDialog.hide()
        ErrorToaster.showErrorMessage(error)
        initState.postValue(ErrorState())
    }

    /**
     * This runs only inside loadFilters. The dialog stays up until onInitLoaded or onInitError
     * hides it.
     */
    private fun onListLoaded(result: PageModel<OutboundOrderModel>) {
        listState.postValue(result)
    }

    private fun onOrdersLoaded(result: PageModel<OutboundOrderModel>) {
        LoadingDialog.hide()
        listState.postValue(result)
    }

    private fun onOrdersError(isFirstPage: Boolean, error: Throwable) {
        // A failed later page steps the page number back by one but never below 1. For example, a
        // failure on page 3 leaves page 2. A failure on the first page leaves the page unchanged.
        if (!isFirstPage && currentRequest.page > 1) currentRequest.page--
        LoadingDialog.hide()
        ErrorToaster.showErrorMessage(error)
    }
}
