/*
 * Keeps one paged goods search. search resets the shared request to page 1, loadMore moves to the
 * next page, and load sends the request, adds replies to goods and signals listLive with a success
 * or error state. Only one list request runs at a time, because each load disposes the previous
 * one. searchByBarcode is a separate one-off lookup that leaves the list untouched and returns the
 * stream for the caller to subscribe.
 */
package rs.dhb.manager.business.inboundOrder.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.tools.okhttp.applySchedulers
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.request.InboundGoodsRequest
import com.rs.dhb.tools.okhttp.request.InboundGoodsSearchReq
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.dhb.tools.okhttp.response.PageModel
import com.rs.dhb.view.ErrorState
import com.zy.multistatepage.MultiState
import com.zy.multistatepage.state.SuccessState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject
import rs.dhb.manager.base.DHBViewModel

/**
 * 库存商品搜索: 按名称/编号分页搜索 ([search], [loadMore]), 或按条码查 ([searchByBarcode]).
 */
class MInboundGoodsSearchVM : DHBViewModel() {

    val request = InboundGoodsRequest()
    val goods: MutableList<InboundGoodsModel> = ArrayList()
    /**
     * Count reported by the last reply; while it is 0, as before the first search, loadMore does
     * nothing.
     */
    var total = 0
    val listLive = MutableLiveData<MultiState>()
    private var running: Disposable? = null

    fun search(keyword: String?, stockId: String? = request.stock_id) {
        // A blank keyword is sent as null.
        request.goods_name = keyword?.takeIf { it.isNotBlank() }
        request.stock_id = stockId
        request.page = 1
        load()
    }

    fun loadMore() {
        // Does nothing while a load is still running or once every reported item is held, e.g. 40
        // of 40.
        if (running?.isDisposed == false || goods.size >= total) return
        request.page = request.page + 1
        load()
    }

    private fun load() {
        // Disposing the earlier request stops an older reply from landing after a newer search has
        // reset the page.
        running?.dispose()
        // Page 1 replaces goods and later pages are appended; a missing list adds nothing.
        running = ApiRegistry.warehouseApi.getInboundGoodsList(request)
            .handleErrors()
            .applySchedulers()
            .subscribe({ page ->
                if (request.page <= 1) goods.clear()
                goods.addAll(page.list ?: emptyList())
                total = page.total
                listLive.value = SuccessState()
            }, {
                it.printStackTrace()
                // A failed next page is asked for again on the next loadMore.
                if (request.page > 1) request.page = request.page - 1
                listLive.value = ErrorState()
            })
    }

    /**
     * Uses its own request object, so the paged search keeps its keyword and page.
     */
    fun searchByBarcode(code: String, stockId: String?): Observable<PageModel<InboundGoodsModel>> {
        val req = InboundGoodsSearchReq().apply {
            bar_code = code
            stock_id = stockId
        }
        return ApiRegistry.warehouseApi.searchInboundGoodsByBarCode(req).handleErrors()
    }

    override fun onCleared() {
        running?.dispose()
        // Drops the activity reference held by the base view model.
        activity = null
        super.onCleared()
    }

    companion object {
        /**
         * A search reply of the legacy network layer (JSON with the page under "data") goes to the
         * observer as one [PageModel]; an unreadable reply becomes an error.
         */
        @JvmStatic
        fun emitSearchResult(observer: ObservableEmitter<PageModel<InboundGoodsModel>>, code: Int, obj: Any?) {
            // A disposed emitter gets nothing.
            if (observer.isDisposed) return
            try {
                // A null obj becomes the text null, which fails to parse and is reported through
                // onError.
                val data = JSONObject(obj.toString()).optJSONObject("data")
                val type = object : TypeToken<PageModel<InboundGoodsModel>>() {}.type
                // A reply without a data object yields an empty PageModel rather than an error.
                val page: PageModel<InboundGoodsModel> =
                    if (data == null) PageModel() else Gson().fromJson(data.toString(), type)
                observer.onNext(page)
                observer.onComplete()
            } catch (e: Exception) {
                observer.onError(e)
            }
        }
    }
}
